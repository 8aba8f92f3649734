/*
 * Event that reports one connection or login outcome as a single eLogin value, fixed at
 * construction.
 */
package com.mx.torvazo.Interceptor;

public class ILoginEvent
{
	public static enum eLogin
	{
		on_connect_successful,		//连接成功
		on_connect_fail,	//连接失败
		on_login_successful, //登录成功
		on_login_fail,      //登录失败
		on_login_out,
		on_login_error;		//登录异常
	}
	private eLogin mType;
	
	public ILoginEvent(eLogin type)
	{
		mType = type;
	}
	public eLogin getType()
	{
		return mType;
	}
}
