/*
 * User-side error codes in the 4000 range, each with a string code and a fixed Chinese message.
 * They are separate from the 30000 and 30001 constants in InfoResult.
 */
package com.zq.meetingdraw.base.framework;

/**
 * 用户端异常码
 */
public enum UserError {
    OtherError("4000", "其他错误"),
    IncorrectPhoneOrPassword("4001", "手机号或密码不正确"),
    UserNotRegistered("4002", "用户未注册"),
    OneClickLoginFailed("4003", "手机一键登录失败三方描述"),
    WeChatLoginFailed("4004", "微信登录失败三方描述"),
    WeChatNotBoundToPhoneNumber("4005", "微信未绑定手机号码"),
    PhoneNumberAlreadyBoundToOtherWeChat("4006", "手机号码已被其他微信绑定"),
    IncorrectVerificationCode("4007", "验证码错误"),
    InvalidPasswordFormat("4008", "密码格式不符合要求"),
    PhoneNumberAlreadyRegistered("4009", "手机号码已被注册"),
    FailedToSendVerificationCode("4010", "验证码发送失败三方描述");

    private final String code;
    private final String message;

    /**
     * Both values are fixed when the constant is built, and nothing here formats or localizes the
     * message.
     */
    UserError(String code, String message) {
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
