/*
 * Backend stand-in (test code, not part of the app): one request as a route sees it — method, the
 * real target URL (host + path + query, as the app wrote it), headers, body, path parameters —
 * with readers for JSON bodies and Basic credentials.
 */
package kz.belviria.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

public final class Exchange {
    public final RecordedRequest request;
    public final String method;
    public final HttpUrl url;
    private final Map<String, String> pathParams;
    private final String body;

    Exchange(RecordedRequest request, String method, HttpUrl url, Map<String, String> pathParams) {
        this.request = request;
        this.method = method;
        this.url = url;
        this.pathParams = pathParams;
        this.body = request.getBody().clone().readUtf8();
    }

    public String query(String name) {
        return url.queryParameter(name);
    }

    public String pathParam(String name) {
        return pathParams.get(name);
    }

    public String header(String name) {
        return request.getHeader(name);
    }

    public String body() {
        return body;
    }

    /** The body as a JSON object; an empty or non-object body is a 400. */
    public JsonObject jsonBody() {
        JsonElement element = body.trim().isEmpty() ? null : JsonParser.parseString(body);
        if (element == null || !element.isJsonObject()) {
            throw new BackendServer.Failure(400, "badRequest", "A JSON object body is required");
        }
        return element.getAsJsonObject();
    }

    /** {login, password} from "Authorization: Basic base64(login:password)", or null. */
    public String[] basicCredentials() {
        String header = header("Authorization");
        if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6)) return null;
        try {
            String decoded = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
            int colon = decoded.indexOf(':');
            if (colon < 0) return null;
            return new String[] {decoded.substring(0, colon), decoded.substring(colon + 1)};
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** String member of a JSON object, null when absent or JSON null. */
    public static String string(JsonObject object, String member) {
        JsonElement e = object.get(member);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
