package com.dratelor.net.retrofit.exception;

/**
 * A reply of the cloud API whose code is not success.
 */
public class ResponseErrorException extends RuntimeException {
    private final String code;

    public ResponseErrorException(String code, String msg) {
        super(msg);
        this.code = code;
    }

    /**
     * The code as a number; 0 when it is not one.
     */
    public int getCodeInt() {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
