package com.solsaro.util;

import com.qiniu.android.storage.KeyGenerator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex; also the record key generator handed to Qiniu's UploadManager
 * (the key of a resumable upload's progress record).
 */
public class Md5Generator implements KeyGenerator {

    /**
     * Record key of one upload: the MD5 of the target key and the file's path.
     */
    @Override
    public String gen(String key, File file) {
        // The same key and the same absolute path always give the same record key, so a restarted
        // upload finds its earlier progress record. The same key for a file at another path gives
        // another record.
        return MD5(key + "_._" + file.getAbsolutePath());
    }

    /**
     * MD5 of the file's content, or null when it can't be read.
     */
    public static String calculateMD5(File file) {
        // A null, missing or directory argument gives null instead of an exception.
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream is = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            is = new FileInputStream(file);
            // The file is read in 8 KB chunks, so it is never held in memory whole.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = is.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            // The 16-byte digest becomes 32 hex characters.
            return toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * MD5 of the string's UTF-8 bytes; "" for null.
     */
    public static String MD5(String text) {
        if (text == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return toHex(digest.digest(text.getBytes("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Gives two lower-case hex digits per byte, high nibble first. The 0xf mask drops the sign, so
     * byte -1 gives "ff" and byte 10 gives "0a" with its leading zero.
     */
    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
