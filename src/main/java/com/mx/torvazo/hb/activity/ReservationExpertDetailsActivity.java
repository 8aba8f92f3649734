/*
 * Shows the details of one reservation, handed in as the "friend" intent extra: the creator's
 * avatar and name, a relative creation time, a coloured state tag, HTML-formatted text, and either
 * one image or a three-column image grid. init binds the views, hides the unused footer controls,
 * builds the image options, reads the model and computes the grid item width, and only then calls
 * initData to fill the views. If the logged-in account created the entry, a delete control opens a
 * confirm dialog. Confirming starts an asynchronous delete whose callbacks report through the
 * handler, post an event and close the page. Back posts a different event and closes.
 */
package com.mx.torvazo.hb.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.activity.ImagePagerActivity;
import com.mx.torvazo.Interceptor.AsyEvent;
import com.mx.torvazo.Interceptor.MyQuestionEvent;
import com.mx.torvazo.adapter.MyGridViewAdapter;
import com.mx.torvazo.asynctask.ReservationExpert;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.model.MyQuestionModel;
import com.mx.torvazo.utils.PreferencesUtils;
import com.mx.torvazo.utils.Utils;
import com.mx.torvazo.view.MyGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 预约详情页面
 */
public class ReservationExpertDetailsActivity extends Activity implements OnClickListener {
	private ImageView headImg; //创建人头像
	private TextView name; //创建人姓名
	private TextView time; //创建时间
	private TextView content; //内容
	private ImageView ivOneImg; //内容中包含一张图片时显示的ImageView
	private MyGridView gvImgs; //内容中包含的多张图片
	private TextView tv_reservation_state; //预约状态标记
	//底部layout：包含登录用户对该该问题操作的有“赞”“评论”“取回问题”
	private TextView delete; //取回问题

	private LinearLayout back;
	private TextView mTitleTextView;
	/**
	 * Read from preferences in initData and compared with the creator's account to decide whether
	 * the delete control appears.
	 */
	private String userAccount = "";
	private MyQuestionModel friend; //传入的'问题'对应的数据对象
	
	/**
	 * Stays 0 until init computes it, which happens before initData runs. Both the single-image
	 * scaling listener and the grid adapter depend on it.
	 */
	private int mGridViewItemWidth = 0; //gridview中每一个item的宽度
	/**
	 * Receives the delete results from delEvent. 211 shows a success toast. 212 re-enables the
	 * delete control, which was disabled when the user confirmed, and asks the user to retry.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
		    super.handleMessage(msg);
		    switch (msg.what) {
				case 211://删除
				    Toast.makeText(ReservationExpertDetailsActivity.this, "删除成功",
					    Toast.LENGTH_SHORT).show();
				    break;
				case 212://删除失败
				    delete.setClickable(true);
				    Toast.makeText(ReservationExpertDetailsActivity.this,
					    "删除失败，请重试", Toast.LENGTH_LONG).show();
				    break;
			}
		}
	};
	
	/**
	 * imageloader配置
	 */
	public DisplayImageOptions options;
	/**
	 * 图片加载监听，对下载的图片进行缩放
	 */
	private ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
			//对下载下来的图片进行缩放
			int bitmapWidth = bitmap.getWidth();
			int bitmapHeight = bitmap.getHeight();
			// Caps the longer side of the bitmap at twice the grid item width and leaves smaller
			// bitmaps unchanged. For example, with an item width of 300, a 1200x800 bitmap takes
			// the width branch and is scaled by 600/1200 = 0.5. A square bitmap also goes through
			// the width branch.
			if (bitmapWidth >= bitmapHeight && bitmapWidth >= mGridViewItemWidth*2) {
				bitmap = Utils.scalePic(
						bitmap,
						(float) (mGridViewItemWidth*2) / bitmapWidth);
			} else if (bitmapWidth < bitmapHeight
					&& bitmapHeight >= mGridViewItemWidth*2) {
				bitmap = Utils.scalePic(
						bitmap,
						(float) (mGridViewItemWidth*2) / bitmapHeight);
			}
			((ImageView) view).setImageBitmap(bitmap);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires the window feature to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reservation_expert_info_activity);
		init();// 初始化控件
	}
	
	private boolean dialogIsShow = false;
	/**
	 * 初始化控件
	 */
	private void init() {
		//TitleLayout
		mTitleTextView = (TextView) findViewById(R.id.content_info); 
		mTitleTextView.setText("预约详情");
		findViewById(R.id.right_btn).setVisibility(View.GONE);
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(this);

		findViewById(R.id.iv_divider).setVisibility(View.GONE);
		
		name = (TextView) findViewById(R.id.tv_name);
		headImg = (ImageView) findViewById(R.id.iv_avatar);
		time = (TextView) findViewById(R.id.tv_time);
		
		content = (TextView) findViewById(R.id.tv_content);
		// Effectively removes the line limit so the full content is shown.
		content.setMaxLines(100000);
		ivOneImg = (ImageView) findViewById(R.id.iv_oneimg);
		gvImgs = (MyGridView) findViewById(R.id.gv_img);
		
		delete = (TextView) findViewById(R.id.tv_delete);
		tv_reservation_state = (TextView) findViewById(R.id.tv_reservation_state);
		tv_reservation_state.setVisibility(View.VISIBLE);//设置显示不同的状态
		tv_reservation_state.setTextColor(Color.rgb(126, 126, 126)); //设置了文字的颜色
		
		findViewById(R.id.tv_center).setVisibility(View.GONE);
		findViewById(R.id.tv_praise_num).setVisibility(View.GONE);
		findViewById(R.id.btn_Praise).setVisibility(View.GONE);
		findViewById(R.id.centerline).setVisibility(View.GONE);
		findViewById(R.id.btn_discuss).setVisibility(View.GONE);
		findViewById(R.id.tv_discuss_num).setVisibility(View.GONE);
		
		//初始化ImageLoader配置
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED) // 进行缩放
				.showStubImage(R.drawable.head_boy) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.head_boy) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.head_boy) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory().cacheOnDisc().build();

		Intent intent = getIntent();
		// Assumes the starting intent carries extras with a "friend" entry. Everything in initData
		// reads from this object.
		friend = (MyQuestionModel) intent.getExtras().get("friend"); //获取传入数据对象
		//计算gridview中每一个item的宽度
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		// Three columns fit in the screen width minus 46dp on each side. For example, on a 1080 px
		// screen where 92dp converts to 276 px, each item is (1080 - 276) / 3 = 268 px.
		mGridViewItemWidth = (width
				- Utils.dip2px(this, 46 * 2)) / 3;
		// Must run after friend and mGridViewItemWidth are set, because setMsgs2Show and the image
		// listener use both.
		initData();
	}

	/**
	 * 将传递过来的数据对象解析，进行数据配置
	 */
	private void initData() {
		ImageLoader.getInstance().displayImage(
				friend.getHeadphotoUrl(), headImg,
				options);//创建人头像
		// An empty creator name is shown as "匿名".
		if (friend.getCreateUserName().length() == 0) {
			name.setText("匿名");
		} else {
			name.setText(friend.getCreateUserName()); //创建人姓名
		}
		// State codes "0", "1" and "2" map to in-progress (orange), success (blue) and failed
		// (red). Any other value hides the tag. Calling equals on the literal keeps a null state
		// from throwing.
		if("0".equals(friend.getReservationState())){
			tv_reservation_state.setText("  【预约中】");
			tv_reservation_state.setTextColor(Color.rgb(255, 165, 0)); 
		}else if("1".equals(friend.getReservationState())){
			tv_reservation_state.setText("  【预约成功】");
			tv_reservation_state.setTextColor(Color.BLUE);
		}else if("2".equals(friend.getReservationState())){
			tv_reservation_state.setText("  【预约失败】");
			tv_reservation_state.setTextColor(Color.RED); 
		}else{
			tv_reservation_state.setVisibility(View.GONE);
		}
	    // The interval is computed from the creation time and the current time carried in the
	    // model, not from the device clock.
	    time.setText(Utils.getInterval(friend.getCreateTimeLong(),
				friend.getCur_time_long())); //创建时间（计算后显示的时间格式）
		//内容
	    setMsgs2Show();//根据内容类型显示文字和图片
		//获取当前登录账号信息   并判断是否是该问题提出者，若非则删除键删除并隐藏
		userAccount = PreferencesUtils.getSharePreStr(this,
				"account_username");
		// Only the creator sees the delete control and gets its click listener. Everyone else has
		// it hidden.
		if (!userAccount.equals(friend.getCreateUserAccount())) {
			delete.setVisibility(View.GONE);
		} else {
			delete.setVisibility(View.VISIBLE);
			delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					delDialog();
				}
			});
		}
	}

	/**
	 * 根据内容类型显示文字和图片
	 */
	private void setMsgs2Show() {
		// Builds a grey header line with the question type and expert name, then a line break and
		// the content. Html.fromHtml renders this markup as styled text.
		String htmlContent = "<html><body><font color=\"#7e7e7e\">【"+friend.getProb_type()+"】--"+friend.getExpert_name()+"</font>"
				+ "<font><br>"+friend.getContent()+"</font></p></body></html>";

		// Resource type 1 is text only, while 2 and 4 also show images. Any other value leaves the
		// views as the layout defines them.
		switch (friend.getResourceType()) {
		case 1://只有文字
			content.setVisibility(View.VISIBLE);
			gvImgs.setVisibility(View.GONE);
			ivOneImg.setVisibility(View.GONE);
			content.setText(Html.fromHtml(htmlContent));
			break;
		case 2://只有图片的，注意文字+图片和图片 的选择
			content.setText(Html.fromHtml(htmlContent));
			// Exactly one image goes into the single ImageView with the scaling listener. Two or
			// more go into the grid. An empty list hides both views.
			if (friend.getImgcontentList().size() == 1) {
				ivOneImg.setVisibility(View.VISIBLE);
				ivOneImg.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the preview at index 0, the only image in the list.
						picPriview((ArrayList<String>) friend.getImgcontentList(), 0);
					}
				});
				gvImgs.setVisibility(View.GONE);
				ImageLoader.getInstance()
						.displayImage(
								(String) friend.getImgcontentList()
										.get(0), ivOneImg,
								imageLoadingListener); //将一张图片显示出来
			} else if (friend.getImgcontentList().size() > 1) {
				ivOneImg.setVisibility(View.GONE);
				gvImgs.setVisibility(View.VISIBLE);
				MyGridViewAdapter gridViewAdapter = new MyGridViewAdapter(
						this, friend.getImgcontentList(),
						mGridViewItemWidth);
				gvImgs.setAdapter(gridViewAdapter);
				gvImgs.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						picPriview(
								(ArrayList<String>) friend.getImgcontentList(),
								position);
					}
				});
				// Called after the adapter is set, passing three columns and the computed item
				// width so the grid is sized to its content.
				Utils.updateGridViewLayoutParams(gvImgs, 3, mGridViewItemWidth, "1");
			} else {
				ivOneImg.setVisibility(View.GONE);
				gvImgs.setVisibility(View.GONE);
			}
			break;
		case 4://文字+图片
			content.setVisibility(View.VISIBLE);
			content.setText(Html.fromHtml(htmlContent));
			if (gvImgs != null) {
				if (friend.getImgcontentList().size() == 1) {
					ivOneImg.setVisibility(View.VISIBLE);
					ivOneImg.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							picPriview((ArrayList<String>) friend.getImgcontentList(), 0);
						}
					});
					gvImgs.setVisibility(View.GONE);
					ImageLoader.getInstance().displayImage(
									(String) friend.getImgcontentList()
											.get(0), ivOneImg,
									imageLoadingListener);
				} else if (friend.getImgcontentList().size() > 1) {
					ivOneImg.setVisibility(View.GONE);
					gvImgs.setVisibility(View.VISIBLE);
					MyGridViewAdapter gridViewAdapter = new MyGridViewAdapter(
							this, friend.getImgcontentList(),
							mGridViewItemWidth);
					gvImgs.setAdapter(gridViewAdapter);
					gvImgs.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							picPriview(
									(ArrayList<String>) friend.getImgcontentList(),
									position);
						}
					});
					Utils.updateGridViewLayoutParams(gvImgs, 3, mGridViewItemWidth, "1");
				} else {
					ivOneImg.setVisibility(View.GONE);
					gvImgs.setVisibility(View.GONE);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 图片预览
	 * 
	 * @param imgs 要显示图片的Url列表
	 * @param position 点击的位置，从 0 开始计数
	 */
	private void picPriview(ArrayList<String> imgs, int position) {
		// The preview page receives the start index as "img_position", the URL list as "imgs", and
		// a fixed "type" of 0.
		Intent intent_img = new Intent(this,
				ImagePagerActivity.class);
		Bundle bundle_img = new Bundle();
		bundle_img.putInt("img_position", position);
		bundle_img.putStringArrayList("imgs",
				imgs);
		bundle_img.putInt("type", 0);
		intent_img.putExtras(bundle_img);
		startActivity(intent_img);
	}

	/**
	 * 显示"确定／取消"删除对话框
	 */
	private void delDialog() {
		// dialogIsShow stops repeated taps from stacking dialogs. The dismiss listener clears it,
		// and that listener also runs when OK or Cancel calls dismiss.
		if (!dialogIsShow) {
			Builder builder = new AlertDialog.Builder(this);
			final AlertDialog dialog = builder.create();
			View dialogContainer = View.inflate(this,
					R.layout.dialog_confirm_cancel, null);
			
			Button btn_ok = (Button) dialogContainer.findViewById(R.id.btn_ok);
			Button btn_cancel = (Button) dialogContainer
					.findViewById(R.id.btn_cancel);

			btn_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			btn_ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Disabling the control keeps the user from starting a second delete while one
					// is pending. Only the failure path (message 212) turns it back on.
					delete.setClickable(false);
					dialog.dismiss();
					ReservationExpert delModel = new ReservationExpert(
					ReservationExpertDetailsActivity.this,delEvent);
					// The delete is keyed by the question id, and its outcome is delivered to
					// delEvent.
					delModel.asyExcueDel(friend.getProb_id());
				}
			});
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					dialogIsShow = false;
				}
			});
			// Zero spacing makes the inflated confirm layout fill the dialog.
			dialog.setView(dialogContainer, 0, 0, 0, 0);
			dialog.show();
			// Set after show so the guard above blocks further dialogs until dismissal clears it.
			dialogIsShow = true;
		}
	}
	
	//删除后的操作
	private AsyEvent delEvent=new AsyEvent(){
	    @Override
	    public void onSuccess(Object object) {
		// Posts the success toast through the handler, then broadcasts the removed model with code
		// "3333" so other screens can update before this page closes.
		handler.sendEmptyMessage(211);
		EventBus.getDefault().post(
			new MyQuestionEvent(friend,"3333"));
		finish();
	    }
	    @Override
	    public void onStart() {
	    }
	    @Override
	    public void onFailure(Object object) {
		// Failure keeps the page open and lets the handler restore the delete control.
		handler.sendEmptyMessage(212);
	    }
	};
	
	@Override
	public void onClick(View v) {
		// Only the back layout is registered with this listener, so it is the only id handled.
		switch (v.getId()) {
		case R.id.back:
			// Posts the model with code "6666" before finishing, so listeners learn the page was
			// left without a delete.
			EventBus.getDefault().post(
					new MyQuestionEvent(friend,"6666"));
			finish();
			break;
		}
	};
}
