/*
 * An unchecked exception for unexpected conditions whose two constructors pass straight to
 * RuntimeException; TTPathUtils creates one only to report it to the crash service, not to throw
 * it.
 */
package com.solsaro.util;

/**
 * 非预期错误封装
 *
 */
public class TTUnexpectException extends RuntimeException{

    public TTUnexpectException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public TTUnexpectException(String detailMessage) {
        super(detailMessage);
    }
}
