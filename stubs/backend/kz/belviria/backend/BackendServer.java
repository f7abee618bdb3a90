/*
 * Backend stand-in (test code, not part of the app): one small server that replaces every remote
 * host the app calls (api.example, belviria.kz, mailservice.example, booking.example, ...).
 *
 * The app's URLs stay as written. The JVM proxy properties point at this server, which answers as
 * an HTTP proxy: plain http requests arrive in absolute form ("GET http://host/path"), https
 * requests arrive as a CONNECT tunnel that is then spoken in TLS with the stand-in's own
 * certificate. Each answer is computed by a route (method + host + path) from the request and the
 * in-memory state (BackendState); a request without a route gets a JSON 404 and a line on stderr.
 *
 * Two okhttp3 MockWebServer listeners on 127.0.0.1 share the routes and the state:
 *  - the https proxy port (useHttps(..., tunnelProxy=true)) answers CONNECT, then TLS;
 *  - the http proxy port serves plain proxied requests.
 * One listener can't do both: with tunnelProxy MockWebServer decides to switch a connection to
 * TLS before it reads the request (Dispatcher.peek()), so a plain request there would be
 * followed by a TLS handshake on a plain connection.
 */
package kz.belviria.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

public final class BackendServer {

    /** Computes one answer from the request and the state. */
    public interface Handler {
        MockResponse handle(Exchange exchange) throws Exception;
    }

    /** Thrown by a handler (or Exchange) to answer with a JSON error. */
    public static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final String error;

        public Failure(int status, String error, String message) {
            super(message);
            this.status = status;
            this.error = error;
        }
    }

    private static final class Route {
        final String method;
        final String host;
        final String[] segments;
        final Handler handler;

        Route(String method, String host, String path, Handler handler) {
            this.method = method;
            this.host = host;
            this.segments = path.split("/", -1);
            this.handler = handler;
        }

        /** Path parameters ({name} segments) if this route matches, else null. */
        Map<String, String> match(String method, HttpUrl url) {
            if (!this.method.equals(method) || !host.equalsIgnoreCase(url.host())) return null;
            String[] actual = url.encodedPath().split("/", -1);
            if (actual.length != segments.length) return null;
            List<String> decoded = url.pathSegments(); // actual[i] is decoded.get(i - 1)
            Map<String, String> params = new LinkedHashMap<>();
            for (int i = 1; i < segments.length; i++) {
                String s = segments[i];
                if (s.startsWith("{") && s.endsWith("}")) params.put(s.substring(1, s.length() - 1), decoded.get(i - 1));
                else if (!s.equals(actual[i])) return null;
            }
            return params;
        }
    }

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final BackendState state;
    private final List<Route> routes = new ArrayList<>();
    private final List<String> requestLog = Collections.synchronizedList(new ArrayList<>());
    private final MockWebServer httpsProxy = new MockWebServer();
    private final MockWebServer httpProxy = new MockWebServer();
    private X509Certificate certificate;
    private boolean started;

    public BackendServer(BackendState state) {
        this.state = state;
        ProfileApi.register(this);
        AccountApi.register(this);
        MainMenuApi.register(this);
        PostServicesApi.register(this);
        TrackingApi.register(this);
        MailApi.register(this);
        ProcessingApi.register(this);
        CreditsApi.register(this);
        CardServicesApi.register(this);
        PostcardsApi.register(this);
        PaymentsApi.register(this);
        CardOrderApi.register(this);
        FinanceApi.register(this);
        OtherPaymentsApi.register(this);
        WalletApi.register(this);
        VisaApi.register(this);
        SalemApi.register(this);
    }

    public BackendState state() {
        return state;
    }

    /** Registers a route. path is the URL path, e.g. "/mail-app/api/account"; "{x}" matches one segment. */
    public void route(String method, String host, String path, Handler handler) {
        routes.add(new Route(method, host, path, handler));
    }

    public synchronized void start() throws Exception {
        if (started) return;
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        SSLContext tls = serverTls();
        httpsProxy.useHttps(tls.getSocketFactory(), true);
        httpsProxy.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        httpsProxy.setDispatcher(new Answer(true));
        httpProxy.setDispatcher(new Answer(false));
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        httpsProxy.start(loopback, 0);
        httpProxy.start(loopback, 0);
        started = true;
    }

    /** Points the JVM's default proxy selector at this server, with no host bypassing it. */
    public void applyProxyProperties() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(httpProxy.getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(httpsProxy.getPort()));
        System.setProperty("http.nonProxyHosts", "");
        trustCertificate();
    }

    /**
     * The app's clients check the server's certificate against the platform's trusted ones: the JVM's
     * trust store becomes one that holds the stand-in's certificate, as a device would have it installed.
     */
    private void trustCertificate() {
        try {
            KeyStore trusted = KeyStore.getInstance("PKCS12");
            trusted.load(null, null);
            trusted.setCertificateEntry("stand-in", certificate);
            File file = File.createTempFile("stand-in-trust", ".p12");
            file.deleteOnExit();
            try (OutputStream out = new FileOutputStream(file)) {
                trusted.store(out, "stand-in".toCharArray());
            }
            System.setProperty("javax.net.ssl.trustStore", file.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", "stand-in");
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized void shutdown() throws IOException {
        if (!started) return;
        httpsProxy.shutdown();
        httpProxy.shutdown();
        started = false;
    }

    public int httpProxyPort() {
        return httpProxy.getPort();
    }

    public int httpsProxyPort() {
        return httpsProxy.getPort();
    }

    /** The self-signed certificate the https side presents (for clients that check trust). */
    public X509Certificate certificate() {
        return certificate;
    }

    /** Every request answered so far, as "METHOD url" (CONNECT tunnels left out). */
    public List<String> requestLog() {
        synchronized (requestLog) {
            return new ArrayList<>(requestLog);
        }
    }

    public void clearRequestLog() {
        requestLog.clear();
    }

    private final class Answer extends Dispatcher {
        private final boolean tunnel;

        Answer(boolean tunnel) {
            this.tunnel = tunnel;
        }

        /** On the https port every connection starts with CONNECT and then switches to TLS. */
        @Override
        public MockResponse peek() {
            return tunnel ? new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END)
                    : super.peek();
        }

        @Override
        public MockResponse dispatch(RecordedRequest request) {
            if ("CONNECT".equals(request.getMethod())) {
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
            return answer(request, tunnel);
        }
    }

    MockResponse answer(RecordedRequest request, boolean overTls) {
        HttpUrl url = targetUrl(request, overTls);
        String method = request.getMethod();
        if (url == null) {
            System.err.println("[backend] unreadable request line: " + request.getRequestLine());
            return error(400, "badRequest", "Unreadable request line: " + request.getRequestLine());
        }
        requestLog.add(method + " " + url);
        synchronized (state) {
            for (Route route : routes) {
                Map<String, String> params = route.match(method, url);
                if (params == null) continue;
                try {
                    return route.handler.handle(new Exchange(request, method, url, params));
                } catch (Failure f) {
                    return error(f.status, f.error, f.getMessage());
                } catch (JsonParseException | IllegalStateException e) {
                    return error(400, "badRequest", "Malformed body: " + e.getMessage());
                } catch (Exception e) {
                    System.err.println("[backend] route failed: " + method + " " + url);
                    e.printStackTrace();
                    return error(500, "internalError", String.valueOf(e));
                }
            }
        }
        System.err.println("[backend] no route: " + method + " " + url);
        return error(404, "noRoute", "No route for " + method + " " + url);
    }

    /**
     * A proxied plain request names the absolute URL in its request line; inside a CONNECT tunnel
     * the request line has only the path and the Host header names the host.
     */
    private static HttpUrl targetUrl(RecordedRequest request, boolean overTls) {
        String line = request.getRequestLine();
        String[] parts = line == null ? new String[0] : line.split(" ");
        if (parts.length < 2) return null;
        String target = parts[1];
        if (target.startsWith("http://") || target.startsWith("https://")) return HttpUrl.parse(target);
        String host = request.getHeader("Host");
        if (host == null) return null;
        return HttpUrl.parse((overTls ? "https://" : "http://") + host + target);
    }

    // ---- answers ------------------------------------------------------------------------------

    public static MockResponse json(int status, Object body) {
        String text = body instanceof String ? (String) body : GSON.toJson(body);
        return new MockResponse()
                .setResponseCode(status)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(text);
    }

    /** Error body: {"status":..,"error":"<code>","message":".."}; the app reads "error". */
    public static MockResponse error(int status, String error, String message) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", status);
        body.put("error", error);
        body.put("message", message);
        return json(status, body);
    }

    // ---- TLS ----------------------------------------------------------------------------------

    /**
     * The stand-in's stored self-signed EC certificate and its key (stubs/backend/tls, PEM; made once
     * with keytool, valid 2020-2076), named for every host it serves: the same on each run, so the
     * mVisa client's pinned keystore (res/raw/clientcert.p12) can trust it.
     */
    private SSLContext serverTls() throws Exception {
        File tls = BackendState.stubFile("tls");
        try (InputStream in = new FileInputStream(new File(tls, "stand-in.pem"))) {
            certificate = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
        String pem = new String(Files.readAllBytes(new File(tls, "stand-in-key.pem").toPath()), StandardCharsets.US_ASCII);
        PrivateKey key = KeyFactory.getInstance("EC").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""))));

        char[] password = "stand-in".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(null, null);
        keyStore.setKeyEntry("stand-in", key, password, new Certificate[] {certificate});
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }
}
