/*
 * SMSSDK calls one of these; success carries a random UUID.
 */
package cn.jpush.sms.listener;

/**
 * Stands in for JPush SMS's SmscodeListener: the answer to SMSSDK.getSmsCodeAsyn.
 */
public interface SmscodeListener {

    void getCodeSuccess(String uuid);

    void getCodeFail(int errorCode, String errorMessage);
}
