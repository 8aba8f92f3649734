/*
 * Runs one HTTP POST as an Android AsyncTask and reports it through two small callbacks. onStart
 * fires on the UI thread before the request. The post and the UserCredential calls run on a worker
 * thread. The outcome returns on the UI thread as OK with the body, or ERROR with a fixed message.
 * The EXTERN state is never produced here; the handlers emit it themselves.
 */
package com.campus.conmon;

import android.content.Context;
import android.os.AsyncTask;

import com.campus.http.HttpBase;
import com.campus.http.HttpResponseResult;

import java.util.List;

import org.apache.http.NameValuePair;

public class GetNetData extends AsyncTask<String,Void,HttpResponseResult>{
	private HttpStart mStartFace;
	private HttpReslut mResultFace;
	private List<NameValuePair> mNameValuePair;
	private Context mContext;
	private boolean isProcessLogin = false;
	public enum GETDATA_STATE{
		OK,ERROR,EXTERN,
	}
	public interface HttpStart{
		public  void onStart();
	}
	public interface HttpReslut{
		public  void onResult(GETDATA_STATE staus,String result);
	}
	public GetNetData(
			HttpStart iSFace,
			HttpReslut iRFace,
    		List<NameValuePair> nameValuePair,
    		Context  context,boolean islogin){
		mStartFace=iSFace;
		mResultFace=iRFace;
		mNameValuePair =nameValuePair;
		mContext=context;
		isProcessLogin = islogin;
	}
	@Override
	protected void onPreExecute() {
		if(mStartFace!=null)
			mStartFace.onStart();
	}

	@Override
	protected HttpResponseResult doInBackground(String... arg0) {
		// isNeedLogin is called only when the task was built with islogin true. reLogin receives
		// the raw reply string whenever a result object exists.
		UserCredential ref=new UserCredential(mContext);
		if(isProcessLogin)
			ref.isNeedLogin();
		HttpBase req = new HttpBase();
		// Only the first URL argument is used.
		HttpResponseResult result= req.HttpPost(arg0[0], mNameValuePair, mContext);
		if(result!=null)
			ref.reLogin(result.getReturnStr());
		return result;
	}
	@Override
	protected void onPostExecute(HttpResponseResult result) {
		// A null result, a null body and an empty body all map to ERROR, so handlers see OK only
		// with a non-empty string.
		if(result==null||result.getReturnStr()==null||
				result.getReturnStr().length()<=0)
		{
			if(mResultFace!=null)
				mResultFace.onResult(GETDATA_STATE.ERROR,"网络出错");
		}
		else
		{
			if(mResultFace!=null)
				mResultFace.onResult(GETDATA_STATE.OK,result.getReturnStr());
		}

	}

}
