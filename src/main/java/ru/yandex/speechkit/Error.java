package ru.yandex.speechkit;

/**
 * An error of the recognizer, vocalizer, phrase spotter or initializer: a code and its text.
 * Codes: 2 audio recording, 3 audio playing, 4 no microphone permission, 7 network, 8 server,
 * 9 cancelled, 10 no speech, 12 service not available, 13 busy, 14 other, 15 language or model
 * not supported.
 */
public class Error {

    private final int code;
    private final String string;

    public Error(int code, String string) {
        this.code = code;
        this.string = string;
    }

    public static Error fromCode(int code) {
        switch (code) {
            case 2:
                return new Error(code, "Audio recording error.");
            case 3:
                return new Error(code, "Audio playing error.");
            case 4:
                return new Error(code, "Record audio permission is not granted.");
            case 7:
                return new Error(code, "Network error.");
            case 8:
                return new Error(code, "Server error.");
            case 9:
                return new Error(code, "Cancelled.");
            case 10:
                return new Error(code, "No speech input.");
            case 12:
                return new Error(code, "Service is not available.");
            case 13:
                return new Error(code, "Service is busy.");
            case 15:
                return new Error(code, "Language or model is not supported.");
            default:
                return new Error(code, "Error with code " + code + ".");
        }
    }

    public int getCode() {
        return code;
    }

    public String getString() {
        return string;
    }

    @Override
    public String toString() {
        return "Error(" + code + ", " + string + ")";
    }
}
