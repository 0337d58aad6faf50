/*
 * Acts as a second account straight on the server's HTTP API, bypassing the app. The constructor
 * logs in and keeps the bearer token pulled from the reply; the instance call then sends each
 * request with that token. The static call does the raw HTTP round trip and returns the body as
 * text for success and error statuses alike. befriendParent chains an invitation, a login as the
 * parent and the parent's confirmation.
 */
package com.solsaro.ui.friends;

import com.solsaro.AppTestSupport;
import com.solsaro.stubserver.StubServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Another person's side of a contacts job (the teacher), acting on the stand-in server directly. */
public class OtherUser {
    /**
     * The teacher's person id, used in the API paths.
     */
    static final String TEACHER = "p-teacher-1";
    private final String token;

    public OtherUser(String role, String mobile, String password) throws Exception {
        String login = call("POST", "/v1/auth/login/" + role, "{\"username\":\"" + mobile + "\",\"password\":\"" + password + "\"}", null);
        // The greedy leading .* makes the last "token" value win, and (?s) lets it span line
        // breaks; if the reply has no token, replaceFirst leaves the whole body as the token.
        token = login.replaceFirst("(?s).*\"token\":\"([^\"]+)\".*", "$1");
    }

    static OtherUser teacher() throws Exception {
        return new OtherUser("teacher", "13800000001", "teacher123");
    }

    public String call(String method, String path, String json) throws Exception {
        return call(method, path, json, token);
    }

    private static String call(String method, String path, String json, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StubServer.DEFAULT_PORT + path).openConnection();
        c.setRequestMethod(method);
        // The token is null only for the login request made by the constructor.
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        if (json != null) {
            // setDoOutput must be set before getOutputStream, or sending the body fails.
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        // A status of 400 or more is read from the error stream, so refusals come back as a body
        // instead of an IOException from getInputStream.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toString("UTF-8");
    }

    /** The teacher asks p-parent-1 to be friends. */
    void inviteParent() throws Exception {
        call("POST", "/v1/person/" + TEACHER + "/invitation", "{\"recipient\":{\"_id\":\"p-parent-1\"},\"body\":[]}");
    }

    /** The teacher asks p-parent-1 to be friends, and p-parent-1 accepts. */
    void befriendParent() throws Exception {
        inviteParent();
        OtherUser parent = new OtherUser("parent", AppTestSupport.PARENT_MOBILE, AppTestSupport.PARENT_PASSWORD);
        String invitations = parent.call("GET", "/v1/person/p-parent-1/invitation", null);
        // The lazy .*? takes the first "_id" in the reply, so with several pending invitations the
        // first one listed is confirmed; with none, the whole body ends up in the path.
        parent.call("PUT", "/v1/person/p-parent-1/invitation/" + invitations.replaceFirst("(?s).*?\"_id\":\"([^\"]+)\".*", "$1") + "/confirm", null);
    }
}
