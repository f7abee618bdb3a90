/*
 * Converts between the platform speech recognizer and the SpeechKit types. Result bundles become a
 * Recognition made of RecognitionHypothesis and RecognitionWord objects, and platform error codes
 * become Error objects from a static table. Recognition intents are built here as well.
 * Recognizer's engine choice reads isSupportedLanguage and isPlatformRecognizerAllowed. All
 * members are static and the private constructor throws, so the class is never instantiated.
 */
package ru.yandex.speechkit;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class RecognizerHelper {
    /**
     * Filled once in the static initializer and only read afterwards; androidErrorToSKError
     * returns these same Error instances, so callers share them.
     */
    private static final Map<Integer, Error> ERRORS = new HashMap<Integer, Error>(9);
    /**
     * Bundle key for the per-result confidence array; that array must match the result list in
     * length.
     */
    private static final String CONFIDENCE_SCORES = "confidence_scores";

    static {
        ERRORS.put(SpeechRecognizer.ERROR_NETWORK_TIMEOUT, new Error(7, "Network operation timed out."));
        ERRORS.put(SpeechRecognizer.ERROR_NETWORK, new Error(7, "Network related errors."));
        ERRORS.put(SpeechRecognizer.ERROR_AUDIO, new Error(2, "Audio recording error."));
        ERRORS.put(SpeechRecognizer.ERROR_SERVER, new Error(8, "Server sends error status."));
        ERRORS.put(SpeechRecognizer.ERROR_CLIENT, new Error(14, "Other client side errors."));
        ERRORS.put(SpeechRecognizer.ERROR_SPEECH_TIMEOUT, new Error(10, "No speech input."));
        ERRORS.put(SpeechRecognizer.ERROR_NO_MATCH, new Error(14, "No recognition result matched."));
        ERRORS.put(SpeechRecognizer.ERROR_RECOGNIZER_BUSY, new Error(13, "RecognitionService busy."));
        ERRORS.put(SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS, new Error(14, "Insufficient permissions."));
    }

    private RecognizerHelper() {
        throw new UnsupportedOperationException("RecognizerHelper instances are prohibited!");
    }

    public static Recognition convertAndroidToSKResults(Bundle results) {

        ArrayList<String> recognitions = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

        // A missing list yields null, which Recognizer reports as an error. An empty list is not
        // rejected here and gives a Recognition with no hypotheses.
        if (recognitions == null) {
            Log.d(SpeechKit.TAG, "Recognition results are null");
            return null;
        }

        float[] confidenceScores = results.getFloatArray(CONFIDENCE_SCORES);

        // Mismatched lengths also yield null rather than pairing scores with results by position.
        if (confidenceScores != null && confidenceScores.length != recognitions.size()) {
            Log.d(SpeechKit.TAG, "Result count doesn't match confidence count!");
            return null;
        }

        // Without scores, the first result gets 1 and every other result 0; three results give [1,
        // 0, 0].
        if (confidenceScores == null) {
            confidenceScores = new float[recognitions.size()];
            if (confidenceScores.length > 0) {
                confidenceScores[0] = 1;

                if (confidenceScores.length > 1) {
                    for (int i = 1; i < confidenceScores.length; i++) {
                        confidenceScores[i] = 0;
                    }
                }
            }
        }

        RecognitionHypothesis[] hypothesises = new RecognitionHypothesis[recognitions.size()];

        for (int i = 0; i < recognitions.size(); i++) {
            String result = recognitions.get(i);
            float confidence = confidenceScores[i];

            // Splitting on single spaces keeps empty tokens between double spaces: "a  b" gives
            // "a", "", "b", and an empty result gives one empty word.
            String[] rawWords = result.split(" ");
            RecognitionWord[] words = new RecognitionWord[rawWords.length];

            for (int j = 0; j < rawWords.length; j++) {
                String word = rawWords[j].trim();  // just in case
                // Every word gets its hypothesis's confidence, since the bundle carries no
                // per-word scores.
                words[j] = new RecognitionWord(word, confidence);
            }

            // The unsplit string is kept as the normalized text.
            hypothesises[i] = new RecognitionHypothesis(words, result, confidence);
        }
        Recognition skRecognition = new Recognition(hypothesises);

        return skRecognition;
    }

    public static Recognition convertAndroidToSKPartialResults(Bundle partialResults) {

        ArrayList<String> recognitions = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

        // Unlike full results, an empty partial list also yields null, and Recognizer then drops
        // the event.
        if (recognitions == null || recognitions.size() == 0) {
            Log.d(SpeechKit.TAG, "Partial recognition results are null");
            return null;
        }

        RecognitionHypothesis[] hypothesises = new RecognitionHypothesis[recognitions.size()];
        for (int i = 0; i < recognitions.size(); i++) {
            String result = recognitions.get(i);

            float confidence;
            // Partial bundles are not read for confidence scores: the first result gets 1 and the
            // others 0, matching the default for full results.
            if (i == 0) {
                confidence = 1;
            } else {
                confidence = 0;
            }

            String[] rawWords = result.split(" ");
            RecognitionWord[] words = new RecognitionWord[rawWords.length];

            for (int j = 0; j < rawWords.length; j++) {
                String word = rawWords[j].trim();  // just in case
                words[j] = new RecognitionWord(word, confidence);
            }

            hypothesises[i] = new RecognitionHypothesis(words, result, confidence);
        }
        Recognition skRecognition = new Recognition(hypothesises);

        return skRecognition;

    }

    public static Error androidErrorToSKError(int error) {
        // Codes outside the table get a new Error with code 14 that carries the platform code in
        // its message; code 42, for example, gives "Unknown SpeechRecognizer error with code =
        // 42".
        Error skError = ERRORS.get(error);
        if (skError == null) {
            skError = new Error(14, "Unknown SpeechRecognizer error with code = " + error);
        }

        return skError;
    }

    public static boolean isSupportedLanguage(String language) {
        // language must be non-null because equals is called on it. Only the four exact tags in
        // Recognizer.Language match, so "en-US" is unsupported.
        return  language.equals(Recognizer.Language.ENGLISH) ||
                language.equals(Recognizer.Language.RUSSIAN) ||
                language.equals(Recognizer.Language.TURKISH) ||
                language.equals(Recognizer.Language.UKRAINIAN);

    }
    public static Intent buildIntent(String packageUri, String language) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, packageUri);
        // Partial results are requested so that onPartialResults fires. The language serves as
        // both the requested language and the preference, and other languages are not excluded.
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, language);

        intent.putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, false);

        return intent;
    }

    public static boolean isPlatformRecognizerAllowed() {
        // With this constant result, Recognizer's constructor picks the native engine for every
        // language.
        return false;
    }
}
