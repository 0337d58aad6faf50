package com.solsaro.ui.gallery;

import java.io.Serializable;

/**
 * One picture handed between the gallery screens and their callers: type 0 is a picture on the
 * net (url), any other type a file on the device (filePath).
 */
public class MediaInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final int TYPE_NET = 0;
	public static final int TYPE_LOCAL = 1;

	public int type = TYPE_LOCAL;
	public String url;
	public String filePath;

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof MediaInfo)) {
			return false;
		}
		MediaInfo other = (MediaInfo) o;
		// Compares all three fields, so contains and remove in the picker match a picture by type
		// and paths, not by instance.
		return type == other.type && same(url, other.url) && same(filePath, other.filePath);
	}

	@Override
	public int hashCode() {
		// Uses the same fields as equals, with null counted as 0.
		return (type * 31 + (url == null ? 0 : url.hashCode())) * 31 + (filePath == null ? 0 : filePath.hashCode());
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
