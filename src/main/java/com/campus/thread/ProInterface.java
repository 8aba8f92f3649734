package com.campus.thread;

/**
 * AsyPro的处理过程
 */
public interface ProInterface {
	/**
	 * 后台线程中执行, returns the result given to onPost
	 */
	public String onProcing(Object obj);

	/**
	 * 开始前 (UI线程)
	 */
	public void onProc();

	/**
	 * 完成后 (UI线程)
	 */
	public void onPost(String result);
}
