/*
 * Receives the full contact list for AddFriendsActivity and turns each RET_LIST entry into a
 * Contact. It then shows the list sorted and stores it through writeCache, so CachedFriendsHandler
 * can reuse it while the server's DATA_VERSION stays the same.
 */
package com.valletro.building.mylibrary.activity;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.valletro.building.mylibrary.model.Contact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class FriendsListHandler extends AsyncHttpResponseHandler {
	final AddFriendsActivity activity;

	FriendsListHandler(AddFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
		try {
			Toast.makeText(activity,"网络异常，请检查网络！",Toast.LENGTH_LONG).show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		try {
			if(arg2.length>0){
				JSONObject jb = new JSONObject(new String(arg2,"UTF-8"));
				JSONArray jba = jb.getJSONArray("RET_LIST");
				String SUCCESS = jb.getString("SUCCESS");
				Toast.makeText(activity,SUCCESS,Toast.LENGTH_LONG);
				List<Contact> contactList = new ArrayList<Contact>();
				JSONObject jbo;
				// The cache layout is dataVersion|name,phone;name,phone, which
				// CachedFriendsHandler splits on |, ; and ,. Names and numbers must therefore not
				// contain those characters.
				String cache= activity.dataVersion +"|";
				for(int i =0;i<jba.length();i++){
					jbo= jba.getJSONObject(i);
					Contact contact = new Contact();
					contact.setName(jbo.getString("USER_NAME"));
					contact.setPhone(jbo.getString("PHONE_NUMBER"));
					contact.setMatched("0");
					cache +=jbo.getString("USER_NAME")+","+jbo.getString("PHONE_NUMBER")+";";
					contactList.add(contact);
				}
				// Removes the last character, normally the trailing semicolon, so "7|Ann,139;"
				// becomes "7|Ann,139". With an empty RET_LIST it removes the bar instead and
				// leaves just "7", which the reader treats as a cache with no entries.
				String cacheTemp= cache.substring(0,cache.length()-1);
				activity.writeCache(cacheTemp);
				activity.contacts = activity.buildSortedContacts(contactList);
				Collections.sort(activity.contacts,activity.pinyinComparator);
				activity.adapter.updateList(activity.contacts);
			} 
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
