// Stand-in for the chat SDK's checked exception (in-process chat store, stubs/).
package com.easemob.exceptions;

public class EaseMobException extends Exception {
    // Codes the in-process store gives (the app reads GROUP_NOT_EXIST as "group deleted").
    public static final int NOT_LOGGED_IN = -1001;
    public static final int INVALID_USER_OR_PASSWORD = -1005;
    public static final int GROUP_NOT_EXIST = -1017;
    public static final int NO_PERMISSION = -1018;

    private final int errorCode;

    public EaseMobException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
