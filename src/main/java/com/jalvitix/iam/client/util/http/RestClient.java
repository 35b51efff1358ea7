/*
 * Sends JSON requests over HttpURLConnection and converts the replies with a Gson from
 * IamGsonBuilder, which both writes POST bodies and parses responses. Every request goes through
 * execute. It sets the socket factory on HTTPS connections, applies the configured timeout, writes
 * an optional UTF-8 body, and turns any status of 400 or above into an IOException. The two verbs
 * fail differently: get wraps that IOException in an IllegalStateException, while post logs it and
 * returns null, which the typed post passes on.
 */
package com.jalvitix.iam.client.util.http;

import com.google.gson.Gson;
import com.jalvitix.iam.client.util.IOUtils;
import com.jalvitix.iam.client.util.json.IamGsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * 
 * 基于HttpURLConnection的JSON REST客户端
 * 
 */
public class RestClient {

    private static final Logger LOG = Logger.getLogger(RestClient.class.getName());

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private ClientConfig config;

    private SSLSocketFactory sslSocketFactory;

    private Gson gson = IamGsonBuilder.create();

    /**
     * Package-private, so instances are built by code in this package, such as RestClientFactory.
     */
    RestClient(ClientConfig config, SSLSocketFactory sslSocketFactory) {
        this.config = config;
        this.sslSocketFactory = sslSocketFactory;
    }

    /**
     * GET请求，返回响应内容.
     * 
     * @param url 地址
     * @return 响应内容
     * @throws IllegalStateException 服务器不可达或返回错误状态
     */
    public String get(String url) {
        try {
            return execute("GET", url, null);
        } catch (IOException e) {
            throw new IllegalStateException("GET " + url + " failed: " + e.getMessage(), e);
        }
    }

    /**
     * GET请求，响应JSON转换为指定类型.
     * 
     * @param url 地址
     * @param type 类型
     * @return 对象
     */
    public <T> T get(String url, Class<T> type) {
        // Gson returns null for an empty body, and malformed JSON throws Gson's unchecked
        // JsonSyntaxException, which is not caught here.
        return gson.fromJson(get(url), type);
    }

    /**
     * GET请求，响应JSON转换为指定泛型类型.
     * 
     * @param url 地址
     * @param type 类型
     * @return 对象
     */
    public <T> T get(String url, Type type) {
        // For generic targets such as List<String>, whose element type a Class cannot carry.
        return gson.fromJson(get(url), type);
    }

    /**
     * POST JSON请求，返回响应内容.
     * 
     * @param url 地址
     * @param body 请求对象
     * @return 响应内容，未得到响应时为null
     */
    public String post(String url, Object body) {
        try {
            // Gson writes a null body as the text null, so execute always sends a body on POST.
            return execute("POST", url, gson.toJson(body));
        } catch (IOException e) {
            LOG.log(Level.SEVERE, "POST " + url + " failed", e);
            return null;
        }
    }

    /**
     * POST JSON请求，响应JSON转换为指定类型.
     * 
     * @param url 地址
     * @param body 请求对象
     * @param type 类型
     * @return 对象，未得到响应时为null
     */
    public <T> T post(String url, Object body, Class<T> type) {
        String response = post(url, body);
        return response == null ? null : gson.fromJson(response, type);
    }

    private String execute(String method, String url, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        if (conn instanceof HttpsURLConnection) {
            ((HttpsURLConnection) conn).setSSLSocketFactory(sslSocketFactory);
        }
        conn.setRequestMethod(method);
        // Converts seconds to milliseconds for both limits, so 5 gives 5000. A timeout of 0 gives
        // 0, which HttpURLConnection treats as no limit.
        conn.setConnectTimeout(config.getTimeout() * 1000);
        conn.setReadTimeout(config.getTimeout() * 1000);
        conn.setRequestProperty("Accept", "application/json");
        try {
            if (body != null) {
                // Output must be enabled before getOutputStream, or HttpURLConnection throws a
                // ProtocolException.
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body.getBytes(UTF8));
                } finally {
                    IOUtils.close(out);
                }
            }
            int status = conn.getResponseCode();
            // Any status from 400 up, for example 404, throws IOException("HTTP status 404"), so
            // callers never receive an error body.
            if (status >= 400) {
                throw new IOException("HTTP status " + status);
            }
            return read(conn.getInputStream());
        } finally {
            // Runs on every path, including the throw for an error status.
            conn.disconnect();
        }
    }

    /**
     * Collects the bytes in 4096-byte chunks and decodes them once at the end, so a UTF-8
     * character that is split across two reads still decodes whole.
     */
    private static String read(InputStream input) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            byte[] bytes = new byte[4096];
            int n;
            while ((n = input.read(bytes)) != -1) {
                buffer.write(bytes, 0, n);
            }
        } finally {
            IOUtils.close(input);
        }
        return new String(buffer.toByteArray(), UTF8);
    }
}
