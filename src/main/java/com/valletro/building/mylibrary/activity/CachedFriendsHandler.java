/*
 * Decides whether AddFriendsActivity can show its contact list from the local cache or must fetch
 * it again. The cache that readCache returns has the form version|name,phone;name,phone, as
 * FriendsListHandler writes it. If the cached version equals the reply's DATA_VERSION and SUCCESS
 * is "0", the cached entries are parsed, run through buildSortedContacts, sorted with
 * pinyinComparator and pushed into the adapter. Otherwise loadUserInfo is called with the new
 * version. On a failed request or an empty body, any cached list is still shown, together with a
 * toast.
 */
package com.valletro.building.mylibrary.activity;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.valletro.building.mylibrary.model.Contact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

class CachedFriendsHandler extends AsyncHttpResponseHandler {
    final AddFriendsActivity activity;

    CachedFriendsHandler(AddFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
        try {
            activity.progressDialog.dismiss();
            // readCache may return null when nothing has been cached, and that case only shows the
            // toast.
            String usersCache = activity.readCache();
            if (usersCache != null) {
                // The bar is escaped because split takes a regular expression, and a bare | would
                // split between every character. For example, "7|Ann,139;Bob,138" gives ["7",
                // "Ann,139;Bob,138"].
                String[] cacheList = usersCache.split("\\|");
                // A cache such as "7|" splits to just ["7"] because trailing empty strings are
                // dropped, so a version with no entries only shows the toast.
                if (cacheList.length > 1) {
                    String[] users = cacheList[1].split(";");
                    List<Contact> contactList = new ArrayList<Contact>();
                    for (int i = 0; i < users.length; i++) {
                        Contact contact = new Contact();
                        contact.setMatched("0");
                        // Each entry must contain a comma. Without one, userList[1] throws
                        // ArrayIndexOutOfBoundsException, which the catch swallows, so no list is
                        // shown. Every cached contact starts with matched set to "0".
                        String[] userList = users[i].split(",");
                        contact.setName(userList[0]);
                        contact.setPhone(userList[1]);
                        contactList.add(contact);
                    }
                    // The result replaces activity.contacts, which FriendsScrollListener also
                    // reads, and buildSortedContacts runs before the pinyin sort.
                    activity.contacts = activity.buildSortedContacts(contactList);
                    Collections.sort(activity.contacts, activity.pinyinComparator);
                    activity.adapter.updateList(activity.contacts);
                    Toast.makeText(activity, "网络异常，不能同步通讯录！", Toast.LENGTH_LONG).show();
                    activity.progressDialog.dismiss();
                } else {
                    Toast.makeText(activity, "网络异常，不能同步通讯录！", Toast.LENGTH_LONG).show();
                    activity.progressDialog.dismiss();
                }
            } else {
                Toast.makeText(activity, "网络异常，不能同步通讯录！", Toast.LENGTH_LONG).show();
                activity.progressDialog.dismiss();
            }
            activity.progressDialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
        try {
            if (arg2.length > 0) {
                JSONObject jb = new JSONObject(new String(arg2, "UTF-8"));
                String SUCCESS = jb.getString("SUCCESS");
                String ERRORINFO = jb.getString("ERRORINFO");
                String DATA_VERSION = jb.getString("DATA_VERSION");
                String usersCache = activity.readCache();
                if (usersCache != null) {
                    String[] cacheList = usersCache.split("\\|");
                    // The cache is reused only when all three conditions hold: it has entries, the
                    // server reports SUCCESS "0", and its stored version equals DATA_VERSION. For
                    // example, a cache of "7|..." with DATA_VERSION "8" goes to loadUserInfo("8")
                    // instead.
                    if (cacheList.length > 1 &&"0".equals(SUCCESS)&&DATA_VERSION.equals(cacheList[0])) {
                        String[] users = cacheList[1].split(";");
                        List<Contact> contactList = new ArrayList<Contact>();
                        for (int i = 0; i < users.length; i++) {
                            Contact contact = new Contact();
                            contact.setMatched("0");
                            String[] userList = users[i].split(",");
                            contact.setName(userList[0]);
                            contact.setPhone(userList[1]);
                            contactList.add(contact);
                        }
                        activity.contacts = activity.buildSortedContacts(contactList);
                        Collections.sort(activity.contacts, activity.pinyinComparator);
                        activity.adapter.updateList(activity.contacts);
                        activity.progressDialog.dismiss();
                    } else {
                        // Hands the server's version to loadUserInfo. The cache prefix that
                        // FriendsListHandler writes later comes from activity.dataVersion.
                        activity.loadUserInfo(DATA_VERSION);
                        activity.progressDialog.dismiss();
                    }
                } else {
                    activity.loadUserInfo(DATA_VERSION);
                    activity.progressDialog.dismiss();
                }

            } else {
                // An empty body takes the same path as onFailure and falls back to whatever cache
                // exists.
                String usersCache = activity.readCache();
                if (usersCache != null) {
                    String[] cacheList = usersCache.split("\\|");
                    if (cacheList.length > 1) {
                        String[] users = cacheList[1].split(";");
                        List<Contact> contactList = new ArrayList<Contact>();
                        for (int i = 0; i < users.length; i++) {
                            Contact contact = new Contact();
                            contact.setMatched("0");
                            String[] userList = users[i].split(",");
                            contact.setName(userList[0]);
                            contact.setPhone(userList[1]);
                            contactList.add(contact);
                        }
                        activity.contacts = activity.buildSortedContacts(contactList);
                        Collections.sort(activity.contacts, activity.pinyinComparator);
                        activity.adapter.updateList(activity.contacts);
                        Toast.makeText(activity, "网络异常，不能同步通讯录！", Toast.LENGTH_LONG).show();
                        activity.progressDialog.dismiss();
                    } else {
                        Toast.makeText(activity, "网络异常，不能同步通讯录！", Toast.LENGTH_LONG).show();
                        activity.progressDialog.dismiss();
                    }
                } else {
                    Toast.makeText(activity, "网络异常，不能同步通讯录！", Toast.LENGTH_LONG).show();
                    activity.progressDialog.dismiss();
                }
                activity.progressDialog.dismiss();
            }
        } catch (Exception ex) {
            // Any parse error, missing key or malformed cache entry ends up here. Only the dialog
            // is dismissed, so the list keeps its previous contents.
            ex.printStackTrace();
            activity.progressDialog.dismiss();
        }
    }
}
