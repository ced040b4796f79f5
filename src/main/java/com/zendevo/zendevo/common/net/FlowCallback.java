package com.zendevo.zendevo.common.net;

/**
 * 请求流回调函数
 *
 */
public interface FlowCallback {
	/**
	 * 请求成功
	 * 
	 */
	void onSuccess();
	/**
	 * 请求出错
	 * 
	 */
	void onFailure();
}
