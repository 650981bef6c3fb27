/*
 * Meeting error codes in the 5000 range, each pairing a string code with a fixed Chinese message.
 */
package com.zq.meetingdraw.base.framework;

public enum MeetingError {
    OtherError("5000", "其他错误"),
    DoesNotExist("5001", "会议并不存在"),
    HasEnded("5002", "会议已结束"),
    NoPermissionToDeleteMeeting("5003", "无权删除会议");

    private final String code;
    private final String message;

    MeetingError(String code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Codes are strings, so compare them with equals.
     */
    public final String getCode() {
        return code;
    }

    public final String getMessage() {
        return message;
    }
}
