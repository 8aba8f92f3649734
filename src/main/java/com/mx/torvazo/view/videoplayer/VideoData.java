/*
 * Serializable pair read by MyVideoPlayer.loadVideo: the path given to VideoView and a start
 * offset in whole seconds, which loadVideo multiplies by 1000.
 */
package com.mx.torvazo.view.videoplayer;

import java.io.Serializable;

/**
 * 视频信息 for MyVideoPlayer: the address, and where to start (seconds).
 */
public class VideoData implements Serializable {

	private String videoUrl = "";
	private int seekTo;

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	/**
	 * start position in seconds
	 */
	public int getSeekTo() {
		return seekTo;
	}

	public void setSeekTo(int seekTo) {
		this.seekTo = seekTo;
	}
}
