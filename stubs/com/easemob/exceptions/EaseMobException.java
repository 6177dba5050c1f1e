// Stands in for com.easemob.exceptions.EaseMobException of the EaseMob chat SDK 2.x: a failed chat call with its error code.
package com.easemob.exceptions;

public class EaseMobException extends Exception {
    private final int errorCode;

    public EaseMobException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
