/*
 * Shows the contact groups of one emergency plan in an expandable list. The plan comes from the
 * intent, and its code is sent in a contacts request. The reply is parsed into the mGroups list
 * that the adapter shares, and every group is then expanded. A missing plan closes the screen
 * before any request is made.
 */
package com.campus.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.campus.adapter.ContactsAdapter;
import com.campus.application.MyApplication;
import com.campus.conmon.ContacPserson;
import com.campus.conmon.ContactStruct;
import com.campus.conmon.HttpGetNetData.HttpGetInterFace;
import com.campus.conmon.SafeTrainStruct;
import com.campus.conmon.Utils;
import com.mx.torvazo.hb.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 预案通讯录: the people of an emergency plan ("safetraincoderkey", a SafeTrainStruct) by group
 * (yuanUserJson); a person can be called or written to (ContactsAdapter).
 * Answer: {"data": {"userGroupList": [{"groupName", "userList": [{"userName", "userPhone",
 * "userCode"}]}]}}.
 */
public class ContactsActivity extends BaseActivity {

	/**
	 * The same list object that ContactsAdapter holds; it is refilled in place and never replaced.
	 */
	private final ArrayList<ContactStruct> mGroups = new ArrayList<ContactStruct>();
	private ContactsAdapter mAdapter;
	private ExpandableListView mListView;
	private View mProgress;
	private View mEmpty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.campus_expandable_activity);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mListView = (ExpandableListView) findViewById(R.id.expand_listview);
		mProgress = findViewById(R.id.progress);
		mEmpty = findViewById(R.id.layout_nomessage);
		mAdapter = new ContactsAdapter(this, mGroups);
		mListView.setAdapter(mAdapter);

		SafeTrainStruct safeTrain = (SafeTrainStruct) getIntent()
				.getSerializableExtra(SafeTrainStartActivity.SAFE_TRAIN_CODE_KEY);
		// Without a plan there is no code to ask for, so the screen closes and no request is sent.
		if (safeTrain == null) {
			finish();
			return;
		}
		((TextView) findViewById(R.id.title)).setText(safeTrain.getYaTitle() + " 通讯录");
		((MyApplication) getApplication()).getNetInterFace().getContacts(safeTrain.getYaCode(),
				new HttpGetInterFace() {
					@Override
					public void onStart() {
						mProgress.setVisibility(View.VISIBLE);
					}

					@Override
					public void onResult(String result) {
						mProgress.setVisibility(View.GONE);
						parseJson(result);
					}
				});
	}

	private void parseJson(String result) {
		// Cleared first, so an unparseable reply leaves an empty list and shows the empty view.
		mGroups.clear();
		try {
			// A missing "data" or "userGroupList" throws, and that exception is caught below.
			// Groups added before a failure stay: if group 2 fails, groups 0 and 1 still show.
			JSONArray groups = new JSONObject(result).getJSONObject("data").getJSONArray("userGroupList");
			for (int i = 0; i < groups.length(); i++) {
				JSONObject group = groups.getJSONObject(i);
				ContactStruct contactStruct = new ContactStruct();
				contactStruct.setGroupName(Utils.isNull(group, "groupName"));
				JSONArray users = group.optJSONArray("userList");
				// optJSONArray gives null when "userList" is missing, and the group is then added
				// with no people.
				for (int j = 0; users != null && j < users.length(); j++) {
					JSONObject user = users.getJSONObject(j);
					ContacPserson person = new ContacPserson();
					person.setUserName(Utils.isNull(user, "userName"));
					person.setUserPhone(Utils.isNull(user, "userPhone"));
					person.setUserCode(Utils.isNull(user, "userCode"));
					contactStruct.getListPerson().add(person);
				}
				mGroups.add(contactStruct);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mAdapter.notifyDataSetChanged();
		// Every group is expanded after each load, so all people are visible without any taps.
		for (int i = 0; i < mGroups.size(); i++)
			mListView.expandGroup(i);
		mEmpty.setVisibility(mGroups.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
