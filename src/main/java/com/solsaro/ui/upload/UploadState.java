/*
 * Tracks one batch entry: percent is progress, 1 means done and -1 failed.
 */
package com.solsaro.ui.upload;

import android.text.TextUtils;

public class UploadState {

	public String key;
	public double percent;
	public String path;

	public UploadState(String path, double percent) {
		this.path = path;
		this.percent = percent;
	}

	public UploadState(String path, double percent, String key) {
		this.path = path;
		this.percent = percent;
		this.key = key;
	}

	public UploadState() {
	}

	public boolean isFinishing() {
		// Both end states count as finished.
		return percent == 1d || percent == -1d;
	}

	public boolean isOK() {
		return percent == 1d && !TextUtils.isEmpty(key);
	}
}
