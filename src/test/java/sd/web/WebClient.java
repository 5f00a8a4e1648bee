/*
 * Acts as one browser session for the integration tests. A single HttpClient keeps cookies in its
 * own CookieManager and follows redirects, so the logon and later requests share one server
 * session. get and post build a request on the base URL, and send returns the body as a string
 * whatever the status code.
 */
package sd.web;

import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

/** One browser session against the application that the build starts in Jetty (b2b.base.url). */
public class WebClient {

    /**
     * Paths are appended straight to this base, so it has to end in a slash.
     */
    private static final String BASE = System.getProperty("b2b.base.url", "http://localhost:8080/");

    private final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager())
            .followRedirects(HttpClient.Redirect.NORMAL).build();

    public String get(String path) throws Exception {
        return send(HttpRequest.newBuilder(URI.create(BASE + path)).GET());
    }

    /** Posts the form fields given as name, value, name, value... */
    public String post(String path, String... fields) throws Exception {
        // Fields must come in name-value pairs, and an odd count throws
        // ArrayIndexOutOfBoundsException on the missing value. Only values are URL-encoded as
        // UTF-8: ("orgId", "SD", "password", "a b") gives orgId=SD&password=a+b.
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                    .append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
        }
        return send(HttpRequest.newBuilder(URI.create(BASE + path))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form.toString())));
    }

    /**
     * Logs on to org SD through the logon form and returns the page that follows.
     */
    public String logon(String user, String password) throws Exception {
        return post("logon.do", "orgId", "SD", "username", user, "password", password);
    }

    private String send(HttpRequest.Builder request) throws Exception {
        return client.send(request.build(), HttpResponse.BodyHandlers.ofString()).body();
    }
}
