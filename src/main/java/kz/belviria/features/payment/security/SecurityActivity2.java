package kz.belviria.features.payment.security;

/**
 * The same check for devices below Android 6, which have no fingerprint API: password only.
 */
public class SecurityActivity2 extends SecurityActivity {

    @Override
    boolean isFingerprintAvailable() {
        return false;
    }
}
