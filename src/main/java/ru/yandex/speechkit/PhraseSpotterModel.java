package ru.yandex.speechkit;

/**
 * The phrases the PhraseSpotter listens for, as a model loaded by the native library.
 */
public class PhraseSpotterModel {

    private final long nativeModel;

    public PhraseSpotterModel(long nativeModel) {
        this.nativeModel = nativeModel;
    }

    public long getNativeModel() {
        return nativeModel;
    }
}
