/*
 * Shows one question post, passed in as the "friend" intent extra, as the list header, with its
 * paged replies listed below it. Each reply load goes through a MyQuestion call whose asyLoadEvent
 * callback merges the page into friendDiscussList, moves the maxRecordId and minRecordId cursors
 * and posts numeric codes to handler, which refreshes the adapter, the footer and the pull view.
 * "new" loads put newer replies in front and come from pull-to-refresh or a return from the reply
 * screen. "old" loads add older replies at the end and come from a footer tap. The creator can
 * delete the post through a confirm dialog. Success removes the post from the local table, posts
 * an event and closes the screen.
 */
package com.mx.torvazo.hb.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.activity.ImagePagerActivity;
import com.campus.application.MyApplication;
import com.mx.torvazo.Interceptor.AsyEvent;
import com.mx.torvazo.Interceptor.MyQuestionEvent;
import com.mx.torvazo.adapter.MyGridViewAdapter;
import com.mx.torvazo.adapter.MyQuestionDiscussAdapter;
import com.mx.torvazo.asynctask.MyQuestion;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.model.MyQuestionDiscuss;
import com.mx.torvazo.model.MyQuestionModel;
import com.mx.torvazo.utils.PreferencesUtils;
import com.mx.torvazo.utils.Utils;
import com.mx.torvazo.view.MyGridView;
import com.mx.torvazo.view.RTPullListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for the back area, the title-bar reply text and the "load more"
 * footer.
 */
public class MyQuestionDetailsInfo extends Activity implements
		View.OnClickListener {

	/**
	 * 标题控件
	 */
	private TextView mTitleTextView;// 中间的标题
	/**
	 * Title-bar text turned into a second reply entry; it opens the same reply screen as the
	 * header's discuss button.
	 */
	private TextView textview_firt;// 右面的按钮
	private LinearLayout back;

	private RTPullListView mRefreshableView;// 下拉刷新控件
	private ListView discussList;// 留言回复列表
	private MyQuestionDiscussAdapter discussAdapter;// 留言回复适配器
	/**
	 * Replies shown so far, newest first: "new" pages are inserted at index 0 and "old" pages
	 * appended, and handler case 1 hands this list to the adapter.
	 */
	private List<MyQuestionDiscuss> friendDiscussList = new ArrayList<MyQuestionDiscuss>();// 留言回复列表

	private View headView;
	private View footView;// 添加更多脚布局
	/**
	 * Read from the intent in init; its prob id keys every load, reply and delete, and its reply
	 * count is raised by handler as replies arrive.
	 */
	private MyQuestionModel friend;// 当前动态缩略信息

	private String userAccount = "";

	/**
	 * head控件
	 */
	private TextView name;// 姓名
	private ImageView headImg;// 头像
	private TextView time;// 发布时间
	private TextView content;// 动态正文
	private ImageView ivOneImg;// 显示一张照片
	private MyGridView gvImgs;// gridview展示多张照片
	private TextView discussNum;// 留言回复数
	private Button discuss;// 回复按钮
	private TextView delete;// 删除
	/**
	 * One third of the screen width minus 92 dp; it sizes the grid cells, and twice this value
	 * caps a single image's longer side.
	 */
	private int mGridViewItemWidth = 0;// 照片gridview每项宽度
	/**
	 * Sent as the page size; a page shorter than this means there are no older replies left.
	 */
	private int pageCount = 10;// 每次加载条目数
	/**
	 * Id of the newest reply loaded, as reported by the server, and the cursor sent with "new"
	 * loads; 0 means no page has been accepted yet.
	 */
	private int maxRecordId = 0;
	/**
	 * Cursor sent with "old" loads; set on the first accepted "new" page and then by each accepted
	 * "old" page.
	 */
	private int minRecordId = 0;

	/**
	 * 脚部控件
	 */
	private ProgressBar pBarAddMore;
	private TextView tvAddMore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题，必须放在setContentView前面
		setContentView(R.layout.activity_friendcircle);

		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		mTitleTextView = (TextView) findViewById(R.id.content_info);
		mTitleTextView.setText("详情");
		findViewById(R.id.right_btn).setVisibility(View.GONE);// 隐藏右边按钮
		textview_firt = (TextView) findViewById(R.id.textview_firt);
		textview_firt.setVisibility(View.VISIBLE);
		textview_firt.setText("回复");
		textview_firt.setOnClickListener(this);
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(this);

		mRefreshableView = (RTPullListView) findViewById(R.id.refresh_view);
		mRefreshableView.setRefreshListener(refreshLister);
		discussList = (ListView) findViewById(R.id.friends_list);
		LayoutInflater mInflater = LayoutInflater.from(this);

		// The post is a list header so it scrolls with the replies; header and footer are added
		// before setAdapter, which older Android versions require.
		headView = mInflater.inflate(R.layout.friend_list_item, null);// 页头
		discussList.addHeaderView(headView);
		footView = mInflater.inflate(R.layout.list_foot_addmore, null);// 脚布局
		pBarAddMore = (ProgressBar) footView.findViewById(R.id.pbar_addmore);// 加载更多
		tvAddMore = (TextView) footView.findViewById(R.id.tv_addmore);
		footView.setOnClickListener(this);
		discussList.addFooterView(footView);// 添加脚布局
		discussAdapter = new MyQuestionDiscussAdapter(this);
		discussList.setAdapter(discussAdapter);
		headView.findViewById(R.id.iv_divider).setVisibility(View.GONE);

		name = (TextView) headView.findViewById(R.id.tv_name);// 姓名
		headImg = (ImageView) headView.findViewById(R.id.iv_avatar);// 头像
		time = (TextView) headView.findViewById(R.id.tv_time);// 发布时间
		content = (TextView) headView.findViewById(R.id.tv_content);// 动态正文
		// Lifts the line limit the list item layout puts on the body so the full text shows.
		content.setMaxLines(100000);// 取消限制
		ivOneImg = (ImageView) headView.findViewById(R.id.iv_oneimg);
		gvImgs = (MyGridView) headView.findViewById(R.id.gv_img);// 照片gridview
		discussNum = (TextView) headView.findViewById(R.id.tv_discuss_num);// 留言回复数
		delete = (TextView) headView.findViewById(R.id.tv_delete);// 删除
		discuss = (Button) headView.findViewById(R.id.btn_discuss); // 回复
		// This screen has no praise feature, so the praise count and button are hidden.
		headView.findViewById(R.id.tv_center).setVisibility(View.GONE);// 点赞数
		headView.findViewById(R.id.tv_praise_num).setVisibility(View.GONE);
		headView.findViewById(R.id.btn_Praise).setVisibility(View.GONE);// 点赞

		// universalimageloader头像设置
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).showStubImage(
						R.drawable.head_boy).showImageForEmptyUri(
						R.drawable.head_boy).showImageOnFail(
						R.drawable.head_boy).cacheInMemory().cacheOnDisc()
				.build();

		Intent intent = getIntent();
		// Must run before initData, which reads friend on its first line.
		friend = (MyQuestionModel) intent.getExtras().get("friend");// 获取传进来的序列化好友信息
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		// Reply image column width is (screen width − 125 dp) / 3, passed to the reply adapter.
		discussAdapter
				.setListViewWidth((int) (width - Utils.dip2px(this, 125)) / 3);
		mGridViewItemWidth = (int) (width - Utils.dip2px(this, 92)) / 3;

		initData();
	}

	/**
	 * 初始化页头数据
	 */
	private void initData() {
		// 初始加载数据
		new MyQuestion(this, asyLoadEvent, (MyApplication) getApplication())
				.loadMyQuestionDiscuss("new", "", pageCount + "", friend
						.getProb_id());
		// 填充页头数据
		ImageLoader.getInstance().displayImage(friend.getHeadphotoUrl(),
				headImg, options);
		// An empty creator name is shown as anonymous.
		if (friend.getCreateUserName().length() == 0) {
			name.setText("匿名");
		} else {
			name.setText(friend.getCreateUserName());
		}
		// Shown as the interval between creation time and the current time carried in the model.
		time.setText(Utils.getInterval(friend.getCreateTimeLong(), friend
				.getCur_time_long()));

		discussNum.setText(friend.getReplyCount() + "回复");
		setMsgs2Show();// 设置显示动态内容
		// 自己发布的动态才可以删除
		userAccount = PreferencesUtils.getSharePreStr(this, "account_username");
		// Delete is shown only when the stored login account equals the post's creator account.
		if (!userAccount.equals(friend.getCreateUserAccount())) {
			delete.setVisibility(View.GONE);
		} else {
			delete.setVisibility(View.VISIBLE);
			delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					delDialog();
				}
			});
		}
		// Request code 1 lets onActivityResult refresh replies once a reply has been posted.
		discuss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转到圈子回复界面
				ArrayList<String> imagPaths = new ArrayList<String>();
				Intent intent = new Intent(MyQuestionDetailsInfo.this,
						MyQuestionIssueActivity.class);
				intent.putExtra("resource_type", "4");
				intent.putExtra("flagFrom", "PhotographDetailActivity");
				intent.putStringArrayListExtra("imagPaths", imagPaths);
				intent.putExtra("probid", friend.getProb_id());
				startActivityForResult(intent, 1);
			}
		});
	}

	/**
	 * adapter 里面的数据控件赋值
	 */
	private void setMsgs2Show() {
		// Type label in grey brackets followed by the body; "<" + "font>" just forms "<font>", and
		// Html.fromHtml turns the markup into styled text.
		String html = "<html><body><font color=\"#7e7e7e\">【"
				+ friend.getProb_type() + "】</font><" + "font>"
				+ friend.getContent() + "</font></body></html>";
		// 1 is text only, 2 images only and 4 text plus images; any other value leaves the header
		// views as inflated.
		switch (friend.getResourceType()) {
		case 1:
			content.setVisibility(View.VISIBLE);
			gvImgs.setVisibility(View.GONE);
			ivOneImg.setVisibility(View.GONE);
			content.setText(Html.fromHtml(html));
			break;
		case 2:
			content.setVisibility(View.GONE);
			// One image goes to the single ImageView, scaled in imageLoadingListener; two or more
			// go to the three-column grid; none hides both.
			if (friend.getImgcontentList().size() == 1) {// 只显示一张图片
															// 宽几倍gridview图片长度
				ivOneImg.setVisibility(View.VISIBLE);
				ivOneImg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The preview gets the whole image list plus the tapped index, here 0.
						picPriview((ArrayList<String>) friend.getImgcontentList(),
								0);
					}
				});
				gvImgs.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(
						friend.getImgcontentList().get(0), ivOneImg,
						imageLoadingListener);
			} else if (friend.getImgcontentList().size() > 1) {
				ivOneImg.setVisibility(View.GONE);
				gvImgs.setVisibility(View.VISIBLE);
				MyGridViewAdapter gridViewAdapter = new MyGridViewAdapter(this,
						friend.getImgcontentList(), mGridViewItemWidth);
				gvImgs.setAdapter(gridViewAdapter);
				gvImgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						picPriview(
								(ArrayList<String>) friend.getImgcontentList(),
								position);
					}
				});
				Utils.updateGridViewLayoutParams(gvImgs, 3, mGridViewItemWidth,
						"1");
			} else {
				ivOneImg.setVisibility(View.GONE);
				gvImgs.setVisibility(View.GONE);
			}
			break;
		case 4:
			content.setVisibility(View.VISIBLE);
			content.setText(Html.fromHtml(html));
			// Same image handling as case 2, but the text stays visible.
			if (gvImgs != null) {
				if (friend.getImgcontentList().size() == 1) {// 只显示一张图片,宽几倍gridview图片长度
					ivOneImg.setVisibility(View.VISIBLE);
					ivOneImg.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							picPriview(
									(ArrayList<String>) friend.getImgcontentList(),
									0);
						}
					});
					gvImgs.setVisibility(View.GONE);
					ImageLoader.getInstance().displayImage(
							friend.getImgcontentList().get(0), ivOneImg,
							imageLoadingListener);
				} else if (friend.getImgcontentList().size() > 1) {
					ivOneImg.setVisibility(View.GONE);
					gvImgs.setVisibility(View.VISIBLE);
					MyGridViewAdapter gridViewAdapter = new MyGridViewAdapter(
							this, friend.getImgcontentList(),
							mGridViewItemWidth);
					gvImgs.setAdapter(gridViewAdapter);
					gvImgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							picPriview(
									(ArrayList<String>) friend.getImgcontentList(),
									position);
						}
					});
					Utils.updateGridViewLayoutParams(gvImgs, 3,
							mGridViewItemWidth, "1");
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
	 */
	private void picPriview(ArrayList<String> urlsList, int position) {
		// Image pager gets the start index under "img_position", the URLs under "imgs" and type 0.
		Intent intent = new Intent(this, ImagePagerActivity.class);
		Bundle b = new Bundle();
		b.putInt("img_position", position);
		b.putStringArrayList("imgs", urlsList);
		b.putInt("type", 0);
		intent.putExtras(b);
		startActivity(intent);
	}

	/**
	 * 删除动态确认框
	 */
	private void delDialog() {
		// Guards against stacking dialogs on repeated taps; the dismiss listener clears the flag
		// again.
		if (!dialogIsShow) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			final AlertDialog dialog = builder.create();
			View view = View
					.inflate(this, R.layout.dialog_confirm_cancel, null);
			Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
			Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			btn_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {// 删除动态
					// Delete stays unclickable while the request runs; failure (code 212) enables
					// it again, and success closes the screen.
					delete.setClickable(false);
					new MyQuestion(MyQuestionDetailsInfo.this, delEvent)
							.asyExcueDel(friend.getProb_id());
				}

			});
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {// 监听dialog消失
						@Override
						public void onDismiss(DialogInterface dialog) {
							dialogIsShow = false;
						}
					});
			// Zero padding lets the custom confirm layout fill the dialog.
			dialog.setView(view, 0, 0, 0, 0);
			dialog.show();
			dialogIsShow = true;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1 from the reply screen means a reply was posted. The list scrolls to the
		// top and a "new" load after maxRecordId fetches it.
		if (requestCode == 1) {
			if (resultCode == 1) {
				discussList.setSelection(0);
				new MyQuestion(MyQuestionDetailsInfo.this, asyLoadEvent,
						(MyApplication) getApplication()).loadMyQuestionDiscuss(
						"new", maxRecordId + "", pageCount + "", friend.getProb_id());
			}
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			// The current friend is sent back with code "666", so listeners get the updated reply
			// count.
			EventBus.getDefault().post(new MyQuestionEvent(friend, "666"));		
			finish();
			break;
		case R.id.textview_firt:// 发布留言回复
			// 跳转到圈子回复界面
			ArrayList<String> imagPaths = new ArrayList<String>();
			Intent intent = new Intent(this, MyQuestionIssueActivity.class);
			intent.putExtra("resource_type", "4");
			intent.putExtra("flagFrom", "PhotographDetailActivity");
			intent.putStringArrayListExtra("imagPaths", imagPaths);
			intent.putExtra("probid", friend.getProb_id());
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}

		// The footer has no case in the switch, so it is matched by reference; a tap loads the
		// page older than minRecordId.
		if (v == footView) {// 上拉加载
			new MyQuestion(this, asyLoadEvent, (MyApplication) getApplication())
					.loadMyQuestionDiscuss("old", minRecordId + "", pageCount
							+ "", friend.getProb_id());
		}
	}

	/**
	 * Codes: 1 shows the list and updates the count, 3 hides the footer, 21 shows the spinner, 31
	 * shows the footer, 211 and 212 report delete results. Codes that return skip the common tail;
	 * all others, 0 included, end with it.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				discussAdapter.setList(friendDiscussList);
				discussAdapter.notifyDataSetChanged();// 更新圈子留言回复列表数据

				// The count only grows. For example, a count of 5 with 6 replies loaded becomes
				// "6回复"; it never shrinks to the list size.
				if(friendDiscussList.size()>friend.getReplyCount()){//判断回复数是否增加
					friend.setReplyCount(friendDiscussList.size());
					discussNum.setText(friend.getReplyCount()+"回复");
				}
				break;
			case 3:// 没有更多数据，隐藏脚布局
				pBarAddMore.setVisibility(View.GONE);
				tvAddMore.setVisibility(View.VISIBLE);
				footView.setVisibility(View.GONE);
				mRefreshableView.finishRefresh();
				// finishRefresh is already called here, so the tail is skipped.
				return;
			case 21:
				pBarAddMore.setVisibility(View.VISIBLE);
				tvAddMore.setVisibility(View.GONE);
				return;
			case 31:
				footView.setVisibility(View.VISIBLE);
				return;
			case 211:
				Toast.makeText(MyQuestionDetailsInfo.this, "删除成功",
						Toast.LENGTH_SHORT).show();
				break;
			case 212:
				delete.setClickable(true);
				Toast.makeText(MyQuestionDetailsInfo.this, "删除失败，请重试",
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
			// Common tail: swaps the spinner back to text and ends any pull-to-refresh.
			pBarAddMore.setVisibility(View.GONE);
			tvAddMore.setVisibility(View.VISIBLE);
			mRefreshableView.finishRefresh();
		};
	};
	/**
	 * 分页加载异步回调
	 */
	private AsyEvent asyLoadEvent = new AsyEvent() {

		@Override
		public void onStart() {
			// Shows the footer spinner while a load runs.
			handler.sendEmptyMessage(21);
		}

		@Override
		public void onSuccess(Object ref) {
			@SuppressWarnings("unchecked")
			Map<String, Object> friendDiscussMap = (Map<String, Object>) ref;
			// The result map must carry "flushType", "friendDiscussList", "maxRecordId" and
			// "minRecordId"; both ids are parsed as ints.
			String tmpFlushType = friendDiscussMap.get("flushType").toString();
			@SuppressWarnings("unchecked")
			ArrayList<MyQuestionDiscuss> tmpFriendsDiscussList = (ArrayList<MyQuestionDiscuss>) friendDiscussMap
					.get("friendDiscussList");
			int tmpmaxRecordId = Integer.parseInt(friendDiscussMap.get(
					"maxRecordId").toString());
			int tmpminRecordId = Integer.parseInt(friendDiscussMap.get(
					"minRecordId").toString());
			if (tmpFriendsDiscussList != null && tmpFriendsDiscussList.size() > 0) {
				if ("new".equals(tmpFlushType)) {// 获取最新数据
					// A non-empty "new" page whose max id is 0 is dropped.
					if (tmpmaxRecordId != 0) {
						// Only the first accepted page decides the footer and sets minRecordId.
						// For example, 7 replies with pageCount 10 sends 3 and hides it; 10 sends
						// 31 and shows it. Later refreshes leave the old cursor alone.
						if (maxRecordId == 0) {
							if (tmpFriendsDiscussList.size() < pageCount) {
								// 没有更多数据
								handler.sendEmptyMessage(3);
							} else {
								handler.sendEmptyMessage(31);
							}
							minRecordId = tmpminRecordId;
						}
						maxRecordId = tmpmaxRecordId;
						friendDiscussList.addAll(0, tmpFriendsDiscussList);
					}
				} else if ("old".equals(tmpFlushType)) {
					// A non-empty "old" page whose min id is 0 is dropped; otherwise it is
					// appended, and a short page hides the footer.
					if (tmpminRecordId != 0) {
						minRecordId = tmpminRecordId;
						friendDiscussList.addAll(tmpFriendsDiscussList);
						if (tmpFriendsDiscussList.size() < pageCount) {
							// 没有更多数据
							handler.sendEmptyMessage(3);
						}
					}
				}
				// Queued after any 3 or 31, so the footer state is applied before the list is
				// refreshed.
				handler.sendEmptyMessage(1);
			} else {
				// An empty "new" result hides the footer if nothing was ever loaded (code 3);
				// otherwise code 0 just ends the refresh.
				if ("new".equals(tmpFlushType)) {
					if (maxRecordId == 0) {
						handler.sendEmptyMessage(3);
					} else {
						handler.sendEmptyMessage(0);
					}
				} else if ("old".equals(tmpFlushType)) {
					// 没有更多数据
					Toast.makeText(MyQuestionDetailsInfo.this, "无更多信息！",
							Toast.LENGTH_SHORT).show();
					handler.sendEmptyMessage(3);
				}
			}

		}

		@Override
		public void onFailure(Object ref) {
			// A "500" failure also hides the footer; code 0 always follows to stop the spinner and
			// the refresh.
			if ("500".equals(ref.toString())) {
				handler.sendEmptyMessage(3);
			}
			handler.sendEmptyMessage(0);
		}
	};
	
	/**
	 * Pull-to-refresh asks only for replies newer than maxRecordId.
	 */
	private RTPullListView.RefreshListener refreshLister = new RTPullListView.RefreshListener() {

		@Override
		public void onRefresh(RTPullListView view) {
			// 加载最新数据
			new MyQuestion(MyQuestionDetailsInfo.this, asyLoadEvent,
					(MyApplication) getApplication())
					.loadMyQuestionDiscuss("new", maxRecordId + "", pageCount
							+ "", friend.getProb_id());

		}

	};
	/**
	 * universalimageloader初始化
	 */
	public DisplayImageOptions options;

	/**
	 * 一张照片加载监听
	 */
	private ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// Caps the longer side at twice the grid cell width. With a cell width of 268 the
			// limit is 536, so a 1000×500 image gets factor 536/1000; an image whose longer side
			// is under 536 is set unchanged.
			int imageWidth = loadedImage.getWidth();
			int imageHeight = loadedImage.getHeight();
			if (imageWidth >= imageHeight && imageWidth >= mGridViewItemWidth * 2) {
				loadedImage = Utils
						.scalePic(loadedImage, (float) (mGridViewItemWidth * 2)
								/ imageWidth);
			} else if (imageWidth < imageHeight
					&& imageHeight >= mGridViewItemWidth * 2) {
				loadedImage = Utils.scalePic(loadedImage,
						(float) (mGridViewItemWidth * 2) / imageHeight);
			}
			((ImageView) view).setImageBitmap(loadedImage);
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	};
	private boolean hasMeasured = false;

	/**
	 * 删除动态异步回调
	 */
	private AsyEvent delEvent = new AsyEvent() {

		@Override
		public void onSuccess(Object ref) {
			// Success shows a toast, removes the post from the local question table, posts code
			// "333" with the post and closes the screen.
			handler.sendEmptyMessage(211);
			DBManager.Instance(MyQuestionDetailsInfo.this)
					.getMyQuestionTable().deleteOneMyQuestionMsg(friend);
			EventBus.getDefault().post(
					new MyQuestionEvent(friend, "333"));
			finish();
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onFailure(Object ref) {
			// Code 212 enables delete again and asks the user to retry.
			handler.sendEmptyMessage(212);
		}
	};
	/**
	 * True while the delete dialog is shown; delDialog sets it after show, and the dismiss
	 * listener clears it.
	 */
	private boolean dialogIsShow = false;

}
