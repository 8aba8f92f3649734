/*
 * Adds no behaviour of its own. It hands the chat's jid and the ChatActivity to NotifyChatControl,
 * which does all the work.
 */
package com.mx.torvazo.control;

import com.mx.torvazo.hb.activity.ChatActivity;
import com.mx.torvazo.notify.NotifyChatControl;

/**
 * Control of the one-to-one chat: NotifyChatControl (chat and sound events brought to the screen on
 * the main thread, sound notifications played) serving ChatActivity. Registers on EventBus when
 * created; close must be called when the screen ends.
 */
public class ChatActivityControl extends NotifyChatControl {

	public ChatActivityControl(String jid, ChatActivity activity) {
		super(jid, activity);
	}
}
