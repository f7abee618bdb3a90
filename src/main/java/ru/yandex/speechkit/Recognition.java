/*
 * Holds an array of recognition hypotheses, treats the first one as the best result, and formats
 * all of them in toString.
 */
package ru.yandex.speechkit;

import android.util.Log;

public class Recognition {
    private RecognitionHypothesis[] hypotheses;

    public Recognition(RecognitionHypothesis[] hypotheses) {
        this.hypotheses = hypotheses;
    }

    public RecognitionHypothesis[] getHypotheses() {
        return this.hypotheses;
    }

    public String getBestResultText() {
        String result = "";
        // An empty array yields ""; a null array throws NullPointerException.
        if(this.hypotheses.length > 0) {
            result = this.hypotheses[0].getNormalized();
        }

        return result;
    }

    @Override public String toString() {
        Log.d("RecognitionHypothesis", "toString");
        StringBuilder builder = new StringBuilder(super.toString());
        builder.append('[');

        for (RecognitionHypothesis hypothesis : hypotheses) {
            builder.append(hypothesis);
            builder.append(' ');
        }

        if (hypotheses.length == 0) {
            builder.append(']');
        } else {
            // Overwrites the trailing space after the last hypothesis, so two hypotheses a and b
            // give ...[a b].
            builder.setCharAt(builder.length() - 1, ']');
        }

        return builder.toString();
    }


}
