package ru.yandex.speechkit.gui.callback;

/**
 * The recognizer screen was closed by the user (byUser) or by the recognizer.
 */
public interface OnCancelListener {
    void onCancel(boolean byUser);
}
