/*
 * Copies a file byte for byte in 8 KB blocks and creates the target's missing folders. It returns
 * false for a null path, a missing source file, a folder that cannot be made, or any IOException.
 * An existing target file is overwritten.
 */
package com.solsaro.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a local file (a path or a file:// address) to a path, making its folder.
 */
public class CopyFileTool {

    public static boolean copyFile(String from, String to) {
        if (from == null || to == null) {
            return false;
        }
        if (from.startsWith("file://")) {
            from = from.substring("file://".length());
        }
        if (to.startsWith("file://")) {
            to = to.substring("file://".length());
        }
        File src = new File(from);
        // A missing path or a directory is refused before anything is written.
        if (!src.isFile()) {
            return false;
        }
        File dst = new File(to);
        File parent = dst.getParentFile();
        // If the folder is missing and mkdirs fails, the copy is abandoned.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed on every path, and a failing close is logged without
            // changing the result.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
