/*
 * Reports the outcome of the SMS post that SendNoticeActivity starts. SUCCESS "0" counts as sent
 * and clears the message box, and any other code shows the server's ERRORINFO text. Every path
 * dismisses the activity's progress dialog.
 */
package com.valletro.building.mylibrary.activity;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class SendSmsHandler extends AsyncHttpResponseHandler {
    final SendNoticeActivity activity;

    SendSmsHandler(SendNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
        try {
            activity.progressDialog.dismiss();
            Toast.makeText(activity,"网络异常，请检查网络！",Toast.LENGTH_LONG).show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
        try {
            if(arg2.length>0){
                JSONObject jb = new JSONObject(new String(arg2, "UTF-8"));
                String success = jb.getString("SUCCESS");
                // Both keys must be present even on success, because a missing one throws into the
                // catch, which only dismisses the dialog.
                String errorInfo = jb.getString("ERRORINFO");
                if("0".equals(success)){
                    Toast.makeText(activity,"短信已经发出！",Toast.LENGTH_LONG).show();
                    activity.smsContent.setText("");
                } else {
                    Toast.makeText(activity,errorInfo,Toast.LENGTH_LONG).show();
                }
                activity.progressDialog.dismiss();
            } else {
                activity.progressDialog.dismiss();
                Toast.makeText(activity,"服务器返回数据异常！",Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            activity.progressDialog.dismiss();
        }
    }
}
