package com.tencent.mm.opensdk.modelbase;

/**
 * Stands in for WeChat's BaseResp.
 */
public abstract class BaseResp {

    /** BaseResp.ErrCode */
    public interface ErrCode {
        /**
         * Only ERR_OK is defined here, while WeChat's ErrCode also has failure codes such as
         * ERR_USER_CANCEL.
         */
        int ERR_OK = 0;
    }

    public int errCode;
}
