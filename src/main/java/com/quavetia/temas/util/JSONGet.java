/*
 * Performs one blocking HTTP GET with a Basic authorization header built from a user name and
 * password, and returns the whole body decoded as UTF-8. A status other than 200 and any
 * IOException both reach the caller as null. The connection is disconnected on every path through
 * the finally block.
 */
package com.quavetia.temas.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET request to the mobile web service with Basic authorization.
 */
public final class JSONGet {

    private JSONGet() {
    }

    /**
     * Returns the response body as UTF-8 text when the server answers 200, otherwise null.
     */
    public static String GET(String url, String kullaniciAdi, String sifre) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // For user a and password b the header value is Basic YTpi. NO_WRAP keeps the encoded
            // value on one line, since a line break would end the header.
            String auth = Base64.encodeToString((kullaniciAdi + ":" + sifre).getBytes("UTF-8"), Base64.NO_WRAP);
            connection.setRequestProperty("Authorization", "Basic " + auth);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // Copies the body in 8 KB chunks until read returns -1 at end of stream.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
