/*
 * Lets the user pick an image from the gallery (type 0) or take one with CameraActivity (any other
 * type), saves a compressed JPEG copy under a per-ID folder on external storage and shows it in
 * the image view. When the button is pressed, the copy is either sent as an image message by one
 * of two async tasks or posted on the EventBus as an IPitcureSelEvent, and then the activity
 * closes. onActivityResult writes mPitcurePath and btnSend reads it. creatImagePath must run
 * before saveCompressBitmp because it sets saveDir.
 */
package com.mx.torvazo.hb.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.pattern.UnlockGesturePasswordActivity;
import com.lidroid.xutils.BitmapUtils;
import com.mx.torvazo.Interceptor.IPitcureSelEvent;
import com.mx.torvazo.StudyApplication;
import com.mx.torvazo.asynctask.SendMessageAsynEx;
import com.mx.torvazo.asynctask.SendNotifyMessageAsyn;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.kernel.KernerHouse;
import com.mx.torvazo.model.StudyMessage;
import com.mx.torvazo.model.StudyRouster;
import com.mx.torvazo.utils.PreferencesUtils;
import com.mx.torvazo.utils.Tools;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

public class SendPitcureActivity extends Activity implements View.OnClickListener{

    /**
     * Value of the "ID" extra. It names the save folder, is the key for the roster lookup and is
     * the recipient JID of sent messages.
     */
    private String mJid;
    private ImageView mShowImage;
    /**本地路径*/
    private String mPitcurePath;
    /**源始采集到的路径*/
    private String mScrPitcurePath;
    /**
     * 发送还是添加的状态
     */
    private String mMethods;
    /**
     * From the "type" extra. 0 opens the gallery picker and any other value opens CameraActivity.
     */
    private int mType;
    /**
     * Last bitmap built by saveCompressBitmp; destoryImage recycles it.
     */
    private Bitmap photo;
    private String mName,mHeadUrl;
    private TextView mTitleTextView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_send_pitcure);
        mJid = getIntent().getStringExtra("ID");
        mName = getIntent().getStringExtra("name");
        mHeadUrl = getIntent().getStringExtra("headUrl");
        mMethods = getIntent().getStringExtra("methods");
        findViewById(R.id.back).setOnClickListener(this);
        Button btn = (Button) findViewById(R.id.send);
        btn.setOnClickListener(this);
        // mMethods must be non-null here. "send" selects the send label and the message branch of
        // btnSend; any other value selects the add label and the event branch.
        if(mMethods.equals("send")){
            btn.setText("发送");
        } else {
            btn.setText("添加");
        }
        mTitleTextView = (TextView) findViewById(R.id.title);
        mShowImage = (ImageView) findViewById(R.id.image_view);
        
        // The title uses the first value available: the roster nickname for the ID, then a
        // non-empty "name" extra, then the "title" extra, then the raw ID.
        StudyRouster messageRouster = DBManager.Instance(this)
                .getRousterDb().queryByJid("", mJid);
        if (messageRouster != null) {
            mTitleTextView.setText(messageRouster.getNickName());
        } else if(mName != null && !"".equals(mName)){
            mTitleTextView.setText(mName);
        } else if (getIntent().getStringExtra("title") != null) {
            mTitleTextView.setText(getIntent().getStringExtra("title"));
        } else {
            mTitleTextView.setText(mJid);
        }
        // Sets saveDir as a side effect, which every later saveCompressBitmp call depends on.
        if(creatImagePath()!= true){
            finish();
        }
        mType = getIntent().getIntExtra("type", 0);
        // Request code 2 (gallery) and request code 1 (camera) select the matching branches in
        // onActivityResult.
        if(mType == 0){
            Intent local = new Intent("android.intent.action.PICK", null);  
            local.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");  
            startActivityForResult(local, 2);
        } else {
            destoryImage();
            Intent intent = new Intent();
            intent.setClass(SendPitcureActivity.this, CameraActivity.class);
            intent.putExtra("ID", mJid);
            startActivityForResult(intent, 1);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        UnlockGesturePasswordActivity.isOnScreen = true;
    }
 // 保存的路径
    private String saveDir = null;
    /**
     * Builds saveDir as the external directory plus "/" plus the ID and creates it when missing.
     * It returns true only when the external storage state is MEDIA_MOUNTED, and otherwise shows a
     * toast and returns false. The folder is created before the mount check.
     */
    public boolean creatImagePath(){
        boolean bRet = false;
        String filePath = Tools.getExternDir();
        saveDir = filePath +"/"+mJid;
        File file = new File(saveDir);
        if(!file.exists()){
            file.mkdirs();
        }
        // 判断sd卡是否存在
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (!sdCardExist) {
            Toast.makeText(SendPitcureActivity.this, "sdcard无效或没有插入!",
                    Toast.LENGTH_SHORT).show();
        } else {
            bRet = true;
        }
        return bRet;
    }
    /**
     * Names the output file from the current time as "yyyyMMddhhmmss.jpg", where hh is the 12-hour
     * field. Two calls in the same second therefore target the same name, and the stream
     * overwrites that file. It returns the absolute path on success and an empty string on any
     * FileNotFoundException or IOException.
     */
    public String saveCompressBitmp(String iptPitcurePath){
        DateFormat df = new DateFormat();
        Calendar cData = Calendar.getInstance(Locale.CHINA);
        String name = df.format("yyyyMMddhhmmss", cData) + ".jpg";
        File f = new File(saveDir, name);
        String sPath = "";
        try {
            f.createNewFile();
            FileOutputStream fos =  new FileOutputStream(f);
            // The compressed bitmap is kept in the photo field rather than a local, so
            // destoryImage can recycle it.
            photo = Tools.getCompressBitmap(iptPitcurePath, 800, 480);
            // JPEG quality 50 trades image detail for a smaller file to send.
            photo.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            return sPath;
        } catch (IOException e) {
            return sPath;
        }
        sPath = f.getAbsolutePath();
        return sPath;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result from either the camera or the gallery closes the activity.
        if (resultCode == Activity.RESULT_CANCELED) {
            finish();
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) { 
            // CameraActivity returns the captured file in the "path" extra. This is kept so
            // onDestroy can delete the raw capture once the compressed copy exists.
            mScrPitcurePath =  data.getStringExtra("path");
            if(mScrPitcurePath!= null && mScrPitcurePath.length()>0){
                mPitcurePath = saveCompressBitmp(mScrPitcurePath);
                BitmapUtils utils = new BitmapUtils(this);
                utils.display(mShowImage, mPitcurePath);
            } else{
                finish();
            }
        }  else if (requestCode == 2 && resultCode == Activity.RESULT_OK && null != data) {
            //获取图片路径
            Uri selectedImage = data.getData();
            // Resolves the picked content URI to a file path through the MediaStore DATA column.
            // If the cursor is null, has no rows or yields an empty value, the URI's own path
            // component is used instead.
            String[] filePathColumn = { MediaStore.Images.Media.DATA };
            Cursor cursor = getContentResolver().query(selectedImage, 
                    filePathColumn, null, null, null);
            String picturePath = "";
            boolean bFind = false;
            if(cursor != null){
                if(cursor.moveToFirst()){
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    picturePath = cursor.getString(columnIndex);
                }
                cursor.close();
                if(picturePath != null && picturePath.length() > 0){
                    bFind = true;
                }
            }
            if(bFind != true){
                Uri iptPitcurePath= data.getData();     
                picturePath = iptPitcurePath.getPath();
            }
            if(picturePath== null || picturePath.length() == 0){
                finish();
            }
            //压缩图片路径
            try {
                // Any exception here is swallowed, so mPitcurePath keeps its previous value.
                mPitcurePath = saveCompressBitmp(picturePath);
                BitmapUtils utils = new BitmapUtils(this);
                utils.display(mShowImage, mPitcurePath);
            } catch (Exception e) {
                e.getMessage();
            }
        }
        
    } 
    
	private Bitmap getSmallBitmap(String filePath, double ratio){
		BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int th = (int) ((float) options.outHeight/(float) (ratio*100));
        int nInSampem = 1;
        if(th > 1){
            nInSampem = th;
        }
        options.inSampleSize = nInSampem;        
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inInputShareable = true;
        return BitmapFactory.decodeFile(filePath, options);
    }
    
    /**
     * In "send" mode it stops with a toast when the shared network flag is false. The
     * "messageType" extra chooses SendNotifyMessageAsyn for 0 (level taken from the "level" extra,
     * default 3) or SendMessageAsynEx otherwise (fixed level 2). Both build message type 2 from
     * the compressed path. In other modes it posts the path on the EventBus. Both modes then
     * finish.
     */
    public void btnSend(){
        if(mMethods.equals("send")){ //消息发送
            if(!StudyApplication.mIsNetConnect){
                PreferencesUtils.showMsg(this, "网络错误");
                return;
            }
            int messageType = getIntent().getIntExtra("messageType", 0);
            // Sender JID comes from the stored "account_username" preference, trimmed.
            String myJID = PreferencesUtils.getSharePreStr(
            		this, "account_username").trim();
            if(messageType == 0){
                StudyMessage message = new StudyMessage();
                message.setImgContent(mPitcurePath);
                message.setToName(getIntent().getStringExtra("title"));
                message.setFromJID(myJID);
                message.setToJid(mJid);
                message.setMessageType(2);
                message.setLevel(getIntent().getIntExtra("level", 3));
                // Sender avatar and name are filled in only when KernerHouse returns profile info.
                StudyRouster myinfo = KernerHouse.instance().getMyInfo(this);
                if(myinfo!= null){
                message.setFromImageURL(myinfo.getHeadUrl());
                message.setFromName(myinfo.getNickName());
                }
                new SendNotifyMessageAsyn(this,message).execute("");
            } else {
                StudyMessage message = new StudyMessage();
                message.setImgContent(mPitcurePath);
                message.setFromJID(myJID);
                message.setToJid(mJid);
                // Recipient name and avatar are set only from non-empty extras.
                if(mName != null && !"".equals(mName)){
                    message.setToName(mName);
                }
                if(mHeadUrl != null && !"".equals(mHeadUrl)){
                    message.setToImageURL(mHeadUrl);
                }
                message.setMessageType(2);
                message.setLevel(2);
                new SendMessageAsynEx(this, message).execute("");
            }
            finish();
        } else {
            // Subscribers receive the compressed path, which is still null if no image was saved.
            EventBus.getDefault().post(new IPitcureSelEvent(mPitcurePath));
            finish();
        }
    }
    /**
     * Recycles at most once and nulls the field, so repeated calls do nothing.
     */
    private void destoryImage(){
    	 if(photo!= null && !photo.isRecycled()){
    		 photo.recycle();
    		 photo = null;
    	 }
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id==R.id.back){ //返回
            finish();
        } else if(id==R.id.send){  //发送图片
            btnSend();
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    @Override
    protected void onDestroy(){
        super.onDestroy();
        // 删除源始采集到的路径
        if(mScrPitcurePath!= null && mScrPitcurePath.length()>0){
            Tools.deleteFile(mScrPitcurePath);
        }
        
    }
}
