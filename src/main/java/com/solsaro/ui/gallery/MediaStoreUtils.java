package com.solsaro.ui.gallery;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * The device's pictures (read from the media store) and the app's own cache folders.
 */
public class MediaStoreUtils {

	/**
	 * Every picture in the media store whose file is there, newest first.
	 */
	public static ArrayList<MediaInfo> queryImages(Context context) {
		ArrayList<MediaInfo> result = new ArrayList<MediaInfo>();
		ContentResolver resolver = context.getContentResolver();
		String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
		Cursor cursor = null;
		try {
			// SIZE > 0 skips empty entries. The most recently added pictures come first.
			cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
					MediaStore.Images.Media.SIZE + ">?", new String[] { "0" },
					MediaStore.Images.Media.DATE_ADDED + " DESC");
			if (cursor == null) {
				return result;
			}
			int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			while (cursor.moveToNext()) {
				String path = cursor.getString(dataColumn);
				// Only paths that point to an existing file are listed.
				if (path != null && new File(path).isFile()) {
					MediaInfo info = new MediaInfo();
					info.type = MediaInfo.TYPE_LOCAL;
					info.filePath = path;
					result.add(info);
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed on every path, including early return and failure.
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Where voice messages are kept once fetched.
	 */
	public static File getOwnAudioCacheDir(Context context) {
		return StorageUtils.getOwnCacheDirectory(context, "SolsaRo/audio");
	}

	/**
	 * Where recordings and other passing files are made.
	 */
	public static File getTempCacheDir(Context context) {
		return StorageUtils.getOwnCacheDirectory(context, "SolsaRo/temp");
	}
}
