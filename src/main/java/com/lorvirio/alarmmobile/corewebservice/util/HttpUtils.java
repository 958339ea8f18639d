/*
 * Builds OkHttp clients and GET requests for reaching cameras directly. getDigestOkHttpClient is
 * the base client: its authenticator answers one 401 challenge with either a Digest header, built
 * by getDigestAuthorization and md5, or Basic credentials. getNoCertOkHttpClient starts from that
 * client's builder, so it keeps the same timeouts and authenticator. getCameraWebUrl reads its
 * port property on every call, so a change applies to the next URL built.
 */
package com.lorvirio.alarmmobile.corewebservice.util;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Authenticator;
import okhttp3.ConnectionSpec;
import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * HTTP clients for talking to cameras directly.
 */
public class HttpUtils
{
    /**
     * Captures a key and its value, with optional quotes, and the value stops at a quote or comma:
     * realm="cam", nonce="abc" yields realm to cam and nonce to abc.
     */
    private static final Pattern DIGEST_PARAMETER = Pattern.compile("(\\w+)=\"?([^\",]*)\"?");

    /**
     * When set, the port a camera's web server answers on, in place of HTTP's 80 (where the app
     * checks that a camera on its own access point is up): tests point it at the stand-in camera
     * on 127.0.0.1.
     */
    public static final String CAMERA_WEB_PORT_SETTING = "alarmmobile.camera.webport";

    /**
     * The address of the web server of the camera at this host: http://host, with the port of
     * CAMERA_WEB_PORT_SETTING when it is set.
     */
    public static String getCameraWebUrl(String host)
    {
        String port = System.getProperty(CAMERA_WEB_PORT_SETTING);
        return "http://" + host + (port == null || port.isEmpty() ? "" : ":" + port);
    }

    /**
     * A client for cameras addressed by IP: their certificates cannot name the address, so none is
     * checked.
     */
    public static OkHttpClient getNoCertOkHttpClient(String username, String password, long connectTimeoutMs, long readTimeoutMs)
    {
        X509TrustManager trustAll = new X509TrustManager()
        {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType)
            {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType)
            {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers()
            {
                return new X509Certificate[0];
            }
        };
        try
        {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustAll}, new SecureRandom());
            // Building from the digest client's builder carries over its timeouts and
            // authenticator.
            return getDigestOkHttpClient(username, password, connectTimeoutMs, readTimeoutMs).newBuilder()
                    .sslSocketFactory(sslContext.getSocketFactory(), trustAll)
                    .hostnameVerifier(new HostnameVerifier()
                    {
                        @Override
                        public boolean verify(String hostname, SSLSession session)
                        {
                            return true;
                        }
                    })
                    .build();
        }
        catch (Exception e)
        {
            // Any failure while setting up the TLS context is rethrown unchecked, so callers
            // handle no checked exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A client that answers the camera's Basic or Digest challenge with the camera's credentials.
     */
    public static OkHttpClient getDigestOkHttpClient(final String username, final String password, long connectTimeoutMs, long readTimeoutMs)
    {
        return new OkHttpClient.Builder()
                .connectTimeout(connectTimeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeoutMs, TimeUnit.MILLISECONDS)
                .authenticator(new Authenticator()
                {
                    @Override
                    public Request authenticate(Route route, Response response) throws IOException
                    {
                        String challenge = response.header("WWW-Authenticate");
                        // With no challenge header there is nothing to answer. If the refused
                        // request already carried Authorization, the credentials failed, and
                        // returning null makes OkHttp hand back the 401 instead of retrying
                        // without end.
                        if (challenge == null || response.request().header("Authorization") != null)
                        {
                            return null;
                        }
                        // Compares the first six characters with "Digest", ignoring case; any
                        // other scheme gets Basic credentials.
                        String authorization = challenge.regionMatches(true, 0, "Digest", 0, 6)
                                ? getDigestAuthorization(challenge, response.request(), username, password)
                                : Credentials.basic(username, password);
                        return response.request().newBuilder().header("Authorization", authorization).build();
                    }
                })
                .build();
    }

    public static OkHttpClient getHttpClientForClearText()
    {
        return new OkHttpClient.Builder()
                .connectionSpecs(java.util.Arrays.asList(ConnectionSpec.CLEARTEXT, ConnectionSpec.MODERN_TLS))
                .build();
    }

    /**
     * A GET of the url with the headers; a payload ("a=1&b=2") is sent as the query.
     */
    public static Request createHttpGet(String url, Hashtable<String, String> headers, String payload)
    {
        String fullUrl = payload == null || payload.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + payload;
        Request.Builder builder = new Request.Builder().url(fullUrl).get();
        for (Map.Entry<String, String> header : headers.entrySet())
        {
            builder.header(header.getKey(), header.getValue());
        }
        return builder.build();
    }

    private static String getDigestAuthorization(String challenge, Request request, String username, String password)
    {
        Map<String, String> parameters = new Hashtable<>();
        // Skips the six-character scheme word that the caller already matched.
        Matcher matcher = DIGEST_PARAMETER.matcher(challenge.substring(6));
        while (matcher.find())
        {
            parameters.put(matcher.group(1), matcher.group(2));
        }
        String realm = String.valueOf(parameters.get("realm"));
        String nonce = String.valueOf(parameters.get("nonce"));
        // The uri is the encoded path plus the query, as sent, because the server hashes the same
        // text.
        String uri = request.url().encodedPath() + (request.url().encodedQuery() == null ? "" : "?" + request.url().encodedQuery());
        String ha1 = md5(username + ":" + realm + ":" + password);
        String ha2 = md5(request.method() + ":" + uri);
        String header = "Digest username=\"" + username + "\", realm=\"" + realm + "\", nonce=\"" + nonce + "\", uri=\"" + uri + "\"";
        // When the challenge offers qop, the response hash covers ha1, the nonce, count 00000001,
        // a random client nonce, auth and ha2; without qop it covers only ha1, the nonce and ha2.
        if (parameters.containsKey("qop"))
        {
            String cnonce = Long.toHexString(new SecureRandom().nextLong());
            header += ", qop=auth, nc=00000001, cnonce=\"" + cnonce + "\", response=\""
                    + md5(ha1 + ":" + nonce + ":00000001:" + cnonce + ":auth:" + ha2) + "\"";
        }
        else
        {
            header += ", response=\"" + md5(ha1 + ":" + nonce + ":" + ha2) + "\"";
        }
        if (parameters.containsKey("opaque"))
        {
            // The opaque value is sent back unchanged.
            header += ", opaque=\"" + parameters.get("opaque") + "\"";
        }
        return header;
    }

    private static String md5(String text)
    {
        try
        {
            StringBuilder hex = new StringBuilder();
            // Each of the 16 digest bytes becomes two lowercase hex digits, giving 32 characters;
            // %02x on a Byte uses its byte width, so -1 gives ff.
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8"))))
            {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
            // Every Java platform must provide MD5, so this only wraps the checked exception.
            throw new IllegalStateException(e);
        }
    }
}
