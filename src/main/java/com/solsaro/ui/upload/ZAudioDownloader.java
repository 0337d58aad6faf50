/*
 * Each loadFile call checks its arguments, skips a path whose file exists or that is already in
 * loadingQueue, and otherwise runs download through TaskExecutor. download streams the response
 * into a ".part" file beside the target and renames it only on success, so the final name never
 * holds a partial file. The queue entry is removed whatever the outcome.
 */
package com.solsaro.ui.upload;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Fetches a voice message's file to a local path in the background. While a path is being
 * fetched it is in loadingQueue; a file that is already there is not fetched again.
 */
public class ZAudioDownloader {

	/**
	 * Local paths being fetched, with the address each comes from.
	 */
	public static final ConcurrentHashMap<String, String> loadingQueue = new ConcurrentHashMap<String, String>();

	public void loadFile(final String localPath, final String url) {
		if (TextUtils.isEmpty(localPath) || TextUtils.isEmpty(url)) {
			return;
		}
		// putIfAbsent claims the path atomically, so two concurrent calls for the same path start
		// only one download.
		if (new File(localPath).exists() || loadingQueue.putIfAbsent(localPath, url) != null) {
			return;
		}
		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					download(localPath, url);
				} catch (IOException e) {
					Log.e("ZAudioDownloader", "download failed: " + url, e);
				} finally {
					// Removed in finally so a later call can retry a failed fetch.
					loadingQueue.remove(localPath);
				}
			}
		});
	}

	private static void download(String localPath, String url) throws IOException {
		File target = new File(localPath);
		File parent = target.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		File part = new File(localPath + ".part");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		InputStream in = null;
		OutputStream out = null;
		try {
			// Any non-2xx status, e.g. 404, becomes an IOException before anything is written.
			if (conn.getResponseCode() / 100 != 2) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			in = conn.getInputStream();
			out = new FileOutputStream(part);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
			out.close();
			// Nulled after the explicit close so the finally block does not close it twice.
			out = null;
			if (!part.renameTo(target)) {
				throw new IOException("cannot move to " + localPath);
			}
		} finally {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
			// Still there only when something failed, since a successful rename moves it away.
			if (part.exists()) {
				part.delete();
			}
			conn.disconnect();
		}
	}
}
