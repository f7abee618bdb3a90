package ru.yandex.speechkit;

/**
 * Variant of distinct speech recognition.
 * 
 * Speech can be recognized in several different ways. One of such
 * variants is called a hypothesis. This class is a container for a
 * simple hypothesis. It includes confidence ratio. The higher this
 * ratio is, the more likely the hypothesys is.
 */
public class RecognitionHypothesis {
	private RecognitionWord[] words;
	private String normalized;
	/**
	 * Package-private, so other classes in this package can read or change the confidence
	 * directly.
	 */
	float confidence;

	/**
	 * The array is stored as given, without a copy. toString() iterates it, so it must not be null
	 * there.
	 */
	public RecognitionHypothesis(RecognitionWord[] words, String normalized,
			float confidence) {
		this.words = words;
		this.normalized = normalized;
		this.confidence = confidence;
	}

	/**
	 * Returns all words in this hypothesis.
	 * 
	 * @return ordered array of RecognitionWord objects.
	 */
	public RecognitionWord[] getWords() {
		return words;
	}

	/**
	 * Returns normalized string in this hypothesis.
	 * 
	 * @return String object of the hypotheis.
	 */
	public String getNormalized() {
		return normalized;
	}

	/**
	 * Returns confidence index of this hypothesis.
	 * 
	 * @return float value that represents the confidence index.
	 */
	public float getConfidence() {
		return confidence;
	}

	/**
	 * Returns a string with the words, the normalized text and the
	 * confidence of this hypotheis.
	 */
	@Override
	public String toString() {
		// Each word is followed by a space, and the last space becomes ']'. For words "a" and "b"
		// the result is [a b]/"a b"(0.9). With no words the result starts with [].
		StringBuilder result = new StringBuilder();
		result.append('[');
		for (RecognitionWord word : this.words) {
			result.append(word).append(' ');
		}
		if (0 == this.words.length) {
			result.append(']');
		} else {
			result.setCharAt(result.length() - 1, ']');
		}

		result.append('/').append('"').append(normalized).append('"');

		result.append('(').append(confidence).append(')');

		return result.toString();
	}

	/**
	 * Constucrs a new hypothesis object.
	 * 
	 * @param normalized
	 *            string that represents recognized text.
	 * @param confidence
	 *            the value that represents confidence ratio.
	 */
	private RecognitionHypothesis(String normalized, float confidence) {
		this.normalized = normalized;
		this.confidence = confidence;
		words = new RecognitionWord[0];
	}

	/**
	 * Appends words to the hypotesis.
	 * 
	 * @param words
	 *            Words that will be included with this hypotesis.
	 */
	private void addWords(RecognitionWord[] words) {
		// A null current array adopts the argument as is. Otherwise the existing words come first,
		// then the new ones.
		if (this.words == null) {
			this.words = words;
		} else {
			RecognitionWord[] newWords = new RecognitionWord[this.words.length
					+ words.length];
			System.arraycopy(this.words, 0, newWords, 0, this.words.length);
			System.arraycopy(words, 0, newWords, this.words.length,
					words.length);
			this.words = newWords;
		}
	}

}
