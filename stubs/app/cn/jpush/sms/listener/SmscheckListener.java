/*
 * SMSSDK calls exactly one of these, on the main thread.
 */
package cn.jpush.sms.listener;

/**
 * Stands in for JPush SMS's SmscheckListener: the answer to SMSSDK.checkSmsCodeAsyn.
 */
public interface SmscheckListener {

    void checkCodeSuccess(String code);

    void checkCodeFail(int errorCode, String errorMessage);
}
