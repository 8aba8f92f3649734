/*
 * Shows one plan record passed in by the caller, asks the server for its current status and lets
 * the user start or stop it or open its related screens. The SafeTrainStruct extra gives the title
 * and yaCode. The status request and every control request report back through ProcessSafeTrain,
 * which fills the shared safeTarinSatus, redraws through iniSafeNetUi, shows a toast and
 * broadcasts the new flag. The click handlers then read safeTarinSatus, so their behaviour depends
 * on the last response received.
 */
package com.campus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.application.MyApplication;
import com.campus.conmon.HttpGetNetData;
import com.campus.conmon.PreferencesUtils;
import com.campus.conmon.SafeTarinSatus;
import com.campus.conmon.SafeTrainStruct;
import com.campus.conmon.Utils;
import com.campus.progress.CashProgress;
import com.mx.torvazo.hb.R;

import java.net.URLEncoder;

import org.json.JSONObject;

public class SafeTrainStartActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra key under which the caller supplies the SafeTrainStruct; startContacts forwards the
     * same struct under this key.
     */
    public final static String SAFE_TRAIN_CODE_KEY = "safetraincoderkey";
    static public String SAFE_IDX_POS = "safe_idx_pos";

    /**
     * One callback type serves both requests; intType decides whether the user permission fields
     * are copied from the response.
     */
    class ProcessSafeTrain implements HttpGetNetData.HttpGetInterFace {
        // 1 为控制 safeTarinContrl 的请求
        // 0 获取方案状态
        private int intType = 0;

        /**
         * 0 is passed by getSafeTrainData and 1 by controlSafetrain.
         */
        public ProcessSafeTrain(int iType) {
            intType = iType;
        }

        @Override
        public void onStart() {
            // A new dialog is made for each request and kept in the outer field so onResult can
            // dismiss it.
            mProgress = new CashProgress(SafeTrainStartActivity.this);
            mProgress.showProgress("请求处理中...");

        }

        @Override
        public void onResult(String result) {
            try {
                // Dismissed before any parsing, so the dialog still closes when the JSON is
                // malformed and the empty catch swallows the error.
                mProgress.chanelProgress();
                mProgress = null;
                JSONObject jsonObject = new JSONObject(result);
                JSONObject jSObject = jsonObject.getJSONObject("data");

                String resultInfo = jSObject.getString("resultInfo");

                // Fields are copied only when bol is true; when it is false, earlier values remain
                // and iniSafeNetUi leaves the screen unchanged.
                JSONObject jObject = jSObject.getJSONObject("solutionTaskList");
                safeTarinSatus.setBol(Utils.getBoolean(jObject, "bol"));
                if (safeTarinSatus.getBol()) {
                    // Only the initial status load (type 0) updates userCode and userFlag, so the
                    // permission seen after a control request is the one from the first load.
                    if (this.intType == 0) {
                        safeTarinSatus.setUserCode(Utils.isNull(jObject, "userCode"));
                        safeTarinSatus.setUserFlag(Utils.getBoolean(jObject, "userFlag"));
                    }
                    safeTarinSatus.setYaCode(Utils.isNull(jObject, "yaCode"));
                    safeTarinSatus.setYaExeCode(Utils.isNull(jObject, "yaExeCode"));
                    safeTarinSatus.setYaFlag(Utils.isNull(jObject, "yaFlag"));
                    // msg is read from the top-level object, not from solutionTaskList like the
                    // other fields.
                    safeTarinSatus.setMsg(Utils.isNull(jsonObject, "msg"));
                }

                iniSafeNetUi();

                Toast.makeText(SafeTrainStartActivity.this, resultInfo, Toast.LENGTH_SHORT).show();

                //  发送广播通信
                Intent inIntent = new Intent(SafefyTrainActivity.SafefyTrainActivity_Broad);
                // Sends back the index the caller supplied, or -1 if none was given, along with
                // the new yaFlag, so receivers of this action can match the entry that changed.
                inIntent.putExtra(SafefyTrainActivity.SAFE_IDX,
                        getIntent().getIntExtra(SafefyTrainActivity.SAFE_IDX, -1));
                inIntent.putExtra(SafefyTrainActivity.sAFE_SATUS, safeTarinSatus.getYaFlag());

                sendBroadcast(inIntent);
            } catch (Exception e) {
            }

        }
    }

    private SafeTrainStruct safeTrainStruct;
    private CashProgress mProgress;
    private WebView webView;
    private ImageView statusImg;
    private Button safeTainTaskBtn, myTaskBtn;
    private TextView safeTrainName;
    /**
     * Starts empty and is written only by ProcessSafeTrain; until a response with bol true
     * arrives, getYaFlag may not hold a value and the click handlers fall into their catch blocks.
     */
    private SafeTarinSatus safeTarinSatus = new SafeTarinSatus();
    /**
     * Assigned in getSafeTrainData and used again by controlSafetrain for later requests.
     */
    MyApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which is why it sits outside the try.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            setContentView(R.layout.campus_safe_start_activity);
            iniTitle("预案控制");
            // Must precede iniUi, because iniUi reads safeTrainStruct to set the title.
            getSafeTrainData();
            iniUi();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 初始化UI 信息
    private void iniUi() {
        try {
            statusImg = (ImageView) findViewById(R.id.train_control);
            statusImg.setOnClickListener(this);

            webView = (WebView) findViewById(R.id.tarin_status_webview);
            // JavaScript is enabled for the execution-record page loaded in iniSafeNetUi.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

            safeTainTaskBtn = (Button) findViewById(R.id.train_task);
            safeTainTaskBtn.setOnClickListener(this);

            myTaskBtn = (Button) findViewById(R.id.my_task);
            myTaskBtn.setOnClickListener(this);

            safeTrainName = (TextView) findViewById(R.id.safetrain_name);
            // This is the last statement, so a missing struct throws only here, after all views
            // and listeners are bound, and leaves only the title blank.
            safeTrainName.setText(safeTrainStruct.getYaTitle());

        } catch (Exception e) {

        }
    }

    // 获取预案传递数据
    private void getSafeTrainData() {
        try {
            // If the extra is missing, getYaCode throws, no status request is sent and the trace
            // is printed.
            safeTrainStruct = (SafeTrainStruct) getIntent().getSerializableExtra(SafeTrainStartActivity.SAFE_TRAIN_CODE_KEY);

            application = (MyApplication) getApplication();
            application.getNetInterFace().getSafeStauts(safeTrainStruct.getYaCode(), new ProcessSafeTrain(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 网络获取后的  设置UI 显示
    private void iniSafeNetUi() {
        try {
            if (safeTarinSatus.getBol()) {

                // Flag "2" counts as running: the stop icon is shown and the page for yaExeCode is
                // loaded. Any other flag shows the start icon and a static not-started message.
                if (safeTarinSatus.getYaFlag().equals("2")) {
                    statusImg.setImageResource(R.drawable.campus_train_stop);
                    // 启动状态 网页显示 任务执行情况
                    String keyUrl = "http://www.safeplan.example/yuanWebInterface/listRecord.action?action=RecordView&revo.yazxCode=%s";
                    String strUrl = String.format(keyUrl, safeTarinSatus.getYaExeCode());

                    webView.loadUrl(strUrl);

                }
                // 非启动状态
                else {
                    statusImg.setImageResource(R.drawable.campus_train_start);
                    String keyHtmString = "<div style=\"text-align:center; vertical-align:middle; line-height:24px;color:7a7a7a\">预案没有启动</div>";
                    webView.loadDataWithBaseURL(null, keyHtmString, "text/html", "utf-8", null);

                    safeTainTaskBtn.setEnabled(false);
                    myTaskBtn.setEnabled(false);

                }

                // 根据预案的操作权限 设置页面元素的属性 可用 或不能用
                if (!safeTarinSatus.getUserFlag()) {
                    safeTainTaskBtn.setEnabled(false);
                    myTaskBtn.setEnabled(false);
                    safeTainTaskBtn.setBackgroundResource(R.drawable.campus_sharp_disable_btn);
                    myTaskBtn.setBackgroundResource(R.drawable.campus_sharp_disable_btn);
                } else {
                    safeTainTaskBtn.setEnabled(true);
                    myTaskBtn.setEnabled(true);
                    safeTainTaskBtn.setBackgroundResource(R.drawable.campus_sharp_ok_btn);
                    myTaskBtn.setBackgroundResource(R.drawable.campus_sharp_recoder_btn);
                }

            }
        } catch (Exception e) {
        }
    }

    // 初始化 标题 Title
    private void iniTitle(String strTile) {


        // The back area and the two header buttons below all route to onClick.
        findViewById(R.id.left_back_layout).setOnClickListener(this);
        TextView tView = (TextView) findViewById(R.id.content_info);
        tView.setText(strTile);

        // 预案详情
        Button btButton = (Button) findViewById(R.id.stop_pre_now);
        // The background is removed so the header buttons show as plain text.
        btButton.setBackgroundDrawable(null);
        btButton.setText("详情");
        btButton.setOnClickListener(this);
        btButton.setVisibility(View.VISIBLE);

        // 通讯录
        Button btbButton2 = (Button) findViewById(R.id.btn_r2);
        btbButton2.setBackgroundDrawable(null);
        btbButton2.setText("通讯录");
        btbButton2.setOnClickListener(this);
        btbButton2.setVisibility(View.VISIBLE);
    }

    // 预案详情
    private void startSafeTrainInfo() {
        try {
            Intent in = new Intent(this, WebviewActivity.class);
            in.putExtra("title","预案详情");
            // The plan is identified by the yaCode from the last status response, not by the
            // struct passed in.
            String url = "http://www.safeplan.example/yuanWebInterface/yaAllView.action?action=pcView&listvo.yaCode="
                    + safeTarinSatus.getYaCode();
            // userName 留作占位符，随后填入两次编码后的真实姓名
            url = url + "&userCode=" + PreferencesUtils.getSharePreStr(this, "USER_NAME")
            		+ "&userName=%s" + "&yaOrgCode=" + PreferencesUtils.getSharePreStr(this, "SCHOOLID");
            // The single %s placeholder receives TRUENAME URL-encoded twice; for example a space
            // becomes "+" after the first pass and "%2B" after the second. An encoding failure is
            // swallowed and nothing is started.
            url = String.format(url, URLEncoder.encode(URLEncoder.encode(PreferencesUtils.getSharePreStr(this, 
            		"TRUENAME"),"UTF-8"),"UTF-8"));
            in.putExtra("url", url);
            startActivity(in);
        } catch (Exception e) {
        }
    }
    
    private void startContacts(){
    	try{
            Intent in = new Intent(this, ContactsActivity.class);
            // Forwards the struct received at launch unchanged.
            in.putExtra(SAFE_TRAIN_CODE_KEY, safeTrainStruct);
            
            startActivity(in);
    	}catch(Exception e){
    		
    	}
    }

    // 启动 预案任务
    private void startSafeTrainTask() {
        // Unlike startMytask, this does not check yaFlag; it relies on iniSafeNetUi having enabled
        // the button.
        try {
            // safe_type 0: 预案任务, 1: 我的任务
            Intent intent = new Intent(this, SafeTrainTaskActivity.class);
            intent.putExtra("safe_type", 0);
            intent.putExtra("safe_train_id", safeTarinSatus.getYaCode());
            intent.putExtra("safe_exe_id", safeTarinSatus.getYaExeCode());
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 启动 我的任务
    private void startMytask() {
        try {
            // If no status has been received yet, getYaFlag may be null, so equals throws and the
            // exception is printed instead of a toast.
            if (safeTarinSatus.getYaFlag().equals("2")) {
                Intent intent = new Intent(this, SafeTrainTaskActivity.class);
                intent.putExtra("safe_type", 1);
                intent.putExtra("safe_train_id", safeTarinSatus.getYaCode());
                intent.putExtra("safe_exe_id", safeTarinSatus.getYaExeCode());
                startActivity(intent);
            } else {
                Toast.makeText(this, "预案没有启动！", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 预案控制
    private void controlSafetrain() {
        try {
            if (!safeTarinSatus.getUserFlag()) {
                Toast.makeText(SafeTrainStartActivity.this, "您没有预案的相关操作权限", Toast.LENGTH_SHORT)
                        .show();
            } else {
                // 根据当前预案状态决定控制指令和执行编号
                String strFlag = "";
                String strExe = "";
                // Mapping from current flag to command: "2" sends "4" with the current execution
                // code; "1" or "4" sends "2" with an empty code; "3" sends "2" with the current
                // code. Any other flag sends two empty strings. The "2" case falls through both
                // later checks, so its values are kept.
                if (safeTarinSatus.getYaFlag().equals("2")) {
                    strFlag = "4";
                    strExe = safeTarinSatus.getYaExeCode();
                }
                if (safeTarinSatus.getYaFlag().equals("1") || safeTarinSatus.getYaFlag().equals("4")) {

                    strFlag = "2";

                } else if (safeTarinSatus.getYaFlag().equals("3")) {

                    strFlag = "2";
                    strExe = safeTarinSatus.getYaExeCode();

                }
                // The reply goes through ProcessSafeTrain(1), so the screen and the broadcast
                // reflect the new flag while userFlag stays as it was.
                application.getNetInterFace().safeTarinContrl(safeTarinSatus.getYaCode(),
                        strExe, strFlag, new ProcessSafeTrain(1));
            }

        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, the page is blanked and the reference dropped before the default handling
        // finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null) {
            webView.loadUrl("about:blank");
            webView = null;

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
            case R.id.content_info:
            case R.id.left_back_layout:
                // Same page cleanup as in onKeyDown, done before finish so the WebView stops
                // loading.
                if (webView != null) {
                    webView.loadUrl("about:blank");
                    webView = null;
                }
                finish();
                break;
            // 预案控制
            case R.id.train_control:
                controlSafetrain();
                break;

            // 预案任务
            case R.id.train_task:
                startSafeTrainTask();
                break;
            // 我的任务
            case R.id.my_task:
                startMytask();
                break;
            // 预案详情
            case R.id.stop_pre_now:
                startSafeTrainInfo();
                break;
            // 通讯录
            case R.id.btn_r2:
            	startContacts();
            	break;
            default:
                break;
        }

    }

}
