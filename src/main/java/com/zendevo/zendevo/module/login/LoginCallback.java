/*
 * Outcome of a third-party login: a result object, an error message or a cancellation.
 */
package com.zendevo.zendevo.module.login;

public interface LoginCallback {
	abstract void onSuccess(Object object);
	
	abstract void onError(String message);
	
	abstract void onCancel();
}
