package com.dratelor.network.response;

/**
 * The shop service's reply: code "SUCCESS" or an error code, and msg.
 */
public class BaseResponse {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
