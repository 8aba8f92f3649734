/*
 * Drives the login screen: the typed account and an uppercase MD5 of the password go to
 * GetInterFace.Login, and a successful reply is stored, parsed into the business table and
 * followed by a subscription fetch. After that fetch, LoginAsy checks the same credentials against
 * an XMPP server and opens MainTabActivity when that check succeeds. When the server answers with
 * several candidate accounts (EXTERN state), a popup list lets the user pick one, and loginServer
 * is retried with that id. The fields login, password, userCode and token carry values between
 * these chained callbacks, so each step reads what the previous one set. A connectivity receiver
 * keeps mIsNetAvailable current for login().
 */
package com.mx.torvazo.hb.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.campus.activity.BaseActivity;
import com.campus.adapter.UserSelAdapter;
import com.campus.application.MyApplication;
import com.campus.conmon.GetInterFace;
import com.campus.conmon.GetNetData;
import com.campus.conmon.HttpGetNetData;
import com.campus.conmon.UserSelData;
import com.campus.conmon.Utils;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.model.BusinessItem;
import com.mx.torvazo.model.ServerSubscriptionItem;
import com.mx.torvazo.utils.MD5Util;
import com.mx.torvazo.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Lowercased, trimmed account from login() or the guest number; after an OK reply it is
	 * replaced by the username the server returned, which LoginAsy then uses.
	 */
	private String login;
	/**
	 * Holds the uppercase MD5 hex of the typed password once hashing runs; this same hashed value
	 * goes to the XMPP login and is saved under account_password.
	 */
	private String password;
	private EditText mAccouText;
	private EditText mPasswordEditText;

	private PopupWindow popupWindow;
	private UserSelAdapter userSelAdapter;
	/**
	 * Popup OK button, kept so it can be re-enabled in onResult or on the back key after being
	 * disabled during a selected-account login.
	 */
	private View veiwBtn;
	private View loginBtn;
	/**
	 * Backing list shared with the popup adapter; parseLogin refills it in place so the adapter
	 * built in popEvent shows the new rows.
	 */
	private ArrayList<UserSelData> userDatas = new ArrayList<UserSelData>();
	/**
	 * Set by the adapter callback when a row is picked; stays null until then, which btn_ok
	 * checks.
	 */
	private String selId;

	/**
	 * userCode and token are read from the USER_NAME and EncodeStr preferences after an OK reply
	 * and are passed to getMySub.
	 */
	private String userCode = "";
	private String token = "";

	/**
	 * 网络变化状态
	 */
	private boolean mIsNetAvailable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		findViewById(R.id.login_btn).setOnClickListener(this);
		findViewById(R.id.guestlogin).setOnClickListener(this);
		findViewById(R.id.tv_find_pwd).setOnClickListener(this);
		findViewById(R.id.tv_register).setOnClickListener(this);

		mAccouText = (EditText) findViewById(R.id.user_name);
		mPasswordEditText = (EditText) findViewById(R.id.user_pwd);

		// Prefills the account saved under account_login by loginServer's onStart.
		String login = PreferencesUtils.getSharePreStr(this, "account_login");
		mAccouText.setText(login);

		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Paired with unregisterReceiver in onDestroy; skipping either side leaks or crashes on
		// the receiver.
		registerReceiver(mReceiver, filter);
	}

	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
	}

	/** 找回密码后: the verified phone becomes the account to log in with */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 666 is both the request code used when opening PhoneAcitivty and the result code it must
		// return; only then is the phone extra copied into the account field.
		if (requestCode == 666 && resultCode == 666 && data != null) {
			mAccouText.setText(data.getStringExtra("phone"));
		}
	}

	/**
	 * 返回键回到桌面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sends the user to the home screen instead of finishing, re-enables both buttons,
		// and returns true so the key is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			conrtolBtnEnable(veiwBtn, true);
			conrtolBtnEnable(loginBtn, true);
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_HOME);
			startActivity(i);

		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// Popup OK: needs a selected row, then retries loginServer with that id using the password
		// already hashed by the first attempt.
		case R.id.btn_ok:
			if (selId != null && selId.length() > 0) {
				veiwBtn = arg0;
				arg0.setEnabled(false);
				loginServer(selId);
			} else {
				Toast.makeText(this, "请选择账号！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_chenal:
			// Dismiss failures are swallowed so the cancel button never throws.
			try {
				if (popupWindow != null)
					popupWindow.dismiss();
			} catch (Exception e) {
			}
			break;
		case R.id.login_btn:
			loginBtn = arg0;
			login();
			break;
		case R.id.guestlogin:// 游客登陆界面
			// Guest credentials are hashed the same way as login() so the server receives the same
			// format.
			login = "18200000000";
			password = "111111";
			password = MD5Util.MD5(password).toUpperCase();
			loginServer(login);
			break;
		case R.id.tv_find_pwd:
			Intent intent = new Intent();
			intent.putExtra("type", 1);
			intent.setClass(this, PhoneAcitivty.class);
			// Request code 666 matches the check in onActivityResult.
			startActivityForResult(intent, 666);
			break;
		case R.id.tv_register:
			Intent intent1 = new Intent();
			intent1.setClass(this, RegisterAccordActivity.class);
			startActivity(intent1);
			break;
		}
	}

	/**
	 * Expects a JSON array of accounts with username, truename and rolename. A malformed string
	 * throws before clear(), leaving the old rows; userSelAdapter must already exist, which is why
	 * showPopupWindow runs first.
	 */
	private void parseLogin(String resulte) {
		try {
			JSONArray jsonArray = new JSONArray(resulte);
			userDatas.clear();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				UserSelData userSelData = new UserSelData();
				userSelData.setId(Utils.isNull(jsonObject, "username"));
				userSelData.setName(Utils.isNull(jsonObject, "truename"));
				userSelData.setRoles(Utils.isNull(jsonObject, "rolename"));
				userDatas.add(userSelData);
			}
			userSelAdapter.notifyDataSetChanged();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * onStart resets campus_business and saves the login field, not the logins argument, under
	 * both account keys before showing LoadingActivity.
	 */
	private void loginServer(final String logins) {
		try {
			new GetInterFace(this).Login(logins, password,
					new GetInterFace.HttpInterface() {

						@Override
						public void onStart() {
							PreferencesUtils.putSharePre(LoginActivity.this,
									"campus_business", "");
							PreferencesUtils.putSharePre(LoginActivity.this,
									"account_username", login);
							PreferencesUtils.putSharePre(LoginActivity.this,
									"account_login", login);

							Intent loading = new Intent();
							loading.setClass(LoginActivity.this,
									LoadingActivity.class);
							loading.putExtra("title", "正在登录");
							startActivity(loading);
						}

						@Override
						public void onResult(GetNetData.GETDATA_STATE state,
								String arg1, String arg2) {
							// Buttons are re-enabled for every result state.
							conrtolBtnEnable(veiwBtn, true);
							conrtolBtnEnable(loginBtn, true);
							// OK: arg2 is the module JSON array and arg1 the username;
							// LoadingActivity stays open because getMySub leads to LoginAsy, which
							// closes it.
							if (state == GetNetData.GETDATA_STATE.OK) {
								PreferencesUtils.putSharePre(
										LoginActivity.this,
										"campus_business", arg2);
								PreferencesUtils.putSharePre(
										LoginActivity.this,
										"account_username", arg1);
								parseJson(arg2);

								login = arg1;
								userCode = PreferencesUtils.getSharePreStr(
										LoginActivity.this,
										"USER_NAME");
								token = PreferencesUtils
										.getSharePreStr(
												LoginActivity.this,
												"EncodeStr");
								getMySub();
							} else if (state == GetNetData.GETDATA_STATE.EXTERN) {
								if (LoadingActivity.getInstance() != null) {
									LoadingActivity.getInstance().finish();
								}
								showPopupWindow();
								parseLogin(arg1);
							} else {
								// Any other state shows arg1 as the message.
								if (LoadingActivity.getInstance() != null) {
									LoadingActivity.getInstance().finish();
								}
								Toast.makeText(LoginActivity.this, arg1,
										Toast.LENGTH_SHORT).show();
							}
						}

					});
		} catch (Exception e) {
		}
	}

	private void parseJson(String str) {

		try {
			// parseModule throws before the DB calls on bad JSON, so the table is emptied and
			// refilled only after a full successful parse.
			JSONArray jsonArray = new JSONArray(str);
			List<BusinessItem> list = new ArrayList<BusinessItem>();
			parseModule(jsonArray, list);
			DBManager.Instance(this).getBusinessDb().deletAll();
			DBManager.Instance(this).getBusinessDb().insertList(list);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a tree: only items whose module_type is "group" and whose children are non-null
	 * recurse into childBusiList. E.g. [{group, children:[a,b]}, c] gives a top list of group and
	 * c, with a and b under group. A JSONException anywhere aborts the whole parse.
	 */
	public static void parseModule(JSONArray modules, List<BusinessItem> list)
			throws JSONException {
		int length = modules.length();
		for (int i = 0; i < length; i++) {
			JSONObject item = modules.getJSONObject(i);
			BusinessItem business = new BusinessItem();
			parseItem(item, business);
			list.add(business);
			if ("group".equals(business.module_type)
					&& !item.isNull("children")) {
				JSONArray modulesChild = item.getJSONArray("children");
				parseModule(modulesChild, business.childBusiList);
			}
		}

	}

	/**
	 * 根据jsonobject 对象解析内容
	 * 
	 * @param jsonObject
	 * @param business
	 */
	private static void parseItem(JSONObject jsonObject, BusinessItem business) {
		String module_index = PreferencesUtils.isNull(jsonObject,
				"module_index");
		String module_icon = PreferencesUtils.isNull(jsonObject,
				"module_icon");
		String module_type = PreferencesUtils.isNull(jsonObject,
				"module_type");
		String module_name = PreferencesUtils.isNull(jsonObject,
				"module_name");
		String module_code = PreferencesUtils.isNull(jsonObject,
				"module_code");
		String module_data = PreferencesUtils.isNull(jsonObject,
				"module_data");
		String local_path = PreferencesUtils.isNull(jsonObject,
				"local_path");

		// Values are copied exactly as PreferencesUtils.isNull returns them, without further
		// checks.
		business.module_index = module_index;
		business.module_icon = module_icon;
		business.module_type = module_type;
		business.module_name = module_name;
		business.module_code = module_code;
		business.module_data = module_data;
		business.local_path = local_path;
	}

	/** 网络请求获取订阅 */
	private void getMySub() {
		((MyApplication) getApplication()).getNetInterFace().getMySub(userCode,
				token, new HttpGetNetData.HttpGetInterFace() {

					@Override
					public void onStart() {
					}

					@Override
					public void onResult(String str) {
						try {
							// Needs an object with a jsonData array; each entry with a non-empty
							// grade adds "grade,gradename;". E.g. grades 3/A and 5/B give
							// "3,A;5,B;", saved under agriculture_business.
							if (str != null && str.length() > 0) {
								JSONObject object = new JSONObject(str);
								JSONArray array = object
										.getJSONArray("jsonData");
								String ids = "";
								for (int i = 0; i < array.length(); i++) {
									String classifyId = PreferencesUtils
											.isNull(array.getJSONObject(i),
													"team");
									String classifyName = PreferencesUtils
											.isNull(array.getJSONObject(i),
													"teamname");
									String subid = PreferencesUtils.isNull(
											array.getJSONObject(i), "grade");
									String subname = PreferencesUtils.isNull(
											array.getJSONObject(i), "gradename");
									ServerSubscriptionItem subscriptionItem = new ServerSubscriptionItem();
									subscriptionItem.setSubId(subid);
									subscriptionItem.setSubName(subname);
									subscriptionItem.setPareId(classifyId);
									subscriptionItem.setPareName(classifyName);
									subscriptionItem.setIsSubscription("1");
									if (subid != null && subid.length() > 0) {
										if (ids.length() > 0)
											ids += subid + "," + subname + ";";
										else
											ids = subid + "," + subname + ";";
									}
								}
								PreferencesUtils.putSharePre(
										LoginActivity.this,
										"agriculture_business", ids);
							}
						} catch (Exception e) {
							e.printStackTrace();

						}
						// Runs after the try block, so the XMPP check starts even when this
						// response is empty or fails to parse.
						new LoginAsy(login, password)
								.execute(new String[] { "" });
					}

				});
	}

	private void conrtolBtnEnable(View btn, boolean enable) {
		// Both button fields stay null until their button is first clicked, hence the check.
		if (btn != null) {
			try {
				btn.setEnabled(enable);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 检查用户名和密码是否为空后登陆
	 */
	public void login() {

		// Only the account is lowercased. Checks run in order: network, then account, then
		// password; the button is disabled only once all three pass.
		login = mAccouText.getText().toString().toLowerCase().trim();
		password = mPasswordEditText.getText().toString().trim();
		if (!mIsNetAvailable) {
			PreferencesUtils.showMsg(this, "没有可用的网络");
		} else if (login.length() == 0) {
			PreferencesUtils.showMsg(this, "用户名不能为空");
		} else if (password.length() == 0) {
			PreferencesUtils.showMsg(this, " 密码不能为空");
		} else {
			conrtolBtnEnable(loginBtn, false);
			password = MD5Util.MD5(password).toUpperCase();
			loginServer(login);
		}
	}

	/**
	 * 处理监听
	 * 
	 * @param view
	 */
	private void popEvent(View view) {
		// Each popup gets a new adapter over the shared userDatas; picking a row stores its uid in
		// selId for btn_ok.
		try {

			view.findViewById(R.id.btn_ok).setOnClickListener(this);
			view.findViewById(R.id.btn_chenal).setOnClickListener(this);
			ListView lv = (ListView) view.findViewById(R.id.list_users);
			userSelAdapter = new UserSelAdapter(this, userDatas,
					new UserSelAdapter.SetUserId() {

						@Override
						public void setUid(String uid) {
							selId = uid;
						}
					});
			lv.setAdapter(userSelAdapter);
		} catch (Exception e) {

		}
	}

	public void showPopupWindow() {
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new view and PopupWindow are built on every call, replacing the previous reference.
		View view = mLayoutInflater.inflate(R.layout.campus_users, null);
		popEvent(view);
		// 创建一个PopuWidow对象
		popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// 使其聚集
		popupWindow.setFocusable(true);
		// 设置动画效果
		popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
		// Parameters are applied before showAtLocation, which anchors the popup at the bottom of
		// the login button's window.
		popupWindow.update();
		// 设置好参数之后再show
		popupWindow.showAtLocation(findViewById(R.id.login_btn), Gravity.BOTTOM,
				0, 0);
	}

	/**
	 * Copies login and password at construction, so later changes to the activity fields do not
	 * affect a running check.
	 */
	public class LoginAsy extends AsyncTask<String, Void, Integer> {
		private String login;
		private String password;

		public LoginAsy(String login, String password) {
			this.login = login;
			this.password = password;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Integer doInBackground(String... params) {
			// Result codes: 0 means connect failed, 2 means connected but login rejected, and 1
			// means logged in. The connection is closed afterward, so it only verifies
			// credentials.
			int loginFlag = 0;
			ConnectionConfiguration configuration = new ConnectionConfiguration(
					"im-server.example", 5222);
			XMPPConnection connection = new XMPPConnection(configuration);
			try {
				connection.connect();
				loginFlag = 2;
			} catch (XMPPException e) {
				e.printStackTrace();
				return loginFlag;
			}

			try {
				connection.login(login, password);
				loginFlag = 1;
			} catch (XMPPException e) {
			}

			if (connection.isConnected()) {
				connection.disconnect();
			}

			return loginFlag;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Every branch saves the username and closes LoadingActivity. Only 1 also saves the
			// hashed password, opens MainTabActivity and finishes this screen.
			if (result == 0) {
				PreferencesUtils.putSharePre(LoginActivity.this,
						"account_username", login);
				// 登录服务器失败
				PreferencesUtils.showMsg(LoginActivity.this, "与服务器连接失败");
				if (LoadingActivity.getInstance() != null)
					LoadingActivity.getInstance().finish();
			} else if (result == 1) {
				// 登陆成功
				PreferencesUtils.putSharePre(LoginActivity.this,
						"account_username", login);
				PreferencesUtils.putSharePre(LoginActivity.this,
						"account_password", password);
				if (LoadingActivity.getInstance() != null)
					LoadingActivity.getInstance().finish();
				Intent intent = new Intent(LoginActivity.this,
						MainTabActivity.class);
				startActivity(intent);
				LoginActivity.this.finish();
			} else {
				PreferencesUtils.putSharePre(LoginActivity.this,
						"account_username", login);
				// 登陆失败
				PreferencesUtils.showMsg(LoginActivity.this,
						" 登陆失败,请检查用户名和密码");
				if (LoadingActivity.getInstance() != null)
					LoadingActivity.getInstance().finish();
			}
		}
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			ConnectivityManager connManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (intent.getAction().equals(
					ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
				// The network counts as available only when an active network exists and reports
				// isAvailable.
				if (activeNetwork != null && activeNetwork.isAvailable()) {
					mIsNetAvailable = true;
				} else {
					mIsNetAvailable = false;
					/* 网络出错 */
				}
			}
		}
	};
}
