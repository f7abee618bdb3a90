/*
 * Gives every recognizer callback an empty body, so a subclass can override only the events it
 * reacts to and still be a complete RecognizerListener.
 */
package ru.yandex.speechkit.gui.callback;

import ru.yandex.speechkit.Error;
import ru.yandex.speechkit.Recognition;
import ru.yandex.speechkit.Recognizer;
import ru.yandex.speechkit.RecognizerListener;

/**
 * A RecognizerListener that ignores every event; subclasses override the ones they need.
 */
public class DefaultRecognizerListener implements RecognizerListener {
    @Override
    public void onRecordingBegin(Recognizer recognizer) {
    }

    @Override
    public void onSpeechDetected(Recognizer recognizer) {
    }

    @Override
    public void onSpeechEnds(Recognizer recognizer) {
    }

    @Override
    public void onRecordingDone(Recognizer recognizer) {
    }

    /**
     * Recorded audio chunks are discarded unless a subclass overrides this.
     */
    @Override
    public void onSoundDataRecorded(Recognizer recognizer, byte[] data) {
    }

    @Override
    public void onPowerUpdated(Recognizer recognizer, float power) {
    }

    @Override
    public void onPartialResults(Recognizer recognizer, Recognition recognition, boolean last) {
    }

    @Override
    public void onRecognitionDone(Recognizer recognizer, Recognition recognition) {
    }

    /**
     * Errors are swallowed here too; a subclass that does not override onError gets no sign that
     * recognition failed.
     */
    @Override
    public void onError(Recognizer recognizer, Error error) {
    }
}
