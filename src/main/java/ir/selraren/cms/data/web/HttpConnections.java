package ir.selraren.cms.data.web;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Opens the HttpURLConnections of the calls made outside Retrofit and reads their answers.
 * <p>
 * The setting "selraren.server" (a system property, e.g. http://127.0.0.1:8080) points every fixed
 * host of the app at that base address; when it is not set the hosts stay as the code names them.
 */
public class HttpConnections {

    public static final String SERVER_SETTING = "selraren.server";

    private static final List<String> SERVER_HOSTS = Arrays.asList(
            "content-server.example", "backend.example", "server.example", "content.example");

    private static final int CONNECT_TIMEOUT = 30000;
    private static final int READ_TIMEOUT = 30000;

    /**
     * The url itself, or the same path and query on the base address of the setting when the url
     * names one of the app's server hosts.
     */
    public static URL resolve(URL url) throws IOException {
        String base = System.getProperty(SERVER_SETTING);
        if (base == null || base.isEmpty() || !SERVER_HOSTS.contains(url.getHost())) {
            return url;
        }
        return new URL(base.replaceAll("/+$", "") + url.getFile());
    }

    /**
     * A GET connection; callers add their headers before connecting.
     */
    public static HttpURLConnection openConnection(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) resolve(url).openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);
        return connection;
    }

    /**
     * A POST connection whose body the caller writes as form parameters (see encodeParams).
     */
    public static HttpURLConnection openPostConnection(URL url) throws IOException {
        HttpURLConnection connection = openConnection(url);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        return connection;
    }

    /**
     * A multipart POST connection; the boundary is the one AvatarUploadTask writes.
     */
    public static HttpURLConnection openUploadConnection(URL url) throws IOException {
        HttpURLConnection connection = openConnection(url);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=*b*o*u*n*d*a*r*y*");
        return connection;
    }

    /**
     * The body as UTF-8 text; for an error status the error body, and "" when there is none.
     */
    public static String readResponse(HttpURLConnection connection) throws IOException {
        InputStream input = connection.getResponseCode() >= 400
                ? connection.getErrorStream() : connection.getInputStream();
        if (input == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int count;
        try {
            while ((count = input.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            input.close();
        }
        return new String(out.toByteArray(), Charset.forName("UTF-8"));
    }

    /**
     * Form encoding, e.g. {number: "0912", code: "1 2"} gives number=0912&code=1+2
     */
    public static String encodeParams(Map<String, String> params) throws IOException {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        return builder.toString();
    }
}
