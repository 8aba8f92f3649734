/*
 * Shows a web page in a WebView and links it to native screens. The intent's title decides how the
 * URL is extended and which bottom bars appear. The WebView client sends tel, video, office,
 * audio, picture and new-page links to other activities or apps, and page script can call the
 * object registered as bandroid. Resource pages check, add and remove a collection and send a
 * praise through the application's network interface, while portal messages load a reply count and
 * post replies. A loaded URL carrying rmsPlayLog stores a play-log row that a one-second handler
 * keeps updating until destroy, and file downloads report progress to mUIHandler.
 */
package com.campus.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.application.MyApplication;
import com.campus.conmon.HttpGetNetData.HttpGetInterFace;
import com.campus.http.HttpBase;
import com.campus.thread.AsyPro;
import com.campus.thread.ProInterface;
import com.lidroid.xutils.http.client.util.URLEncodedUtils;
import com.mx.torvazo.control.MainTabControl;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.activity.MyVideoPlayerActivity;
import com.mx.torvazo.http.HttpDownloader;
import com.mx.torvazo.model.PlayLogModel;
import com.mx.torvazo.model.StudyRouster;
import com.mx.torvazo.notify.NotifyReplyActivity;
import com.mx.torvazo.utils.PreferencesUtils;
import com.mx.torvazo.utils.Tools;
import com.mx.torvazo.view.ResSharePopUpWindow;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so one onClick switch serves the navigation buttons, the
 * reply bar and the resource bar. Reply, collection and download state is held in the fields below
 * and shared by the callbacks.
 */
public class WebviewActivity extends BaseActivity implements OnClickListener {

	private WebView webView;
	private ImageView backImageView,  frontImageView;
	private LinearLayout replylLinearLayout;
	private RelativeLayout resource_praise_layout, resource_recommend_layout,
			resource_restore_layout;
	private TextView resource_praise_text, resource_recommend_text,
			resource_restore_text;
	private ImageView resource_praise_imv, resource_recommend_imv,
			resource_restore_imv, resource_reply;

	private ProgressBar progressbar;
	private EditText replyText;
	private Button replyBtn;
	private ProgressBar reply_progressBar;
	/**
	 * url gets the terminal parameter in onCreate. reply_count starts at "0" so the layout
	 * listener can show a count label before the server answers. sendid is filled by getReplyCount
	 * and forwarded to the reply list.
	 */
	private String url, token, jid, messageid, reply_count = "0", sendid;
	private boolean ISMYSELF = false;

	/**
	 * fromRes fills these from preferences and intent extras. resZhuJian holds the msg value
	 * returned by the collection calls, and deletRestore sends it back when removing the
	 * collection.
	 */
	private String resId = "", userCode = "", userName = "", schoolId = "",
			bookcode = "", restitle = "", pic = "", resZhuJian = "";
	/**
	 * Shared by getIsRestore, resRestore, deletRestore and onClick. "0" means the resource is
	 * collected, and any other value means it is not.
	 */
	private String ISRESTORE = "1";// 默认为不收藏状态
	/**
	 * Holds only roster entries whose role is "2". getResCanShareList fills it, and while it is
	 * empty the recommend button does nothing.
	 */
	List<StudyRouster> listPubSubItem = new ArrayList<StudyRouster>();

	/**
	 * Keeps the intent URL as given, before the terminal parameter is appended. dealPost posts to
	 * this address.
	 */
	private String postUrl = "";
	private String postParams = "";
	
	/**
	 * Replaced each time a loaded resource carries rmsPlayLog. mTimerHandler stays null until the
	 * first such resource, and onDestroy checks it before saving the final run time.
	 */
	private PlayLogModel mPlayLog;
	private MyTimerHandler mTimerHandler;
	
	/**
	 * Download spinner and percentage text, shown and hidden only through mUIHandler messages.
	 */
	ProgressBar spinner;
	TextView loadingText;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to run before setContentView, which follows inside the try block.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Any exception during setup is printed and setup stops at that point, so later views and
		// listeners may be left unset.
		try {
			setContentView(R.layout.campus_webview_activity);
			webView = (WebView) findViewById(R.id.webview);
			
			final String titleString = getIntent().getStringExtra("title");
			url = getIntent().getStringExtra("url");
			// Taken before the suffix below, so dealPost posts to the URL exactly as the intent
			// gave it.
			postUrl = url;
			try {
				// getStringExtra returns null when the extra is absent, and dealPost then does
				// nothing.
				postParams = getIntent().getStringExtra("params");
			} catch (Exception e) {
			}
			// Example: "a/b" becomes "a/b?terminal=m" and "a/b?x=1" becomes "a/b?x=1&terminal=m".
			// After this step every later suffix in this method can start with '&'.
			if (url.contains("?")) {
				url = url + "&terminal=m";
			} else {
				url = url + "?terminal=m";
			}
			jid = PreferencesUtils.getSharePreStr(this, "account_username");
			token = PreferencesUtils.getSharePreStr(this, "EncodeStr");

			replylLinearLayout = (LinearLayout) findViewById(R.id.reply_layout);
			resource_praise_layout = (RelativeLayout) findViewById(R.id.resource_praise_layout);
			resource_praise_imv = (ImageView) findViewById(R.id.resource_praise_imv);
			resource_praise_text = (TextView) findViewById(R.id.resource_praise_text);
			resource_recommend_layout = (RelativeLayout) findViewById(R.id.resource_recommend_layout);
			resource_recommend_imv = (ImageView) findViewById(R.id.resource_recommend_imv);
			resource_recommend_text = (TextView) findViewById(R.id.resource_recommend_text);
			resource_restore_layout = (RelativeLayout) findViewById(R.id.resource_resotre_layout);
			resource_restore_imv = (ImageView) findViewById(R.id.resource_resotre_imv);
			resource_restore_text = (TextView) findViewById(R.id.resource_resotre_text);
			resource_reply = (ImageView) findViewById(R.id.resource_reply);

			resource_praise_layout.setOnClickListener(this);
			resource_recommend_layout.setOnClickListener(this);
			resource_restore_layout.setOnClickListener(this);
			resource_reply.setOnClickListener(this);
			// The title extra selects the loading mode. A title that matches no branch loads the
			// URL with phoneType=android added.
			if (titleString.equals("详情")) {
				// messageid is read from after boxmessage.id= up to the next '&', and the appended
				// newtype parameter guarantees an '&' follows. Example: "x?boxmessage.id=42"
				// becomes "x?boxmessage.id=42&terminal=m&newtype=html", which gives messageid
				// "42".
				String url1 = url + "&newtype=html";
				String list_id = "boxmessage.id=";
				messageid = url1.substring(url1.indexOf(list_id)
						+ list_id.length(),
						url1.indexOf("&", url1.indexOf(list_id)));
				if (url1.contains("messagefrom=rms")) {
					// fromRes runs first so that userCode, userName and schoolId are loaded before
					// they are appended. userName is URL-encoded twice as UTF-8.
					fromRes();
					url1 = url1 + "&userCode=" + userCode + "&userName="
							+ URLEncoder.encode(URLEncoder.encode(userName,"UTF-8"),"UTF-8")
							+ "&schoolCode=" + schoolId;
				} else if (url1.contains("messagefrom=portal")) {
					// Portal messages show the reply bar and fetch the reply count. This depends
					// on messageid having been extracted above.
					replylLinearLayout.setVisibility(View.VISIBLE);
					findViewById(R.id.linearlayout_bottom).setVisibility(
							View.VISIBLE);
					getReplyCount();
				}
				url1 += "&readjid=" + jid;
				webView.loadUrl(url1);
				// Read after the load starts. onClick forwards it to the reply list.
				ISMYSELF = getIntent().getBooleanExtra("ISMYSELF", false);
			} else if (titleString.equals("详 情")) {
				// The spaced variant of the title appends the reader jid and the stored token as
				// code, and adds no newtype or phoneType.
				url += "&readjid=" + jid + "&code=" + token;
				webView.loadUrl(url);
			}else if (titleString.equals("活动")) {
				// The activity title passes the logged-in account as loginUsercode. iniTitle also
				// shows the search button for this title.
				String url1 = url + "&loginUsercode="+jid;
				webView.loadUrl(url1);
			}  else if (titleString.contains(
					"资源浏览")) {
				// Resource browsing shows the resource bars through fromRes, but it does not add
				// the reader jid.
				fromRes();
				String url1 = url + "&newtype=html";
				if (url1.contains("?")) {
					webView.loadUrl(url1 + "&phoneType=android");
				} else {
					webView.loadUrl(url1 + "?phoneType=android");
				}
			} else if (url.contains("?")) {
				webView.loadUrl(url + "&phoneType=android");
			} else {
				webView.loadUrl(url + "?phoneType=android");
			}
			
			// Runs after loadUrl. Its POST is sent separately and does not affect what the WebView
			// shows.
			dealPost();
			
			replyText = (EditText) findViewById(R.id.reply_text);
			replyBtn = (Button) findViewById(R.id.reply_btn);
			reply_progressBar = (ProgressBar) findViewById(R.id.reply_progressbar);
			
			spinner = (ProgressBar) findViewById(R.id.loading1);
			loadingText = (TextView) findViewById(R.id.loadingText1);
			backImageView=(ImageView)findViewById(R.id.back);
			frontImageView=(ImageView)findViewById(R.id.front);
			findViewById(R.id.refresh).setOnClickListener(this);
			backImageView.setOnClickListener(this);
			frontImageView.setOnClickListener(this);
			findViewById(R.id.button_update).setOnClickListener(this);
			// arg4 is the new bottom and arg8 the old bottom. When the bar moves down and the
			// input is empty, the button shows the reply count. When the bar moves up, it shows
			// the reply label, and onClick uses that label to choose between sending and opening
			// the reply list.
			findViewById(R.id.linearlayout_bottom).addOnLayoutChangeListener(
					new OnLayoutChangeListener() {
						@Override
						public void onLayoutChange(View arg0, int arg1,
								int arg2, int arg3, int arg4, int arg5,
								int arg6, int arg7, int arg8) {
							if (arg4 > arg8
									&& replyText.getText().toString().length() <= 0) {
								replyBtn.setText(reply_count + "人评论");
							} else if (arg4 < arg8) {
								replyBtn.setText("回复");
							}
						}
					});

			replyText.setOnClickListener(this);
			replyBtn.setOnClickListener(this);
			// Runs after the click listeners are set. For "notitle" it hides the title bar and
			// clears the WebView margins.
			iniTitle(titleString);

			progressbar = (ProgressBar) findViewById(R.id.progress_bar);

			try {
				// Registers the BAndroid methods under the script name bandroid. A failure here is
				// ignored, so the page still loads without the bridge.
				webView.addJavascriptInterface(new BAndroid(), "bandroid");
			} catch (Exception e) {

			}
			webView.getSettings().setCacheMode(
					WebSettings.LOAD_DEFAULT);
			// Starts at 100% scale with zoom enabled and a wide viewport. JavaScript is turned on
			// here, after the first loadUrl call above.
			webView.setInitialScale(100);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

			// 下载apk
			webView.setDownloadListener(new DownloadListener() {

				@Override
				public void onDownloadStart(String url, String userAgent,
						String contentDisposition, String mimetype,
						long contentLength) {
					// .apk links are queued in the system DownloadManager over Wi-Fi or mobile
					// networks, and the returned id is saved in preferences under downloadApkId.
					// Any other download is handed to a viewer app.
					if (url.contains(".apk")) {
						Toast.makeText(WebviewActivity.this, "开始下载……",
								Toast.LENGTH_SHORT).show();
						DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

						Uri uri = Uri.parse(url);
						Request request = new Request(uri);

						// 设置在什么网络情况下进行下载
						request.setAllowedNetworkTypes(Request.NETWORK_WIFI
								| Request.NETWORK_MOBILE);
						// Keeps the queued download out of the system downloads list.
						request.setVisibleInDownloadsUi(false);
						long id = downloadManager.enqueue(request);
						PreferencesUtils.putSharePre(WebviewActivity.this,
								"downloadApkId", id);
					} else {
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					}
				}

			});

			// Routes navigation from inside the page. Every loadUrl call made here also passes
			// through onPageStarted.
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					// Swaps the back and forward icons so they show whether the history allows
					// each step.
					if (webView.canGoBack()) {
						backImageView.setImageResource(R.drawable.webview_back_bg);
					} else if (!webView.canGoBack()) {
						backImageView.setImageResource(R.drawable.andr_wv_icon2g);
					}
					if (webView.canGoForward()) {
						frontImageView.setImageResource(R.drawable.webview_front_bg);
					} else if (!webView.canGoForward()) {
						frontImageView.setImageResource(R.drawable.andr_wv_icon3g);
					}
					
					super.onPageFinished(view, url);
				}

				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description,
							failingUrl);
				}

				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					// Stops any started page whose URL has the mp4 filetype and opens the video
					// player instead. This also catches loads started by loadUrl, which do not
					// reach shouldOverrideUrlLoading.
					if (url.contains("&filetype=mp4")) {
						view.stopLoading();
						intent2VideoPlayer(url);
					}
					super.onPageStarted(view, url, favicon);
				}

				@Override
				public void onLoadResource(WebView view, String url) {
					super.onLoadResource(view, url);
					// A resource request carrying rmsPlayLog starts a new play log. If parsing
					// returns null, the current log keeps running.
					if (url.contains("rmsPlayLog")) {
						PlayLogModel playLog = parseRmsPlayLogClick(url);
						if (playLog != null) {
							mPlayLog = playLog;
							operatorRmsPlayLogClick();
						}
					}
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view,
						String url) {
					// Checks run in order: tel links, then http(s) links with a filetype marker,
					// then links to another host, then same-host links, then other schemes. An
					// exception is printed, and control falls through to super so the WebView
					// loads the link itself.
					try {
						if (url.startsWith("tel:")) {
							// ACTION_CALL dials the number directly instead of only opening the
							// dialer.
							Intent intent = new Intent(Intent.ACTION_CALL,
									Uri.parse(url));
							startActivity(intent);
							return true;
						}// 判断是否为http链接
						else if (url.startsWith("http:") || url.startsWith("https:")) {
							// Each test is a contains check on the whole URL, so the first
							// matching marker in this order decides the handling.
							if (url.contains("filetype=mp4")) {
								intent2VideoPlayer(url);
								return true;
							} else if (url.contains("filetype=office")) {
								Uri uri = Uri.parse(url);
								Intent intent = new Intent(Intent.ACTION_VIEW,
										uri);
								startActivity(intent);

								return true;
							}else if (url.contains("filetype=mp3player")) {//音频
								// Everything after the last '=' is decoded as JSON with mp3idx and
								// mp3list, and each entry is joined as "name,url,duration;".
								// Example: two entries give "a,u1,30;b,u2,40;", and mp3idx is
								// parsed as the paly_num start index.
								String pic = url.substring(url
										.lastIndexOf("=") + 1);
								JSONObject json = new JSONObject(URLDecoder.decode(pic));
								String guid = PreferencesUtils.isNull(json, "mp3idx");
								JSONArray jsonArray = json.getJSONArray("mp3list");
								String path = "";
								for (int i = 0; i < jsonArray.length(); i++) {//循环加载资源
									String name = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "name");
									String mp3url = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "mp3url");
									String mp3long = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "duration");
									path += name+","+mp3url+","+mp3long+";";
								}
								
								try {
									// Blocks the calling thread for half a second before the audio
									// screen starts.
									Thread.sleep(500); // 设置暂停的时间 0.5 秒
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								Intent intent = new Intent();
								intent.setClass(WebviewActivity.this,
										ResourceAudio.class);
								intent.putExtra("paly_num",
										Integer.valueOf(guid));
								intent.putExtra("path",path);
								startActivity(intent);
								return true;
							} else if (url.contains("filetype=picplayer")) {//图片
								// Uses the same encoding with picidx and piclist. Only each
								// entry's url is kept, in list order, and picidx sets the starting
								// page.
								String pic = url.substring(url
										.lastIndexOf("=") + 1);
								JSONObject json = new JSONObject(URLDecoder.decode(pic));
								List<String> list = new ArrayList<String>();
								String guid = PreferencesUtils.isNull(json, "picidx");
								JSONArray jsonArray = json.getJSONArray("piclist");
								for (int i = 0; i < jsonArray.length(); i++) {
									PreferencesUtils.isNull(jsonArray.getJSONObject(i), "name");
									String picurl = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "url");
									list.add(picurl);
								}
								try {
									Thread.sleep(500); // 设置暂停的时间 0.5 秒
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								Intent intent = new Intent(WebviewActivity.this,
										ImagePagerActivity.class);
								Bundle b = new Bundle();
								b.putStringArrayList("imgs", (ArrayList<String>) list);
								b.putInt("img_position",
										Integer.valueOf(guid));
								intent.putExtras(b);
								startActivity(intent);
								return true;
							}else if (url.contains("filetype=open")) {//新页面打开
								Intent intent = new Intent(WebviewActivity.this,
										WebviewActivity.class);
								
								// This fixed title matches no special branch in onCreate, so the
								// new screen loads the link with phoneType=android.
								intent.putExtra("title", "预案资源");
								intent.putExtra("url", url);
								startActivity(intent);
								return true;
							}else if (!Uri.parse(WebviewActivity.this.url).getHost().equals(Uri.parse(url).getHost())) {
								// Another site's page opens in the browser: the bandroid bridge is for this site's pages.
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
								return true;
							}else {
								// A same-host link is reloaded with phoneType=android added, and
								// true is returned because this code has already started the load.
								if (url.contains("?")) {
									webView.loadUrl(url + "&phoneType=android");
								} else {
									webView.loadUrl(url + "?phoneType=android");
								}
								return true;
							}
						}
						// 如果不是http链接，则让系统处理，跳转到系统中的应用
						else {
							// Non-http schemes such as mailto or market are handed to whichever
							// app handles them.
							Intent intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse(url));
							startActivity(intent);
							return true;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					return super.shouldOverrideUrlLoading(view, url);
				}
			});

			webView.setWebChromeClient(new WebChromeClient() {

				@Override
				public void onProgressChanged(WebView view, int newProgress) {

					try {

						// The bar is hidden at 100. Below that it is made visible again when
						// needed and set to the current value.
						if (newProgress == 100) {
							// 网页加载完毕，关闭等待条
							progressbar.setVisibility(View.GONE);
						} else {
							// 网页加载中，显示等待条
							if (progressbar.getVisibility() == View.GONE)
								progressbar.setVisibility(View.VISIBLE);
							progressbar.setProgress(newProgress);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					super.onProgressChanged(view, newProgress);
				}

				@Override
				public boolean onJsAlert(WebView webview, String url,
						String message, final JsResult result) {
					// Replaces the system alert with the app's dialog. result.confirm() is called
					// right after show, so page script continues without waiting for the user.
					View view = getLayoutInflater().inflate(
							R.layout.item_long_click, null);
					final Dialog dlg = new Dialog(WebviewActivity.this,
							R.style.alertdialog_theme);
					dlg.setContentView(view);
					dlg.setCancelable(true);
					dlg.setCanceledOnTouchOutside(true);
					TextView textViewTitle = (TextView) view
							.findViewById(R.id.title);
					TextView textView1 = (TextView) view
							.findViewById(R.id.textView1);
					TextView textView2 = (TextView) view
							.findViewById(R.id.textView2);
					textViewTitle.setText("对话框");
					textView1.setText(message);
					textView2.setText("确定");
					textView2.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dlg.dismiss();
						}
					});
					Window w = dlg.getWindow();
					// The width is set on the window attributes before show, so the dialog spans
					// the screen.
					w.getAttributes().width = LayoutParams.MATCH_PARENT;
					dlg.show();
					result.confirm();
					return true;
				}

			});

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Posts the params extra, a JSON object, as form fields to postUrl. Nothing is sent when the
	 * extra is absent.
	 */
	private void dealPost() {
		if (postParams != null) {
			try {
				Map<String, String> paramMap = Tools.getMapForJson(postParams);
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(1);
				for (String key : paramMap.keySet()) {
					// For the phone and password keys, the JSON value becomes the field name and
					// the field value comes from preferences. Example: {"phone":"tel","a":"1"}
					// posts tel=<stored mobile number> and a=1.
					if ("phone".equals(key)) {
						nameValuePair.add(new BasicNameValuePair(paramMap.get(key),
								PreferencesUtils.getSharePreStr(WebviewActivity.this,"MOBILE_NUM")));
					} else if ("password".equals(key)) {
						nameValuePair.add(new BasicNameValuePair(paramMap.get(key),
								PreferencesUtils.getSharePreStr(WebviewActivity.this,"account_password")));
					} else {
						nameValuePair.add(new BasicNameValuePair(key,paramMap.get(key)));
					}
				}
				new HttpBase().HttpPost(postUrl, nameValuePair, WebviewActivity.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Static parser shared by onLoadResource and intent2VideoPlayer. It returns null when there is
	 * no query, no rmsPlayLog parameter, or any parse error.
	 */
	public static PlayLogModel parseRmsPlayLogClick(String url) {
		try {
			URL mUrl = new URL(url);
			String query = mUrl.getQuery();
			if (query == null) {
				return null;
			}
			List<NameValuePair> parse = URLEncodedUtils.parse(query);
			if (parse == null) {
				return null;
			}
			for (NameValuePair nameValuePair : parse) {
				if ("rmsPlayLog".equals(nameValuePair
						.getName())) {
					// The parameter value is URL-decoded as UTF-8 and read as JSON. Only the first
					// rmsPlayLog parameter is used.
					String objStr = URLDecoder.decode(nameValuePair.getValue(),
							"utf-8");
					JSONObject json = new JSONObject(objStr);
					String playLogId = PreferencesUtils
							.isNull(json, "playLogId");
					String playRmsSid = PreferencesUtils.isNull(json,
							"playRmsSid");
					String playFrom = PreferencesUtils
							.isNull(json, "playFrom");
					String endTime = PreferencesUtils.isNull(json, "endTime");
					// A missing or empty endTime is stored as "0", and the run time starts at "1".
					if ("".equals(endTime)) {
						endTime = "0";
					}
					PlayLogModel mPlayLog = new PlayLogModel();
					mPlayLog.setPlayLogId(playLogId);
					mPlayLog.setPlayRmsSid(playRmsSid);
					mPlayLog.setPlayFrom(playFrom);
					mPlayLog.setPlayRunTime("1");
					mPlayLog.setVideoPlayTime(endTime);
					return mPlayLog;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Inserts the new log row, then stops the ticks of any earlier handler so two counters never
	 * update mPlayLog at once. A fresh handler counts from zero, with its first tick after one
	 * second.
	 */
	private void operatorRmsPlayLogClick() {
		DBManager.Instance(getApplicationContext()).getTbPlayLog()
				.insertPlayLog(mPlayLog);
		if (mTimerHandler != null) {
			mTimerHandler.removeMessages(MSG_TIME_COUNT);
		}
		mTimerHandler = new MyTimerHandler();
		mTimerHandler.sendEmptyMessageDelayed(MSG_TIME_COUNT,
				1000L);
	}

	/**
	 * Message codes used only by MyTimerHandler: one marks a one-second tick and the other asks
	 * for a final save.
	 */
	private final static int MSG_TIME_COUNT = 1;
	private final static int MSG_DESTROY_HANDLER = 2;

	/**
	 * Runs on the main looper. It counts seconds since the current log started and writes the
	 * count into mPlayLog's run time.
	 */
	private class MyTimerHandler extends Handler {
		private int mResStudyTime = 0;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_TIME_COUNT:
				mResStudyTime++;
				// Writes to the database only every fifth tick. Example: after 10 ticks the stored
				// run time is "10", and ticks 11 to 14 are not stored until tick 15.
				if (mResStudyTime % 5 == 0) {
					mPlayLog.setPlayRunTime(String.valueOf(mResStudyTime));
					DBManager.Instance(getApplicationContext()).getTbPlayLog()
							.updatePlayLogByLogId(mPlayLog);
				}
				sendEmptyMessageDelayed(MSG_TIME_COUNT,
						1000L);
				break;
			case MSG_DESTROY_HANDLER:
				// Final save from onDestroy. It stores the exact count, including ticks since the
				// last multiple of five.
				mPlayLog.setPlayRunTime(String.valueOf(mResStudyTime));
				DBManager.Instance(getApplicationContext()).getTbPlayLog()
						.updatePlayLogByLogId(mPlayLog);
				break;
			}
		}
	}

	/**
	 * Passes the full link as videoUrl. The play log and videoNeedTimer flag are attached only
	 * when the link carries a parsable rmsPlayLog.
	 */
	private void intent2VideoPlayer(String url) {
		PlayLogModel playLog = parseRmsPlayLogClick(url);
		Intent intent = new Intent(WebviewActivity.this,
				MyVideoPlayerActivity.class);
		intent.putExtra("videoUrl", url);
		if (playLog != null) {
			intent.putExtra("videoNeedTimer", true);
			intent.putExtra("videoPlayLog", playLog);
		}
		startActivity(intent);
	}

	@SuppressLint("NewApi")
	private void fromRes() {
		String str = url + "&newtype=html";
		// These preference values are appended to URLs and sent with every resource action.
		userCode = PreferencesUtils.getSharePreStr(this, "USER_NAME");
		userName = PreferencesUtils.getSharePreStr(this, "TRUENAME");
		schoolId = PreferencesUtils.getSharePreStr(this, "UNITCODE");
		resource_reply.setVisibility(View.VISIBLE);

		restitle = getIntent().getExtras().getString("restitle", "");
		pic = getIntent().getExtras().getString("pic", "");
		resId = getIntent().getExtras().getString("resid", "");

		findViewById(R.id.resource_bottom).setVisibility(View.VISIBLE);
		findViewById(R.id.linearlayout_bottom).setVisibility(View.VISIBLE);
		// Both calls return before their results arrive. The collection icon updates later in the
		// callback.
		getIsRestore();
		getResCanShareList();
	}

	@SuppressLint("NewApi")
	private void getResCanShareList() {
		// A local list with the same name as the field. Only matching entries are copied into the
		// field list.
		List<StudyRouster> listPubSubItem = new ArrayList<StudyRouster>();
		DBManager.Instance(this).getRousterDb()
				.queryRousterByGroupId("psub", listPubSubItem, 0);

		for (int i = 0; i < listPubSubItem.size(); i++) {
			if (listPubSubItem.get(i).getROLE().equals("2")) {
				this.listPubSubItem.add(listPubSubItem.get(i));
			}
		}
		// With nothing to share, the recommend icon and text are dimmed to half opacity. onClick
		// ignores taps in that state.
		if (this.listPubSubItem.size() == 0) {
			resource_recommend_imv.setAlpha((float) 0.5);
			resource_recommend_text.setAlpha((float) 0.5);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (newConfig.keyboard == 16) {
		}
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * "notitle" hides the title bar. Any other value becomes the title text and enables the back
	 * area.
	 */
	private void iniTitle(String strTile) {
		if (strTile.equals("notitle")) {
			findViewById(R.id.tile_layout).setVisibility(View.GONE);
			// The cast requires the WebView's parent to be a LinearLayout.
			LinearLayout.LayoutParams params = (LayoutParams) webView
					.getLayoutParams();
			params.leftMargin = 0;
			params.rightMargin = 0;
			params.bottomMargin = 0;
			params.topMargin = 0;
		} else {
			findViewById(R.id.left_back_layout).setOnClickListener(this);
			TextView tView = ((TextView) findViewById(R.id.content_info));
			if (strTile.equals("活动")) {
				findViewById(R.id.search).setVisibility(View.VISIBLE);
				findViewById(R.id.search).setOnClickListener(this);
			}
			tView.setText(strTile);
		}
	}

	@Override
	protected void onDestroy() {
		try {
			webView.loadUrl("about:blank");
			if (mTimerHandler != null) {
				mTimerHandler.removeMessages(MSG_TIME_COUNT);
				// Pending ticks are removed first, so the queued final-save message writes the
				// last count once. It is handled on the main looper after this method returns.
				mTimerHandler.sendEmptyMessage(MSG_DESTROY_HANDLER);
				// Reports the playFrom value of the current log. This is skipped when no play log
				// was ever started.
				MainTabControl.sendTask2Service(getApplicationContext(),
						mPlayLog.getPlayFrom());
			}
		} catch (Exception e) {

		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
			} else {
				// A null or finished task means no download is in progress, so the page is blanked
				// and the default back handling closes the screen.
				if (asyPro == null
						|| asyPro.getStatus() == AsyncTask.Status.FINISHED) {
					webView.loadUrl("about:blank");
					return super.onKeyDown(keyCode, event);
				} else {
					asyPro.cancel(true);
					stopDownLoad();
				}
			}
		}
		// Returning false without calling super keeps the screen open after a history step or a
		// cancelled download.
		return false;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// All three close targets blank the page and stop any download before finishing.
		case R.id.back_btn:
		case R.id.left_back_layout:
		case R.id.content_info:
			webView.loadUrl("about:blank");
			if (asyPro != null) {
				asyPro.cancel(true);
				stopDownLoad();
			}
			finish();
			break;
		case R.id.front://前进
			if (webView.canGoForward()) {
				webView.goForward();
			}
			break;
		case R.id.search://搜索
			initPopuptWindow();
			break;
		case R.id.back://后退
			if (webView.canGoBack()) {
				webView.goBack();
			}
			break;
		case R.id.refresh:
			webView.reload();
			break;
		case R.id.button_update:
			webView.reload();
			break;
		case R.id.reply_btn:
			String string = replyText.getText().toString().trim();
			// The button label is the mode. The reply label sends the typed text, and any count
			// label opens the reply list.
			if (replyBtn.getText().equals("回复")) {
				if (string.length() > 0) {
					replayNotify();
				} else {
					Toast.makeText(this, "请输入评论!", Toast.LENGTH_SHORT).show();
				}
			} else {
				// Opens the reply list with the message and sender ids from getReplyCount, plus
				// the ISMYSELF flag.
				Intent intent = new Intent(this, NotifyReplyActivity.class);
				intent.putExtra("messageid", messageid);
				intent.putExtra("sendid", sendid);
				intent.putExtra("ISMYSELF", ISMYSELF);
				startActivity(intent);
			}
			break;
		/**
		 * 下面是资源新增项
		 */
		case R.id.resource_reply:
			Intent intent = new Intent();
			intent.setClass(this, ResourceReply.class);
			intent.putExtra("resid", resId);
			startActivity(intent);
			break;
		case R.id.resource_praise_layout:
			// The praised label set by resPraise blocks a second praise during this screen's life.
			if (resource_praise_text.getText().toString().trim().equals("已赞")) {
				Toast.makeText(this, "不能重复操作", Toast.LENGTH_SHORT).show();
			} else {
				resPraise();
			}
			break;
		case R.id.resource_recommend_layout:
			if (listPubSubItem.size() == 0) {
			} else {
				ResSharePopUpWindow resSharePopUpWindow = new ResSharePopUpWindow(
						this, listPubSubItem, userCode, restitle, url, pic,
						resId, userName);
				resSharePopUpWindow.update();
				// A negative y offset of the title bar's height places the popup over the title
				// bar instead of below it.
				resSharePopUpWindow
						.showAsDropDown(findViewById(R.id.tile_layout), 0,
								-(findViewById(R.id.tile_layout).getHeight()));
			}
			break;
		case R.id.resource_resotre_layout:
			// Collected ("0") resources are removed, and any other state adds the collection.
			if (ISRESTORE.equals("0")) {
				// 1,取消收藏
				deletRestore();
			} else {

				// 0,收藏
				resRestore();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Popuptwindow
	 */
	private void initPopuptWindow() {
		// Full-screen search overlay on a translucent background, shown over the title bar.
		View popupWindow = LayoutInflater.from(this).inflate(
				R.layout.resource_popupwindow, null);
		final PopupWindow mPopupWindow = new PopupWindow(popupWindow,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		final EditText editText = (EditText) popupWindow
				.findViewById(R.id.search_edit);
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Toggles the soft keyboard so the user can type into the search field.
		inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		popupWindow.findViewById(R.id.search_btn).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						String puttext = editText.getText().toString().trim();
						// Builds the search from the intent's original url extra, not the current
						// field, with the account and the typed text URL-encoded.
						String url = getIntent().getStringExtra("url")+"?loginUsercode="+jid+"&activityName="+URLEncoder.encode(puttext);
						webView.loadUrl(url);
						mPopupWindow.dismiss();
						
						
					}
				});

		ColorDrawable dw = new ColorDrawable(0xb0000000);
		mPopupWindow.setBackgroundDrawable(dw);
		// Focusable lets the search field receive key input and lets back dismiss the popup.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setAnimationStyle(R.style.AnimTop2);
		mPopupWindow.showAsDropDown(findViewById(R.id.tile_layout), 0,
				-(findViewById(R.id.tile_layout).getHeight()));

		// Tapping outside the inner controls hits the root view and closes the overlay.
		popupWindow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});

	}

	/**
	 * 取消收藏
	 */
	private void deletRestore() {
		((MyApplication) getApplication()).getNetInterFace().deleteCollectedRes(
				token, resZhuJian, new HttpGetInterFace() {
					@Override
					public void onStart() {

					}

					@Override
					public void onResult(String result) {
						// Success holds a nested JSON string. Type "0" means the collection was
						// removed, and any other type restores the collected look. Parse errors
						// are ignored and leave the state unchanged.
						try {
							if (result != null && result.length() > 0) {
								JSONObject object1 = new JSONObject(result);
								String succesString = PreferencesUtils.isNull(object1,
										"Success");
								if (succesString != null
										&& succesString.length() > 0) {
									JSONObject jsonObject2 = new JSONObject(
											succesString);
									String type = PreferencesUtils.isNull(jsonObject2,
											"type");
									// {“type” : “0”,”msg”:” 注解”}
									if (type.equals("0")) {
										ISRESTORE = "1";
										resource_restore_imv
												.setImageDrawable(getResources()
														.getDrawable(
																R.drawable.resource_not_restore_bg));
										resource_restore_text
												.setTextColor(Color.parseColor("#FFFFFF"));
										resource_restore_text.setText("收藏");
									} else {
										ISRESTORE = "0";
										resource_restore_imv
												.setImageDrawable(getResources()
														.getDrawable(
																R.drawable.resource_restore_bg));
										resource_restore_text
												.setTextColor(Color.parseColor("#FFB642"));
										resource_restore_text.setText("取消收藏");
									}
								}
							}
						} catch (Exception e) {
						}
					}
				});
	}

	/**
	 * 判断是否已经收藏
	 */
	private void getIsRestore() {
		((MyApplication) getApplication()).getNetInterFace().getIsCollected(token,
				resId, userCode, new HttpGetInterFace() {
					@Override
					public void onStart() {

					}

					@Override
					public void onResult(String result) {
						try {
							if (result != null && result.length() > 0) {
								JSONObject object1 = new JSONObject(result);
								String succesString = PreferencesUtils.isNull(object1,
										"Success");
								if (succesString != null
										&& succesString.length() > 0) {
									JSONObject jsonObject2 = new JSONObject(
											succesString);
									// The server type becomes ISRESTORE directly, and msg is kept
									// for a later removal.
									ISRESTORE = PreferencesUtils.isNull(
											jsonObject2, "type");
									resZhuJian = PreferencesUtils.isNull(jsonObject2,
											"msg");
									if (ISRESTORE.equals("0")) {
										resource_restore_imv
												.setImageDrawable(getResources()
														.getDrawable(
																R.drawable.resource_restore_bg));
										resource_restore_text
												.setTextColor(Color.parseColor("#FFB642"));
										resource_restore_text.setText("取消收藏");
									} else {
										resource_restore_imv
												.setImageDrawable(getResources()
														.getDrawable(
																R.drawable.resource_not_restore_bg));
										resource_restore_text
												.setTextColor(Color.parseColor("#FFFFFF"));
										resource_restore_text.setText("收藏");
									}
								}
							}
						} catch (Exception e) {
						}
					}
				});
	}

	/**
	 * 资源收藏
	 */
	private void resRestore() {
		((MyApplication) getApplication()).getNetInterFace().postResourceAction(
				"resCollection_add", token, resId, userCode, userName, schoolId,
				new HttpGetInterFace() {
					@Override
					public void onStart() {

					}
					@Override
                    public void onResult(String result) {
                        try {
                            if (result != null && result.length() > 0) {
                                JSONObject object = new JSONObject(result);
                                // Type "0" marks success and keeps msg in resZhuJian, so a later
                                // tap can remove the collection. An empty type changes nothing.
                                String ret = PreferencesUtils.isNull(object, "Success");
                                JSONObject jsonObject2 = new JSONObject(ret);
                                String type = PreferencesUtils.isNull(jsonObject2, "type");
                                // {“type” : “0”,”msg”:” 注解”}
                                if (type != null && type.length() > 0) {
                                    if (type.equals("0")) {
                                        ISRESTORE = "0";
                                        resZhuJian = PreferencesUtils.isNull(jsonObject2, "msg");
                                        Toast.makeText(WebviewActivity.this, "收藏成功！",
                                                Toast.LENGTH_SHORT).show();
                                        resource_restore_imv.setImageDrawable(getResources()
                                                .getDrawable(R.drawable.resource_restore_bg));
                                        resource_restore_text.setTextColor(Color
                                                .parseColor("#FFB642"));
                                        resource_restore_text.setText("取消收藏");
                                    } else {
                                        Toast.makeText(WebviewActivity.this, "收藏失败！",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
				});
	}

	/**
	 * 资源点赞
	 */
	private void resPraise() {
		((MyApplication) getApplication()).getNetInterFace().postResourceAction(
				"resZan", token, resId, userCode, userName, schoolId,
				new HttpGetInterFace() {
					@Override
					public void onStart() {

					}
					@Override
                    public void onResult(String result) {
                        try {
                            if (result != null && result.length() > 0) {
                                JSONObject object = new JSONObject(result);
                                String ret = PreferencesUtils.isNull(object, "Success");
                                JSONObject jsonObject2 = new JSONObject(ret);
                                String type = PreferencesUtils.isNull(jsonObject2, "type");
                                // {“type” : “0”,”msg”:” 注解”}
                                if (type != null && type.length() > 0) {
                                    // Success switches to the praised icon and label. onClick
                                    // later compares against that label to refuse repeats.
                                    if (type.equals("0")) {
                                        resource_praise_imv
                                                .setImageDrawable(getResources()
                                                        .getDrawable(
                                                                R.drawable.resource_praise_bg));
                                        resource_praise_text.setTextColor(Color
                                                .parseColor("#FFB642"));
                                        resource_praise_text.setText("已赞");
                                    } else {
                                        Toast.makeText(WebviewActivity.this, "操作失败！",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
	}

	/**
	 * Fetches the reply count and the sender id for messageid. Both are read from the top-level
	 * JSON.
	 */
	private void getReplyCount() {
		((MyApplication) getApplication()).getNetInterFace().getNotifyReplayCount(
				"http://www.campus.example/web/smsphoneshowbackcount.action",
				messageid, jid, token, new HttpGetInterFace() {
					@Override
					public void onStart() {

					}

					@Override
					public void onResult(String result) {
						try {
							if (result != null && result.length() > 0) {
								JSONObject jsonObject = new JSONObject(result);
								sendid = PreferencesUtils.isNull(jsonObject,
										"smsback.sendid");
								reply_count = PreferencesUtils.isNull(jsonObject,
										"count");
								if (reply_count != null
										&& reply_count.length() > 0
										&& !reply_count.equals("null")) {
									// Counts above 99 show the bare number so the label stays
									// short. Example: "120" shows as "120", while "5" shows with
									// the commenters suffix.
									if (Integer.valueOf(reply_count) > 99) {
										replyBtn.setText(reply_count);
									} else {
										replyBtn.setText(reply_count + "人评论");
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Sends the trimmed input as a reply. The progress bar replaces the button until the result
	 * arrives, and the input is cleared only when type is "true".
	 */
	public void replayNotify() {
		String content = replyText.getText().toString().trim();
		((MyApplication) getApplication()).getNetInterFace().sendNotifyReply(
				"http://www.campus.example/web/smsback.action", messageid,
				sendid, jid, content, token, new HttpGetInterFace() {
					@Override
					public void onStart() {
						reply_progressBar.setVisibility(View.VISIBLE);
						replyBtn.setVisibility(View.GONE);
					}

					@Override
					public void onResult(String result) {
						reply_progressBar.setVisibility(View.GONE);
						replyBtn.setVisibility(View.VISIBLE);
						if (result != null) {
							try {
								if (result != null && result.length() > 0) {
									JSONObject object = new JSONObject(result);
									String ret = PreferencesUtils.isNull(object,
											"type");
									if (ret.equals("true")) {
										Toast.makeText(WebviewActivity.this,
												"评论成功!", Toast.LENGTH_SHORT)
												.show();
										replyText.setText("");
									} else {
										Toast.makeText(WebviewActivity.this,
												"评论失败!", Toast.LENGTH_SHORT)
												.show();
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}


	/**
	 * Returns -1 if the downloader throws. downNow treats only 0 as success.
	 */
	private int downFile(String downUrl, String filePath, String fileName) {
		int retValue = -1;
		try {
			retValue = downloader.downFile(downUrl, filePath, fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retValue;
	}

	/*
	 * 停止下载文件
	 */
	private void stopDownLoad() {
		// Stops the downloader and hides the progress through message 0.
		downloader.stopDownLoad();
		mUIHandler.sendEmptyMessage(0);
	}

	/**
	 * Compares canonical paths. Example: folder /sd/amis/file with "a.pdf" gives
	 * /sd/amis/file/a.pdf, which returns true. "../x" resolves to /sd/amis/x and returns false,
	 * and an I/O error also returns false.
	 */
	private static boolean isInsideFolder(File folder, String name) {
		try {
			String base = folder.getCanonicalPath();
			String target = new File(folder, name).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/*
	 * 递归创建文件夹方法
	 */
	private void mkdirs(String filePathString) {
		// Creates missing parent directories as well.
		File file = new File(filePathString);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * The current file-download task, replaced by each downNow call. onKeyDown and onClick cancel
	 * it while it runs.
	 */
	AsyPro asyPro;

	/**
	 * Download UI codes: 0 hides the spinner and text, 1 shows the percentage from the "progress"
	 * bundle value, and 2 shows both starting at 0%.
	 */
	private Handler mUIHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 下载结束,隐藏进度
				spinner.setVisibility(View.GONE);
				loadingText.setVisibility(View.GONE);
				break;
			case 1:
				Bundle bundle = msg.getData();
				int i = bundle.getInt("progress");
				loadingText.setText(i + "%");
				break;
			case 2:
				spinner.setVisibility(View.VISIBLE);
				loadingText.setVisibility(View.VISIBLE);
				loadingText.setText("0%");
				break;
			}
		};
	};

	/**
	 * Declared after mUIHandler, so Java's field order hands the downloader an initialized
	 * handler. Moving it above would pass null.
	 */
	HttpDownloader downloader = new HttpDownloader(mUIHandler);

	/**
	 * Methods page script calls through the bandroid name. WebView runs them on a background
	 * thread rather than the UI thread.
	 */
	class BAndroid {
		@JavascriptInterface
		public void showImgs(String path, String position) {
			/** 初始化参数 */
			Intent intent = new Intent(WebviewActivity.this,
					ImagePagerActivity.class);
			Bundle b = new Bundle();
			List<String> list = new ArrayList<String>();
			// Entries are separated by ';' and only the second comma field of each is kept.
			// Example: "a,u1;b,u2" gives [u1, u2], and an entry without a comma throws.
			String nameVaList[] = path.split(";");
			for (int i = 0; i < nameVaList.length; i++) {
				list.add(nameVaList[i].split(",")[1]);
			}
			b.putStringArrayList("imgs", (ArrayList<String>) list);
			b.putInt("img_position", Integer.valueOf(position));
			intent.putExtras(b);
			startActivity(intent);
		}

		@JavascriptInterface
		public void playView(String path) {
			intent2VideoPlayer(path);
		}

		/**
		 * The DownFile constructor throws for names that leave the download folder. That exception
		 * and any other are swallowed here.
		 */
		@JavascriptInterface
		public void processFile(String downUrl, String fileName) {
			try{
			new DownFile(downUrl, fileName).downNow();
			}catch (Exception e) {
			}
		}

		@JavascriptInterface
		public void playAudio(String path, String position) {
			// Sleeps half a second on the bridge thread before opening the audio screen. The path
			// is passed unchanged in the "name,url,duration;" format.
			try {
				Thread.sleep(500); // 设置暂停的时间 0.5 秒
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent();
			intent.setClass(WebviewActivity.this,
					ResourceAudio.class);
			intent.putExtra("paly_num",
					Integer.valueOf(position));
			intent.putExtra("path",path);
			startActivity(intent);
		}

		@JavascriptInterface
		public void close() {
			finish();
		}
	}

	/**
	 * Validates the target name and runs one download on an AsyPro task. Construction already
	 * creates the folder.
	 */
	public class DownFile {
		private String mDownUrl;
		private String mFilePatth;
		private String mFileName;

		public DownFile(String downURl, String fileName) {
			mDownUrl = downURl;
			mFilePatth = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/amis/file";
			WebviewActivity.this.mkdirs(mFilePatth);
			// Spaces and colons are removed before the folder check. Example: "my file:1.pdf"
			// becomes "myfile1.pdf".
			mFileName = fileName.replaceAll(" ", "").replaceAll(":", "");
			if (!isInsideFolder(new File(mFilePatth), mFileName)) {
				throw new IllegalArgumentException(fileName);
			}
		}

		public void downNow() {
			// Each call replaces asyPro. onProc shows 0%, onProcing runs the blocking download,
			// and onPost opens or reports the result and then hides the progress.
			asyPro = new AsyPro();
			asyPro.setProcInterface(new ProInterface() {
				@Override
				public String onProcing(Object obj) {
					int retValue = downFile(mDownUrl, mFilePatth, mFileName);
					return retValue == 0 ? "success" : "false";
				}

				@Override
				public void onProc() {
					mUIHandler.sendEmptyMessage(2);
				}

				@Override
				public void onPost(String result) {
					if (result.equals("success")) {
						Uri uri = Uri.fromFile(new File(mFilePatth + "/"
								+ mFileName));
						Intent intent = new Intent(Intent.ACTION_VIEW);
						// 由系统根据文件类型选择打开方式
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// A generic application type lets the system pick a viewer app for the
						// downloaded file.
						intent.setDataAndType(uri, "application/*");
						startActivity(intent);
					} else {
						Toast.makeText(WebviewActivity.this,
								"文件下载失败，请重新下载！", Toast.LENGTH_SHORT).show();
					}
					mUIHandler.sendEmptyMessage(0);
				}
			});
			asyPro.execute("");
		}
	}
	
	/**
	 * Downloads through FinalHttp into the same folder. It returns 1 whether or not the download
	 * starts, and failures surface only through the callbacks.
	 */
	public int DownFile(String urlString, String fileName) {
		try {

			String mFilePatth = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/amis/file";
			// 创建目录
			File file = new File(mFilePatth);
			if (!file.exists()) {
				// mkdir creates only the last directory, so it requires the parent to exist
				// already.
				file.mkdir();
			}
			if (!isInsideFolder(file, fileName)) {
				throw new IllegalArgumentException(fileName);
			}
			// 删除旧文件
			File ApkFile = new File(mFilePatth, fileName);
			// Any earlier file with this name is deleted first, so the download writes a fresh
			// file.
			if (ApkFile.exists()) {
				ApkFile.delete();
			}

			FinalHttp fh = new FinalHttp();
			fh.download(
					urlString,
					Environment.getExternalStorageDirectory()
							.getAbsolutePath() + "/amis/file/" + fileName,
					new AjaxCallBack<File>() {
						@Override
						public void onLoading(long count, long current) {
							super.onLoading(count, current);

							// Example: count 200 and current 50 give (50/200)*100 = 25, sent as
							// message 1.
							int progress = (int) (((float) current / count) * 100);
							Bundle bundle = new Bundle();
							bundle.putSerializable("progress", progress);
							Message msg = new Message();
							msg.setData(bundle);
							msg.what = 1;
							if (mUIHandler != null) {
								mUIHandler.sendMessage(msg);
							}

						}

						@Override
						public void onStart() {
							mUIHandler.sendEmptyMessage(2);
							super.onStart();
						}

						@Override
						public void onFailure(Throwable t, String strMsg) {
							Toast.makeText(WebviewActivity.this,
									"文件下载失败，请重新下载！", Toast.LENGTH_SHORT).show();
							mUIHandler.sendEmptyMessage(0);
							super.onFailure(t, strMsg);
						}

						@Override
						public void onSuccess(File t) {
							// 下载完成,打开文件
							Uri uri = Uri.fromFile(new File(mFilePatth + "/"
									+ fileName));
							Intent intent = new Intent(Intent.ACTION_VIEW);
							// 由系统根据文件类型选择打开方式
							intent.addCategory(Intent.CATEGORY_DEFAULT);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setDataAndType(uri, "application/*");
							startActivity(intent);
							mUIHandler.sendEmptyMessage(0);
							super.onSuccess(t);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 1;

	}
}
