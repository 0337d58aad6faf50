package com.solsaro.ui.upload;

/**
 * Callbacks for an upload whose results come back as a string array.
 */
public interface QiniuUploadListener {

    /**
     * Is called when image loading is started
     */
    void onLoadingStarted();

    /**
     * Is called when an error was occurred during image loading
     *
     * @param qnImageResults upload results
     */
    void onLoadingFailed(String[] qnImageResults);

    /**
     * Is called when an image is completed loading.
     *
     * @param qnImageResults upload results
     */
    void onLoadingComplete(String[] qnImageResults);

    /**
     * Is called if image loading task was cancelled
     */
    void onLoadingCancelled();
}
