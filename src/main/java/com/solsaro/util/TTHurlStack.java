package com.solsaro.util;

import com.android.volley.toolbox.HurlStack;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Volley's HttpURLConnection stack for the app's requests: no cached answers (lists must show
 * the server's current state) and redirects followed.
 */
public class TTHurlStack extends HurlStack {

    @Override
    protected HttpURLConnection createConnection(URL url) throws IOException {
        HttpURLConnection connection = super.createConnection(url);
        // Every request goes to the server and never to the connection's response cache.
        connection.setUseCaches(false);
        // HttpURLConnection follows redirects only within one protocol, never from http to https.
        connection.setInstanceFollowRedirects(true);
        return connection;
    }
}
