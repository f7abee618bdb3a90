/*
 * Test helper for the backend stand-in (stubs/backend, kz.belviria.backend): starts the one server
 * of this JVM (one per class loader, i.e. per Robolectric sandbox) that replaces every remote host
 * the app calls, and points the JVM proxy properties at it. Tests and the launcher both use it.
 */
package kz.belviria;

import kz.belviria.backend.BackendServer;
import kz.belviria.backend.BackendState;

public final class TestBackend {

    private static BackendServer server;

    private TestBackend() {
    }

    /**
     * Starts the stand-in on first call (later calls return the same server) and sets
     * http(s).proxyHost/Port to it, with http.nonProxyHosts cleared.
     */
    public static synchronized BackendServer start() {
        if (server == null) {
            BackendServer s = new BackendServer(new BackendState());
            try {
                s.start();
            } catch (Exception e) {
                throw new IllegalStateException("Backend stand-in failed to start", e);
            }
            server = s;
        }
        server.applyProxyProperties();
        return server;
    }

    /** The stand-in's state (accounts, SMS keys it sent, ...), starting the server if needed. */
    public static BackendState state() {
        return start().state();
    }

    /** Reloads the seed and forgets the request log, so a test starts clean. */
    public static BackendState reset() {
        BackendServer s = start();
        s.state().reset();
        s.clearRequestLog();
        return s.state();
    }

    /** The key of the last SMS the stand-in sent to this phone (any number format), or null. */
    public static String smsKey(String phone) {
        return state().smsKey(phone);
    }

    /**
     * Stops the server (its threads are not daemons, so a launcher's main must call this or
     * System.exit to end). The proxy properties are left as they are.
     */
    public static synchronized void stop() {
        if (server == null) return;
        try {
            server.shutdown();
        } catch (Exception e) {
            System.err.println("[backend] shutdown: " + e);
        }
        server = null;
    }
}
