/*
 * Generic response envelope holding a string code, typed data, a message and an untyped extra.
 * Callers judge success by comparing the code with SUCCESS_CODE.
 */
package com.zq.meetingdraw.base.framework;

import java.io.Serializable;

public class InfoResult<T> implements Serializable {

    public static final String SUCCESS_CODE = SuccessCode.BusinessSuccess.getCode();

    public static final String ERROR_CODE_CLIENT_INNER = "-1";

    public static final String ERROR_CODE_USER_UN_REGISTERED = "30000";

    public static final String ERROR_CODE_USER_FROZEN = "30001";


    private String code;

    private T data;

    private String msg;

    private Object extra;

    private boolean success;

    public InfoResult() {

    }

    /**
     * Data variant; msg stays null.
     */
    public InfoResult(String code, T data) {
        this.code = code;
        this.data = data;
    }

    /**
     * Message variant; data stays null.
     */
    public InfoResult(String code, String message) {
        this.code = code;
        this.msg = message;
    }

    public String getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public Object getExtra() {
        return extra;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Compares code with SUCCESS_CODE only and ignores the success field. For example, a result
     * whose code is 30001 reports false unless SUCCESS_CODE is also 30001.
     */
    public boolean isSuccess() {
        return SUCCESS_CODE.equals(code);
    }


    public void setCode(String code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Prints code, msg under the label message, and data; extra and success are left out.
     */
    @Override
    public String toString() {
        return "InfoResult{" +
                "code='" + code + '\'' +
                ", message='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
