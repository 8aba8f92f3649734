/*
 * Registers a new XMPP account in the background while a progress dialog is shown, then tells the
 * user the outcome. doInBackground opens its own connection and runs regist. On success it logs in
 * once to save the display name into the account's vCard, then disconnects. The integer result
 * goes to onPostExecute: 1 stores the credentials and moves to LoginActivity, 0 means the server
 * was unreachable or did not answer, 2 means the name is taken, and anything else is a general
 * failure.
 */
package com.mx.torvazo.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.activity.LoginActivity;
import com.mx.torvazo.utils.PreferencesUtils;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Registration;
import org.jivesoftware.smackx.packet.VCard;

public class RegistAccout extends AsyncTask<String, Void, Integer> {

	public interface createResult {
		public void onResult(Integer result);

	}

	private Activity mContext;
	private String account;
	private String password;
	private String name;
	private XMPPConnection connection;
	private ProgressDialog mProgressDialog;

	public RegistAccout(String account, String password, String name,
			Activity context) {
		this.account = account;
		this.password = password;
		this.name = name;
		mContext = context;
	}

	@Override
	protected Integer doInBackground(String... params) {
		ConnectionConfiguration configuration = new ConnectionConfiguration(
				"chat.service.example", 5222);
		// Each execution builds a new connection. It is disconnected at the end of the normal
		// path, while a failed connect returns 0 straight away.
		connection = new XMPPConnection(configuration);
		try {
			connection.connect();
		} catch (XMPPException e) {
			e.printStackTrace();
			return 0;
		}
		Integer result = regist();
		if (result == 1) {
			// Login or vCard errors are only logged, so the result stays 1 and the account counts
			// as created even without a nickname.
			try {
				connection.login(account, password);
				VCard vCard = new VCard();
				vCard.setNickName(name);
				vCard.save(connection);
			} catch (XMPPException e) {
				e.printStackTrace();
			}
		}
		connection.disconnect();
		return result;
	}

	@Override
	protected void onPreExecute() {
		showProgressDialog();
	}

	@Override
	protected void onPostExecute(Integer result) {

		cancleProgressDialog();
		if (result == 1) {
			PreferencesUtils.showMsg(mContext,
					mContext.getString(R.string.regist_seccess));
			// The registering activity is finished before LoginActivity starts, so it is no longer
			// on the back stack behind the login screen.
			mContext.finish();

			PreferencesUtils.putSharePre(mContext,
					"account_username", account);
			PreferencesUtils.putSharePre(mContext,
					"account_password", password);
			// 跳转
			Intent intent = new Intent(mContext, LoginActivity.class);
			mContext.startActivity(intent);
		} else if (result == 0) {
			PreferencesUtils.showMsg(mContext,
					mContext.getString(R.string.net_connect_failed));
		} else if (result == 2) {
			PreferencesUtils.showMsg(mContext,
					mContext.getString(R.string.account_exist));
		} else {
			PreferencesUtils.showMsg(mContext,
					mContext.getString(R.string.regist_failed));
		}
	}

	// 注册账户 返回1则注册成功，返回0、2或3则注册失败（2为账户已存在）
	public Integer regist() {
		Registration reg = new Registration();
		reg.setType(IQ.Type.SET);
		reg.setTo(connection.getServiceName());
		reg.setUsername(account);// 注意这里参数是username，不是jid，是“@”前面的部分。
		reg.setPassword(password);
		reg.addAttribute("android", "study_createUser_android");
		// The filter accepts only the IQ answering this packet's ID. The collector is created
		// before sending so that a fast reply cannot be missed.
		PacketFilter filter = new AndFilter(new PacketIDFilter(
				reg.getPacketID()), new PacketTypeFilter(IQ.class));
		PacketCollector collector = connection.createPacketCollector(filter);
		connection.sendPacket(reg);
		// nextResult returns null once the reply timeout passes, which maps to 0, the same code as
		// a failed connection.
		IQ result = (IQ) collector.nextResult(SmackConfiguration
				.getPacketReplyTimeout());
		// Stop queuing results
		collector.cancel();// 停止请求results（是否成功的结果）

		if (result == null) {
			return 0;
		} else if (result.getType() == IQ.Type.RESULT) {
			return 1;
		} else {
			// Example: an error whose text form is conflict(409) yields 2, and any other error
			// text yields 3.
			if (result.getError().toString().equalsIgnoreCase("conflict(409)")) {
				return 2;
			} else {
				return 3;
			}
		}
	}

	private void showProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage(mContext.getString(R.string.registing)
					+ "...");
		}
		mProgressDialog.setCanceledOnTouchOutside(false);
		if (mProgressDialog != null) {
			mProgressDialog.show();
		}
	}

	/**
	 * Clearing the reference makes the next showProgressDialog build a fresh dialog.
	 */
	private void cancleProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
}
