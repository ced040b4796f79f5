package com.tencent.mm.opensdk.modelbase;

/**
 * Stands in for WeChat's BaseReq.
 */
public abstract class BaseReq {
}
