/*
 * Callback contract that reports when an asynchronous send starts and whether it then succeeds or
 * fails.
 */
package com.mx.torvazo.Interceptor;

public interface AsyEvent {
	/**
	 * 开始发送
	 */
	void onStart();
	
	/**
	 * 发送成功
	 * @param data
	 */
	void onSuccess(Object data);
	/**
	 * 发送失败
	 * @param data
	 */
	void onFailure(Object data);
}
