// Stand-in for the fingerprint-dialog-compat library: only the members this app calls.
package com.kevalpatel2106.fingerprintdialog;

import androidx.annotation.Nullable;

/**
 * Told how a fingerprint authentication went.
 */
public interface AuthenticationCallback {
    void fingerprintAuthenticationNotSupported();

    void hasNoFingerprintEnrolled();

    void onAuthenticationError(int errorCode, @Nullable CharSequence errString);

    void onAuthenticationHelp(int helpCode, @Nullable CharSequence helpString);

    void authenticationCanceledByUser();

    void onAuthenticationSucceeded();

    void onAuthenticationFailed();
}
