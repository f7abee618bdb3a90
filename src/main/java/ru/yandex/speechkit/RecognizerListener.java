/*
 * Callbacks that follow one recognition session: recording start and end, speech detected and
 * ended, raw audio bytes and power levels, partial results flagged when last, the final
 * Recognition, or an Error.
 */
package ru.yandex.speechkit;

/**
 * Events of a Recognizer, delivered on the thread that created it.
 */
public interface RecognizerListener {
    void onRecordingBegin(Recognizer recognizer);

    void onSpeechDetected(Recognizer recognizer);

    void onSpeechEnds(Recognizer recognizer);

    void onRecordingDone(Recognizer recognizer);

    void onSoundDataRecorded(Recognizer recognizer, byte[] data);

    void onPowerUpdated(Recognizer recognizer, float power);

    void onPartialResults(Recognizer recognizer, Recognition recognition, boolean last);

    void onRecognitionDone(Recognizer recognizer, Recognition recognition);

    void onError(Recognizer recognizer, Error error);
}
