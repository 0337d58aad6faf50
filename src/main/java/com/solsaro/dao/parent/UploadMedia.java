package com.solsaro.dao.parent;

/**
 * Entity mapped to table "UPLOAD_MEDIA".
 */
public class UploadMedia {

    /** Not-null value. */
    private String filePath;
    /** Not-null value. */
    private String fileMd5;
    /** Not-null value. */
    private String key;
    /**
     * A plain int, so it is 0 until set and can never be null.
     */
    private int status;

    public UploadMedia() {
    }

    /**
     * Sets only fileMd5. filePath and key stay null and must be set before saving, as their
     * comments require.
     */
    public UploadMedia(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public UploadMedia(String filePath, String fileMd5, String key, int status) {
        this.filePath = filePath;
        this.fileMd5 = fileMd5;
        this.key = key;
        this.status = status;
    }

    /** Not-null value. */
    public String getFilePath() {
        return filePath;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /** Not-null value. */
    public String getFileMd5() {
        return fileMd5;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    /** Not-null value. */
    public String getKey() {
        return key;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setKey(String key) {
        this.key = key;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
