/*
 * Holds one synthesized result: a Synthesis wraps an Audio, which pairs the raw byte data with a
 * SoundInfo giving its sample count and sample rate. All fields are final and set only through
 * constructors. getData returns the held byte array itself, so changes a caller makes to it show
 * in the Audio.
 */
package ru.yandex.speechkit;

/**
 * Result of the Vocalizer: the synthesized audio, PCM data with its format.
 */
public class Synthesis {

    private final Audio audio;

    public Synthesis(Audio audio) {
        this.audio = audio;
    }

    public Audio getAudio() {
        return audio;
    }

    public static class Audio {
        private final byte[] data;
        private final SoundInfo soundInfo;

        public Audio(byte[] data, SoundInfo soundInfo) {
            this.data = data;
            this.soundInfo = soundInfo;
        }

        public byte[] getData() {
            return data;
        }

        public SoundInfo getSoundInfo() {
            return soundInfo;
        }
    }

    public static class SoundInfo {
        private final int sampleCount;
        private final int sampleRate;

        public SoundInfo(int sampleCount, int sampleRate) {
            this.sampleCount = sampleCount;
            this.sampleRate = sampleRate;
        }

        public int getSampleCount() {
            return sampleCount;
        }

        public int getSampleRate() {
            return sampleRate;
        }
    }
}
