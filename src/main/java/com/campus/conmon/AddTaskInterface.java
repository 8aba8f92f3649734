/*
 * Callback that receives a task submission's result as a single int.
 */
package com.campus.conmon;

/**
 * 提交任务的结果回调, iResult 0 = 成功
 */
public interface AddTaskInterface {
	public void sendRelut(int iResult);
}
