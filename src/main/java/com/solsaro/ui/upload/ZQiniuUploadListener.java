package com.solsaro.ui.upload;

/**
 * Every QiniuUploadListener callback here does nothing; a subclass can override just those it
 * needs.
 */
public class ZQiniuUploadListener implements QiniuUploadListener {

	@Override
	public void onLoadingStarted() {

	}

	@Override
	public void onLoadingComplete(String[] okList) {

	}

	@Override
	public void onLoadingCancelled() {

	}

	@Override
	public void onLoadingFailed(String[] failList) {

	}

}
