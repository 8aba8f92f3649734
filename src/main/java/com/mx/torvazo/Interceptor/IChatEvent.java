/*
 * Immutable event that carries either one chat message or a batch of messages. An eMsgType tag
 * says whether the message was received, started sending, failed or succeeded.
 */
package com.mx.torvazo.Interceptor;

import com.mx.torvazo.model.StudyMessage;

import java.util.List;

/**
 * 消息事件通知
 */
public class IChatEvent
{
	public static enum eMsgType
	{
		on_receive,		//接收消息	
		on_send_start,	//发送消息
		on_send_fail,	//失败
		on_send_succeful;//成功
	}
	//单个消息事件
	private StudyMessage mStudyMessage;
	//批量接收
	private List<StudyMessage> mList;
	/**
	 * Always set. Only one of mStudyMessage and mList is filled, so getMessage returns null for a
	 * batch event and getMessagesList returns null for a single one.
	 */
	private eMsgType mType;
	//批量接收
	public  IChatEvent(List<StudyMessage> v, eMsgType type)
	{
		mList = v;
		mType = type;
	}
	//单个信息事件
	public IChatEvent(StudyMessage v, eMsgType type) 
	{
		mStudyMessage = v;
		mType = type;
	}
	
	public eMsgType  getType()
	{
		return mType;
	}
	public List<StudyMessage>  getMessagesList()
	{
		return mList;
	}
	public StudyMessage  getMessage()
	{
		return mStudyMessage;
	}
}
