package com.hyphenate.exceptions;

/**
 * Stand-in for the chat SDK's checked exception: a refused call, with its code.
 */
public class HyphenateException extends Exception {

    private final int errorCode;

    public HyphenateException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
