/*
 * Cloud storage service states paired with int codes 0 to 4; value() turns a constant into its
 * code and getServiceState turns a code back into a constant.
 */
package com.zendevo.zendevo.entity;

/**
 * 激活状态 0:未申请到服务器 1:向服务器申请云存储失败 2:未激活云存储 3:激活云存储成功 4:免费CVR服务状态
 *
 */
public enum ECloudServiceStatus {
    NO_SERVER(0),
    GRANT_FAIL(1),
    NOT_ACTIVE(2),
    ACTIVE_SUCCESS(3),
    FREE_SERVICE(4);

    private int _satus = 0;

    ECloudServiceStatus(int status) {
        this._satus = status;
    }

    public int value() {
        return this._satus;
    }

    /**
     * 获取云存储服务的状态
     *
     * @param value
     * @return
     */
    public static ECloudServiceStatus getServiceState(int value) {
        switch (value) {
            case 0:
                return NO_SERVER;
            case 1:
                return GRANT_FAIL;
            case 2:
                return NOT_ACTIVE;
            case 3:
                return ACTIVE_SUCCESS;
            case 4:
                return FREE_SERVICE;
        }
        // Any code outside 0 to 4, such as -1, is treated as NO_SERVER.
        return NO_SERVER;
    }
}
