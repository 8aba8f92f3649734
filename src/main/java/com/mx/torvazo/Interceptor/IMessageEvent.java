/*
 * Event that marks a message as read or deleted, identified either by the message object or by a
 * jid string.
 */
package com.mx.torvazo.Interceptor;

import com.mx.torvazo.model.StudyMessage;

/**
 * 消息事件通知 这个是针对不同人发送来的信息 --- IchatEvent是一个人发送来的信息
 */
public class IMessageEvent
{
	public static enum eMsgExecution
	{
		on_read,		//已读消息	
		on_del;	//删除消息

	}
	//单个消息
	private StudyMessage mStudyMessage;
	private eMsgExecution mType;
	/**
	 * Only the jid constructor sets this; the message constructor leaves it null, and the reverse
	 * holds for mStudyMessage.
	 */
	private String mJid;

	public IMessageEvent(StudyMessage v, eMsgExecution type)
	{
		mStudyMessage = v;
		mType = type;
	}
	
	public IMessageEvent(String jid, eMsgExecution type)
	{
		mType = type;
		mJid = jid;
	}
	public StudyMessage  getMessage()
	{
		return mStudyMessage;
	}
	
	public eMsgExecution getType()
	{
		return mType;
	}
	
	public String getJid()	
	{
		return mJid;
	}
}
