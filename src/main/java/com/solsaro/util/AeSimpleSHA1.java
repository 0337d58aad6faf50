package com.solsaro.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 of a text (its UTF-8 bytes) as lower-case hex, the form passwords are sent in.
 */
public class AeSimpleSHA1 {

    public static String SHA1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        // The text must not be null; UTF-8 bytes make the same text hash the same way everywhere.
        return Md5Generator.toHex(md.digest(text.getBytes("UTF-8")));
    }
}
