/*
 * Callbacks of a Vocalizer: synthesis start and the finished Synthesis, playback start and end,
 * and any Error.
 */
package ru.yandex.speechkit;

/**
 * Events of a Vocalizer.
 */
public interface VocalizerListener {
    void onSynthesisBegin(Vocalizer vocalizer);

    void onSynthesisDone(Vocalizer vocalizer, Synthesis synthesis);

    void onPlayingBegin(Vocalizer vocalizer);

    void onPlayingDone(Vocalizer vocalizer);

    void onVocalizerError(Vocalizer vocalizer, Error error);
}
