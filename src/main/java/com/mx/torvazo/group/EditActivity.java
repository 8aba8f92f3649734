/*
 * Lets the user edit one text value and returns it to the caller. The title, starting text and
 * maximum length arrive as the intent extras "title", "content" and "TextSize". A counter shows
 * the current length against the limit and updates on every change. Confirming returns the text
 * under the extra "content" with result code 100; going back closes without setting a result.
 */
package com.mx.torvazo.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.campus.activity.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mx.torvazo.hb.R;

/**
 * 类 说 明：内容编辑
 * 
 *
 */
public class EditActivity extends BaseActivity {

	@ViewInject(R.id.name_contents)
	EditText mContentEditText;//内容
	@ViewInject(R.id.layout_sig)
	RelativeLayout mRelativeLayout;//布局
	@ViewInject(R.id.words_counts)
	TextView mTextSizeTextView;//字长度
	@ViewInject(R.id.content_info)
	TextView mTitleTextView;//标题
	
	private String mContentString;
	private String mTitleString;
	/**
	 * Maximum length taken from the "TextSize" extra, or 0 when the extra is absent; both the
	 * counter and the LengthFilter use it.
	 */
	private int TextSize;
	
	public TextWatcher watcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Shows length over limit, so 12 characters with a limit of 30 reads "12/30".
			mTextSizeTextView.setText(String.valueOf(s.toString().length())+"/"+ String.valueOf(TextSize) );
			mTextSizeTextView.setTextColor(0xff8e8e8e);
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_change_textview_contents);
		super.onCreate(savedInstanceState);
		mTitleString = getIntent().getStringExtra("title");
		mContentString = getIntent().getStringExtra("content");
		TextSize=getIntent().getIntExtra("TextSize",0);
		// Binds the @ViewInject fields; they stay null until this call, so every view access below
		// must come after it.
		ViewUtils.inject(this);
		mTextSizeTextView.setText(String.valueOf(mContentString.length())+"/"+ String.valueOf(TextSize) );
		// The LengthFilter rejects typed characters beyond TextSize.
		mContentEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(TextSize)});
		mTitleTextView.setText(mTitleString);
		mRelativeLayout.setVisibility(View.GONE);
		// The watcher is attached before the starting text is set, so setText fires onTextChanged
		// and the counter is redrawn from the real field content.
		mContentEditText.addTextChangedListener(watcher);
		mContentEditText.setText(mContentString);
	}

	@OnClick(R.id.back_button)
	public void backonClick(View v) {
		this.finish();
	}
	
	@OnClick(R.id.allready)
	public void okonClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("content", mContentEditText.getText()
				.toString());
		// The caller has to check for result code 100 to read the edited text.
		setResult(100, intent);
		this.finish();
	}
}
