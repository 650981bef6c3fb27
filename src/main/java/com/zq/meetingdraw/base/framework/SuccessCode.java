package com.zq.meetingdraw.base.framework;

/**
 * Business success code; a response counts as successful only when its code is this one.
 */
public enum SuccessCode {
    /**
     * The code is a String, "2000", so a numeric code must be converted to text before comparing.
     */
    BusinessSuccess("2000", "成功");

    private final String code;
    private final String message;

    SuccessCode(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public final String getCode() {
        return code;
    }

    public final String getMessage() {
        return message;
    }
}
