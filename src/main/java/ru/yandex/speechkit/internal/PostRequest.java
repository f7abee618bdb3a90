/*
 * Performs one blocking HTTP POST inside its constructor and keeps the outcome for the two
 * getters. A regex splits the URL into scheme, host, optional port and path. The caller's body is
 * sent as a single URL-encoded form field named request. A 200 response yields the whole body as
 * text. Any other status yields the status line, and an exception yields the parsed URL parts plus
 * the error; both of these mark the request unsuccessful.
 */
package ru.yandex.speechkit.internal;

import android.net.http.AndroidHttpClient;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

class PostRequest {
    private boolean wasSuccessful = true;
    private String resultText = "";

    public PostRequest(final String postBody, final String url) {
        AndroidHttpClient httpClient = null;
        HttpPost httpPostRequest = null;

        String buf = "";
        try {
            //Parse URL
            final Pattern urlPattern = Pattern.compile("(?:(\\w+)://)([^/:]+)(?::(\\d+))?(.*)");
            final Matcher matcher = urlPattern.matcher(url);
            // If nothing matches, the group calls below throw and the catch block reports the
            // failure.
            matcher.find();
            final String scheme = matcher.group(1);
            final String host = matcher.group(2);
            final String portString = matcher.group(3);
            // -1 makes HttpHost fall back to the scheme's default port.
            final Integer port = portString == null ? -1 : Integer.valueOf(portString);
            final String postURI = matcher.group(4);

            // Saved so an error message can show how the URL was split.
            buf = "scheme = " + scheme + "\n" +
                  "host = " + host + "\n" +
                  "port = " + port + "\n" +
                  "postURI = " + postURI + "\n";

            String userAgent = System.getProperty("http.agent");
            httpClient = AndroidHttpClient.newInstance(userAgent);
            httpPostRequest = new HttpPost(postURI);
            httpPostRequest.setHeader("Content-type", "application/x-www-form-urlencoded");
            httpPostRequest.setHeader("Accept", "text/plain");
            List<NameValuePair> postBodyList = new ArrayList<>(1);
            postBodyList.add(new BasicNameValuePair("request", postBody));

            httpPostRequest.setEntity(new UrlEncodedFormEntity(postBodyList, HTTP.UTF_8));
            HttpResponse resp = httpClient.execute(new HttpHost(host, port, scheme), httpPostRequest);
            if (resp.getStatusLine().getStatusCode() == 200) {
                InputStream in = resp.getEntity().getContent();
                // The \A delimiter makes next() return the whole stream as one token; an empty
                // body throws NoSuchElementException and ends up in the error branch.
                resultText = new Scanner(in).useDelimiter("\\A").next();
            } else {
                resultText = resp.getStatusLine().toString();
                wasSuccessful = false;
            }
        } catch (Exception e) {
            resultText = buf + "\nError: " + e.toString();
            wasSuccessful = false;
        } finally {
            // The client is closed on every path, including after a failure.
            if (httpClient != null) {
                httpClient.close();
            }
        }
    }

    public String getResultText() {
        return resultText;
    }

    public boolean wasRequestSuccessful() {
        return wasSuccessful;
    }
}
