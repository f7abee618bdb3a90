package ru.yandex.speechkit;

/**
 * Events of the PhraseSpotter: a phrase of the model was heard (with its index in the model).
 */
public interface PhraseSpotterListener {
    void onPhraseSpotted(String phrase, int index);

    void onPhraseSpotterStarted();

    void onPhraseSpotterStopped();

    void onPhraseSpotterError(Error error);
}
