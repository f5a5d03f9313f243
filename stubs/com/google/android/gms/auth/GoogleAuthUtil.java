// Stand-in for Google Play Services auth (com.google.android.gms.auth): an OAuth token for a device account, issued by the app server stand-in's token endpoint (system property albumserver.url) for that account's email.
package com.google.android.gms.auth;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class GoogleAuthUtil {
    private GoogleAuthUtil() {
    }

    /**
     * GET {albumserver.url}/auth/token/?email=accountName; the body is the token. A refusal by the
     * server (4xx) is a GoogleAuthException, anything else that fails an IOException.
     */
    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        if (accountName == null || accountName.isEmpty()) {
            throw new GoogleAuthException("BadUsername");
        }
        String base = System.getProperty("albumserver.url", "https://apiv2.albumservice.example");
        URL url = new URL(base + "/auth/token/?email=" + URLEncoder.encode(accountName, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int status = connection.getResponseCode();
            if (status >= 400 && status < 500) {
                throw new GoogleAuthException("token refused for " + accountName + ": HTTP " + status);
            }
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("token endpoint answered HTTP " + status);
            }
            String token = read(connection.getInputStream()).trim();
            if (token.isEmpty()) {
                throw new IOException("empty token");
            }
            return token;
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
