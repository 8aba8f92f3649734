/*
 * Wraps one friend-circle status value, from download start, success and failure to whether new
 * messages exist, as a single notice object.
 */
package com.mx.torvazo.clazzcircle.asyctask;

public class FriendCircleNotice {
	private FriendCircleNotice.eFriendCircleStatus mType;

	public FriendCircleNotice.eFriendCircleStatus getmType() {
		return mType;
	}

	public void setmType(FriendCircleNotice.eFriendCircleStatus value) {
		this.mType = value;
	}

	/**
	 * Download outcomes are split so that a failure with no network can be told apart from other
	 * download failures.
	 */
	public enum eFriendCircleStatus {
		downStart, downSuccess, downFailure, downFailureWithNoNet, updateSuccess, hasNewMsg, noNewMsg;
	}

	public FriendCircleNotice(eFriendCircleStatus type) {
		mType = type;
	}
}
