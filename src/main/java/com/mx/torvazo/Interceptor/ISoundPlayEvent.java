/*
 * Audio playback event that pairs an eSound stage (start, playing or end) with an id string passed
 * through unchanged.
 */
package com.mx.torvazo.Interceptor;

public class ISoundPlayEvent
{
	public static enum eSound
	{
		on_play_start, //音频开始播放
		on_play_buff,//音频进行播放
		on_play_end ;//音频播放停止
	}
	private eSound mType;
	private String id;
	
	public String getId() {
		return id;
	}
	public ISoundPlayEvent(eSound type, String id)
	{
		mType = type;
		this.id = id;
	}
	
	public eSound getType()
	{
		return mType;
	}
}
