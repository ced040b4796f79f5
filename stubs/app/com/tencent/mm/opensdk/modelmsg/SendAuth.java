package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Stands in for WeChat's SendAuth: the sign-in request and WeChat's answer with its auth code.
 */
public final class SendAuth {

    private SendAuth() {
    }

    /** SendAuth.Req */
    public static class Req extends BaseReq {

        public String scope;

        public String state;
    }

    /** SendAuth.Resp */
    public static class Resp extends BaseResp {

        public String code;

        public String state;
    }
}
