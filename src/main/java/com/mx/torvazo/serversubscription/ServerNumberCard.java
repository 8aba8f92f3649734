/*
 * Shows a card for one server number received as the serializable extra "serverNumber": its name,
 * area, organisation, remark and a rounded head photo. Back closes the card; the send button opens
 * NotificationChatActivity with the item's code and name and then closes the card; the delete
 * button sends an unsubscribe request for the code using the stored jid and token.
 */
package com.mx.torvazo.serversubscription;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.campus.activity.BaseActivity;
import com.campus.application.MyApplication;
import com.campus.conmon.HttpGetNetData.HttpGetInterFace;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.model.ServerNumber;
import com.mx.torvazo.notify.NotificationChatActivity;
import com.mx.torvazo.utils.ImageTools;
import com.mx.torvazo.utils.PreferencesUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ServerNumberCard extends BaseActivity implements OnClickListener {

	private ImageView headImageView;
	private TextView nickTextView;
	private TextView areaTextView;
	private TextView unitTextView;
	private TextView remarkTextView;
	public DisplayImageOptions options;
	private String jid;
	private String token;
	/**
	 * Replaced in onCreate by the object taken from the intent extra.
	 */
	private ServerNumber serverNumber = new ServerNumber();

	protected void onCreate(Bundle savedInstanceState) {
		try{
			// requestWindowFeature has to run before setContentView, or Android throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.server_number_card);
			serverNumber = (ServerNumber) getIntent().getSerializableExtra("serverNumber");
			nickTextView = (TextView) findViewById(R.id.user_nickname);
			areaTextView = (TextView) findViewById(R.id.area);
			unitTextView = (TextView) findViewById(R.id.unit);
			headImageView = (ImageView) findViewById(R.id.user_img);
			remarkTextView = (TextView) findViewById(R.id.remark);
			// jid and token are read here only for the delete request.
			jid = PreferencesUtils.getSharePreStr(this,"account_username");
			token = PreferencesUtils.getSharePreStr(this,"EncodeStr");
			options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.head_boy)
					.showImageForEmptyUri(R.drawable.head_boy)
					.showImageOnFail(R.drawable.head_boy).cacheInMemory()
					.cacheOnDisc().displayer(new RoundedBitmapDisplayer(8))
					.build();
			nickTextView.setText(serverNumber.getName());
			areaTextView.setText(serverNumber.getArea());
			unitTextView.setText(serverNumber.getOrgname());
			remarkTextView.setText(serverNumber.getRemark());
			findViewById(R.id.del_btn).setOnClickListener(this);
			findViewById(R.id.button_send).setOnClickListener(this);
			// The listener redraws the image itself with rounded corners; on failure or a null
			// bitmap it falls back to head_boy, rounded the same way.
			ImageLoader.getInstance().displayImage(serverNumber.getHeadphoto(), headImageView,
					options, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}
						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							Bitmap temp = BitmapFactory.decodeResource(
									getResources(), R.drawable.head_boy);
							((ImageView) view).setImageBitmap(ImageTools
									.toRoundCorner(temp, 90, 1));
						}
						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							if (loadedImage != null) {
								((ImageView) view).setImageBitmap(ImageTools
										.toRoundCorner(loadedImage, 90, 1));
							} else {
								Bitmap temp = BitmapFactory.decodeResource(
										getResources(), R.drawable.head_boy);
								((ImageView) view).setImageBitmap(ImageTools
										.toRoundCorner(temp, 90, 1));
							}
						}
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
			findViewById(R.id.back).setOnClickListener(this);
			super.onCreate(savedInstanceState);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.back:
			finish();
			break;
		case R.id.del_btn:
			delServerNumber();
			break;
		case R.id.button_send:
			// The chat screen receives the code as "ID" and the name as "NAME"; finish removes the
			// card, so leaving the chat returns to the screen below it.
			Intent intent = new Intent();
			intent.putExtra("ID", serverNumber.getCode());
			intent.putExtra("NAME", serverNumber.getName());
			intent.setClass(this, NotificationChatActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}

	/**
	 * Sends the delete request for this card's code; onResult is empty, so nothing on screen
	 * changes whatever the result.
	 */
	private void delServerNumber() {
		((MyApplication) getApplication()).getNetInterFace().delServerNumber(
				jid, token, serverNumber.getCode(), new HttpGetInterFace() {
					@Override
					public void onStart() {
					}

					@Override
					public void onResult(String result) {
						
					}
				});
	}

}
