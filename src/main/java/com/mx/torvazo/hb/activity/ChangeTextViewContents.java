/*
 * One editing screen shared by name, signature and age. The "type" extra (0, 1 or 2) chooses which
 * field stays visible, its length limit of 10, 100 or 3 characters, and the result code 101, 102
 * or 103 returned with the edited text. The incoming "contents" is cut to the limit before it is
 * shown. One TextWatcher, attached to all three fields, updates the counter for the current type.
 * Commit trims the text, removes line breaks and finishes with the extra "name", "signature" or
 * "age".
 */
package com.mx.torvazo.hb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.campus.activity.BaseActivity;
import com.mx.torvazo.hb.R;

public class ChangeTextViewContents extends BaseActivity implements View.OnClickListener{
	private EditText nameTextView;
	private EditText signatureTextView;
	private TextView nameTextViewCounts;
	private TextView signatureTextViewCounts;
	private TextView titleTextView;
	private EditText ageEditText;
	private TextView ageTextView;
	/**
	 * Decides the visible field, the counter the watcher updates and the result onClick sends. Any
	 * value other than 0, 1 or 2 hides no field, and commit then does not finish.
	 */
	private int type = 0;
	private String contents;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_change_textview_contents);
		super.onCreate(savedInstanceState);
		nameTextView = (EditText) findViewById(R.id.name_contents);
		nameTextViewCounts = (TextView) findViewById(R.id.words_counts);
		titleTextView = (TextView) findViewById(R.id.content_info);

		signatureTextView = (EditText) findViewById(R.id.sig_contents);
		signatureTextViewCounts = (TextView) findViewById(R.id.sig_counts);

		ageEditText = (EditText) findViewById(R.id.age_contents);
		ageTextView = (TextView) findViewById(R.id.age_counts);

		ageEditText.addTextChangedListener(watcher);
		signatureTextView.addTextChangedListener(watcher);
		nameTextView.addTextChangedListener(watcher);

		type = getIntent().getIntExtra("type", 0);
		// Must be non-null when type is 0, 1 or 2, since its length is read at once.
		contents = getIntent().getStringExtra("contents");

		if (type == 0) {
			if (contents.length() > 10) {
				contents = contents.substring(0, 10);
			}
			nameTextView.setSelectAllOnFocus(true);
			nameTextViewCounts.setText(contents.length() + "" + "/"
					+ "10");
			nameTextView.setText(contents);
			titleTextView.setText("修改名字");
			findViewById(R.id.layout_sig).setVisibility(View.GONE);
			findViewById(R.id.layout_age).setVisibility(View.GONE);
			// The cursor goes to the trimmed length: for "Tom " it lands at 3, before the trailing
			// space.
			int position = contents.trim().length();
			nameTextView.setSelection(position);
		} else if (type == 1) {
			if (contents.length() > 100) {
				contents = contents.substring(0, 100);
			}
			signatureTextView.setSelectAllOnFocus(true);
			signatureTextViewCounts.setText(contents.length()
					+ "" + "/" + "100");
			signatureTextView.setText(contents);
			titleTextView.setText("修改个性签名");
			int position = contents.trim().length();
			signatureTextView.setSelection(position);
			findViewById(R.id.layout_name).setVisibility(View.GONE);
			findViewById(R.id.layout_age).setVisibility(View.GONE);

		} else if (type == 2) {
			if (contents.length() > 3) {
				contents = contents.substring(0, 3);
			}
			ageEditText.setSelectAllOnFocus(true);
			ageTextView.setText(contents.length() + "" + "/" + "3");
			ageEditText.setText(contents);
			titleTextView.setText("修改年龄");
			findViewById(R.id.layout_name).setVisibility(View.GONE);
			findViewById(R.id.layout_sig).setVisibility(View.GONE);
			int position = contents.trim().length();
			ageEditText.setSelection(position);
		}

		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.commit).setOnClickListener(this);

	}

	public TextWatcher watcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// Below the limit, the counter shows length/limit in grey. At or above it, the counter
			// shows the limit over itself in red, so 12 characters in the name field still read
			// "10/10". The watcher only reports the length and does not cut the text.
			if (type == 0) {
				if (s.toString().length() < 10) {
					int count1 = s.toString().length();
					nameTextViewCounts.setText(count1 + "" + "/"
							+ "10");
					nameTextViewCounts.setTextColor(0xff8e8e8e);
				} else {
					nameTextViewCounts.setTextColor(0xffff0000);
					nameTextViewCounts.setText("10/10");
				}
			} else if (type == 1) {
				if (s.toString().length() < 100) {
					int count1 = s.toString().length();
					signatureTextViewCounts.setText(count1 + "" + "/"
							+ "100");
					signatureTextViewCounts.setTextColor(0xff8e8e8e);
				} else {
					signatureTextViewCounts.setTextColor(0xffff0000);
					signatureTextViewCounts.setText("100/100");
				}
			} else if (type == 2) {
				if (s.toString().length() < 3) {
					int count1 = s.toString().length();
					ageTextView.setText(count1 + "" + "/" + "3");
					ageTextView.setTextColor(0xff8e8e8e);
				} else {
					ageTextView.setTextColor(0xffff0000);
					ageTextView.setText("3/3");
				}
			}

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.commit:
			if (type == 0) {
				// Trims first, then removes every newline character, so "a\nb" becomes "ab". The
				// caller tells the fields apart by result code 101, 102 or 103 and the matching
				// extra.
				String string = nameTextView.getText().toString().trim().replace("\n", "");
				Intent intent1 = new Intent();
				intent1.putExtra("name", string);
				setResult(101, intent1);
				finish();
			} else if (type == 1) {

				String strinSig = signatureTextView.getText().toString().trim().replace("\n", "");
				Intent intent2 = new Intent();
				intent2.putExtra("signature", strinSig);
				setResult(102, intent2);
				finish();
			} else if (type == 2) {
				String strinAge = ageEditText.getText().toString().trim().replace("\n", "");
				Intent intent2 = new Intent();
				intent2.putExtra("age", strinAge);
				setResult(103, intent2);
				finish();
			}
			break;
		// Back finishes without setting a result.
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
}
