/*
 * Fills NoticeShowActivity's notice list from a paged reply, turning each RET_LIST entry into a
 * CampusNotice with its send date and decoded message. The activity's page field, which
 * RefreshPageTask or NextPageTask sets before loadNotices, decides two things: whether the list is
 * cleared first, which happens at page 0, and which message an empty page produces. Every path
 * dismisses the progress dialog.
 */
package com.valletro.building.mylibrary.activity;

import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.valletro.building.mylibrary.model.CampusNotice;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class NoticeListHandler extends AsyncHttpResponseHandler {
    final NoticeShowActivity activity;

    NoticeListHandler(NoticeShowActivity activity) {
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
                activity. refreshView.setVisibility(View.VISIBLE);
                JSONObject jb = new JSONObject(new String(arg2, "UTF-8"));
                JSONArray jba = jb.getJSONArray("RET_LIST");
                String success = jb.getString("SUCCESS");
                // An empty page means one of two things. At page 0 there are no notices at all, so
                // the refresh view is hidden. Above page 0 the data has simply run out.
                if(jba.length()>0){
                    // Only the first page replaces the list, and later pages are appended to it.
                    if(activity.page==0){
                        activity.notices.clear();
                    }
                    for (int j = 0; j < jba.length(); j++) {
                        // jb is reused for the current entry, since the outer object is no longer
                        // needed once RET_LIST has been read.
                        jb = jba.getJSONObject(j);
                        CampusNotice campusNotice = new CampusNotice();
                        // SMSMESSAGE holds Base64 text, matching how SendNoticeActivity encodes
                        // outgoing messages, and flag 0 is Base64.DEFAULT. The decoded bytes
                        // become a String in the platform default charset, which is UTF-8 on
                        // Android.
                        byte[] smsMessage = jb.getString("SMSMESSAGE").getBytes("UTF-8");
                        String message = new String(Base64.decode(smsMessage,0,smsMessage.length,0));
                        campusNotice.setSendDate(jb.getString("SEND_DATE"));
                        campusNotice.setNoticeDesc(message);
                        activity.notices.add(campusNotice);
                    }
                    activity.refreshView.finishLoadMore();
                    activity.adapter.notifyDataSetChanged();
                    activity.progressDialog.dismiss();
                } else {
                    if(activity.page>0){
                        activity.refreshView.finishLoadMore();
                        activity.progressDialog.dismiss();
                        Toast.makeText(activity,"已经没有更多数据了!",Toast.LENGTH_LONG).show();
                    }else {
                        activity. refreshView.setVisibility(View.GONE);
                        activity.progressDialog.dismiss();
                        Toast.makeText(activity,"暂无数据!",Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                activity.refreshView.finishLoadMore();
                activity.progressDialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            activity.progressDialog.dismiss();
        }
    }
}
