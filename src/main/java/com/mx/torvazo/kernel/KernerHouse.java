/*
 * Keeps one shared, in-memory copy of the user's contact groups and contacts, with a few UI flags,
 * for the whole app. loadRousterFromDb copies groups and contacts out of the database and passes
 * each non-empty group to addRousterGroup. addRousterGroup keeps a placeholder group with id
 * "HEAD" at index 0 and puts "wdhy" at index 1. The lookup, update and sort methods all scan
 * listGroups in order. clear() resets every field and drops the singleton, so the next instance()
 * call builds a fresh object.
 */
package com.mx.torvazo.kernel;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.model.StudyGroup;
import com.mx.torvazo.model.StudyRouster;
import com.mx.torvazo.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 联系人数据实例表
 */

public class KernerHouse {

	private static KernerHouse instance = null;

	private List<StudyGroup> listGroups = new ArrayList<StudyGroup>();
	
	private List<StudyRouster> mUpdateRosterList= new ArrayList<StudyRouster>();

	public  List<Activity> mActivityList = new ArrayList<Activity>();

	private String mChatFromJid = "";

	private boolean bKeyDownHome = false;
	
	private StudyRouster myInfo = null;
	
	private boolean bLoadRouster = false;
	
	private boolean bPubsubUi = false;//是否是在公众号界面
	
	/**
	 * Calls finish() on every tracked activity, then keeps only the new one, so after this call
	 * the list holds exactly one entry.
	 */
	public void addActivity(Activity activity) {
		for (int i = 0; i < mActivityList.size(); i++) {
			mActivityList.get(i).finish();
		}
		mActivityList.clear();
		mActivityList.add(activity);
	}

	/**
	 * The lock covers only creation. Once clear() has set instance to null, the next call creates
	 * a new object, while callers still holding the old reference keep using the old one.
	 */
	public static synchronized KernerHouse instance() {
		if (null == instance) {
			instance = new KernerHouse();
		}
		return instance;
	}
	
	public StudyRouster getMyInfo(Context context){
		// The match below is an exact, case-sensitive equals on the trimmed stored username. The
		// result is null when the "wdhy" group is not loaded or no contact matches.
		String login = PreferencesUtils.getSharePreStr(context, "account_username").trim();
		StudyGroup grouGroup = findRousterGroup("wdhy");
		if (grouGroup != null) {
			List<StudyRouster> rousterList = grouGroup.getRousterList();
			for( int j=0;j<rousterList.size(); j++ ){
				StudyRouster r = rousterList.get(j);
				if( r.getJid().equals(login) ){
					return r;
				}
			}
		}else{
			return null;
		}
		return null;
	}
	
	public void setPusubUi(boolean arg){
		bPubsubUi = arg;
	}
	
	public boolean getPubsubUi(){
		return bPubsubUi;
	}
	
	public void setLoadRouster(boolean arg){
		bLoadRouster = arg;
	}
	
	public boolean bIsLoadRouster( ){
		return bLoadRouster;
	}
	/**
	 * 从数据库中读取联系人信息
	 */
	public void loadRousterFromDb(Context context) {
		// Fresh group and contact objects are built from each queried row, so the objects filled
		// by the database query are not the ones kept in listGroups.
		List<StudyGroup> groupList = new ArrayList<StudyGroup>();
		DBManager.Instance(context).getRousterDb().queryGroup(groupList);
		for (int i = 0; i < groupList.size(); i++) {
			StudyGroup g = new StudyGroup();
			g.setType(groupList.get(i).getType());
			g.setCode(groupList.get(i).getCode());
			g.setVer(groupList.get(i).getVer());
			g.setName(groupList.get(i).getName());
			g.setId(groupList.get(i).getId());
			Log.i("*****************", g.getCode());
			Log.i("!!!!!!!!!!!!!!!!!", g.getName());
			List<StudyRouster> rousterList = new ArrayList<StudyRouster>();
			DBManager.Instance(context).getRousterDb().queryRousterByGroupId(g.getId(), rousterList,0);
			for (int j = 0; j < rousterList.size(); j++) {
				StudyRouster rouster = new StudyRouster();
				rouster.setBDAY(rousterList.get(j).getBDAY());
				rouster.setFn(rousterList.get(j).getFn());
				rouster.setGroupId(rousterList.get(j).getGroupId());
				rouster.setHeadImage(rousterList.get(j).getHeadImage());
				rouster.setJid(rousterList.get(j).getJid());
				rouster.setLocal(rousterList.get(j).getLocal());
				rouster.setORGNAME(rousterList.get(j).getORGNAME());
				rouster.setName(rousterList.get(j).getName());
				rouster.setNickName(rousterList.get(j).getNickName());
				rouster.setNote(rousterList.get(j).getNote());
				rouster.setSex(rousterList.get(j).getSex());
				rouster.setROLE(rousterList.get(j).getROLE());
				rouster.setSignature(rousterList.get(j).getSignature());
				rouster.setHeadUrl(rousterList.get(j).getHeadUrl());
				rouster.setType(rousterList.get(j).getType());
				rouster.setLevel(rousterList.get(j).getLevel());
				g.addRouster(rouster);
			}
			// Empty groups are skipped. A group whose id is already present is ignored by
			// addRousterGroup, so reloading without clearing keeps the earlier objects.
			if (g.getRousterList().size() > 0) {
				addRousterGroup(g);
			}
		}
	}
	
	public StudyRouster findRousterById(String group,String rousterJid){
		StudyGroup g = findRousterGroup(group);
		if(g != null){
			List<StudyRouster>  rousterList  = g.getRousterList();
			for(int i=0;i<rousterList.size();i++){
				StudyRouster r = rousterList.get(i);
				if(r.getJid().equals(rousterJid)){
					return r;
				}
			}
		}else{
			return null;
		}
		return null;
	}

	/**
	 * 设置消息指向JID
	 */
	public void setChatFromJid(String chatFromJid) {
		mChatFromJid = chatFromJid;
	}

	/**
	 * 获取消息指向JID
	 */
	public String getChatFromJid() {
		return mChatFromJid;
	}
	
	/**
	 * 添加分组
	 * */
	public void addRousterGroup(StudyGroup group) 
	{
		int size = listGroups.size( );
		boolean bFind = false;
		// Example: on an empty list, adding "wdhy" inserts HEAD at 0, giving [HEAD, wdhy]. Adding
		// "abc" then appends it, giving [HEAD, wdhy, abc]. If "abc" came first, the list would be
		// [HEAD, abc], and "wdhy" would still go to index 1.
		for( int i=0;i<size; i++ ){
			StudyGroup g = listGroups.get(i);
			if(g.getId().equals(group.getId())){
				return;
			}else if(g.getId().equals("HEAD")){
				bFind = true;
			}
		}
		
		// The HEAD placeholder is inserted even when the group being added is "psub", which is
		// itself never stored.
		if(!bFind){
			StudyGroup g = new StudyGroup();
			g.setId("HEAD");
			Log.i("4--------------------------","插入通head录分组");
			listGroups.add( 0,g );
		}
		if(!group.getId().equals("psub")) //pubsub不显示
		{
			if(group.getId().equals("wdhy")){
				Log.i("5--------------------------",group.getName());
				// Index 1 is always valid here, because HEAD is guaranteed to sit at index 0 by
				// this point.
				listGroups.add(1, group);
			}else{
				listGroups.add(group);
				Log.i("6--------------------------",group.getName());
			}
		}
	}
	
	/**
	 * 根据GROUP ID找到对应联系人分组
	 * */
	public StudyGroup findRousterGroup( String id )
	{
		int size = listGroups.size( );
		StudyGroup g = null;
		for( int i=0;i<size; i++ ){
			g = listGroups.get(i);
			if(g.getId().equals(id)){
				return g;
			}
		}
		return null;
	}
	
	/**
	 * 获取分组总集
	 * */
	public List<StudyGroup> getRousterGroup( )
	{
		return listGroups;
	}
	
	/**
	 * 更新JID对应联系人状态
	 * */
	public void updateRousterStatus(int nStatus,String jid)
	{
		int size = listGroups.size( );
		for( int i=0;i<size; i++ ){
			StudyGroup grouGroup = listGroups.get(i);
			List<StudyRouster>  rousterList  = grouGroup.getRousterList();
			// Every group is scanned, so a jid that appears in several groups is updated in each
			// one.
			for( int j=0;j<rousterList.size(); j++ ){
				StudyRouster r = rousterList.get(j);
				if( r.getJid().equals(jid) ){
					r.setStatus(nStatus);
					// Collections.sort is stable, so sorting by pinyin first and then by status
					// gives status order with pinyin order inside each status.
					Collections.sort(rousterList,new PinyinComparator());
					Collections.sort(rousterList,new RousterStatusComparator());
				}
			}
		}
	}
	
	public void updateRouster(StudyRouster s){
		StudyGroup g = findRousterGroup("wdhy");
		if(g != null){
			List<StudyRouster>  rousterList  = g.getRousterList();
			for(int i=0;i<rousterList.size();i++){
				StudyRouster r = rousterList.get(i);
				// Only the "wdhy" group is searched. Profile fields are copied onto the existing
				// object, so any list or view holding that object sees the change. Only the first
				// match is updated.
				if(r.getJid().equals(s.getJid())){
					r.setBDAY(s.getBDAY());
					r.setFn(s.getFn());
					r.setGroupId(s.getGroupId());
					r.setHeadImage(s.getHeadImage());
					r.setJid(s.getJid());
					r.setLocal(s.getLocal());
					r.setORGNAME(s.getORGNAME());
					r.setName(s.getName());
					r.setNickName(s.getNickName());
					r.setNote(s.getNote());
					r.setSex(s.getSex());
					r.setROLE(s.getROLE());
					r.setSignature(s.getSignature());
					return;
				}
			}
		}
	}
	
	/**
	 * 根据JID获取联系人
	 * */
	public StudyRouster findRousterByJid(String jid)
	{
		int size = listGroups.size( );
		for ( int i=0;i<size; i++ ){
			StudyGroup grouGroup = listGroups.get(i);
			List<StudyRouster>  rousterList  = grouGroup.getRousterList();
			for( int j=0;j<rousterList.size(); j++ ){
				StudyRouster r = rousterList.get(j);
				if( r.getJid().equals(jid) ){
					return r;
				}
			}
		}
		return null;
	}
	
	/**
	 * 联系人拼音排序
	 * */
	public class PinyinComparator implements Comparator<StudyRouster>
	{
		@Override
		public int compare(StudyRouster o1, StudyRouster o2) 
		{
			String py1 = o1.getPinying();
			String py2 = o2.getPinying();
			// A null pinyin is treated as empty.
			if ( py1 == null ){
				py1 = "";
			}
			if ( py2 == null ){
				py2 = "";
			}

			// Blank or whitespace-only pinyin sorts before any text. Other values use
			// case-sensitive String.compareTo, so "Li" sorts before "li".
			if(isEmpty(py1) && isEmpty(py2))
				return 0;
			if(isEmpty(py1))
				return -1;
			if(isEmpty(py2))
				return 1;

			return py1.compareTo(py2);
		}
		
		private boolean isEmpty(String str){
			return "".equals(str.trim());
		}
	}
	
	/**
	 * 联系人状态排序
	 * */
	public class RousterStatusComparator implements Comparator<StudyRouster> 
	{

		@Override
		public int compare(StudyRouster o1, StudyRouster o2) 
		{
			int val1 = o1.getStatus();
			int val2 = o2.getStatus();
			// Higher status sorts first; for example, statuses 0, 2, 1 become 2, 1, 0.
			if(val2 < val1){
				return -1;
			}else if(val2 == val1){
				return 0;
			}else{
				return 1;
			}
		}
	}
	
	public void sortRousterPingyin(){
		int size = listGroups.size( );
		for ( int i=0;i<size; i++ ){
			StudyGroup grouGroup = listGroups.get(i);
			List<StudyRouster>  rousterList  = grouGroup.getRousterList();
			Collections.sort(rousterList,new PinyinComparator());
		}
	}
	
	public boolean findRousterIsExist(String jid){
		StudyGroup grouGroup = findRousterGroup("wdhy");
		if (grouGroup != null) {
			List<StudyRouster>  rousterList  = grouGroup.getRousterList();
			for( int j=0;j<rousterList.size(); j++ ){
				StudyRouster r = rousterList.get(j);
				// Unlike getMyInfo and findRousterById, this match ignores case.
				if(r.getJid().toLowerCase().equals(jid.toLowerCase()) ){
					return true;
				}
			}
		}else{
			return false;
		}
		return false;
		
	}
	
	/**
	 * Home键状态判断
	 * */
	public void setKeyHomeDown(Boolean down)
	{
		bKeyDownHome = down;
	}
	public Boolean getKeyHomeDown(){
		return bKeyDownHome;
	}
	
	/**
	 * 清除所有联系人信息
	 * */
	public void clearDate(){
		for(int i=0;i<listGroups.size();i++){
			StudyGroup  g = listGroups.get(i);
			g.clear();
		}
		listGroups.clear();
	}
	
	public void clearDataByGroupId(String id){
		int size = listGroups.size( );
		for ( int i=0;i<size; i++ ){
			StudyGroup grouGroup = listGroups.get(i);
			// Only the first group with the matching id is removed. The break matters because
			// removal shifts later indexes while size stays cached.
			if(grouGroup.getId().equals(id)){
				grouGroup.clear();
				listGroups.remove(i);
				break;
			}
		}
	}
	
	public void clearAll(){
		int size = listGroups.size( );
		for ( int i=0;i<size; i++ ){
			StudyGroup grouGroup = listGroups.get(i);
			List<StudyRouster>  rousterList  = grouGroup.getRousterList();
			// Empties each contact list directly rather than calling the group's clear().
			rousterList.clear();
		}
		listGroups.clear();
	}
	
	
	public List<StudyRouster> getUpdateList(){
		return mUpdateRosterList;
	}
	/**
	 * 客户端退出后清除KERNER中数据
	 * */
	public void clear( )
	{
		bLoadRouster = false;
		mChatFromJid = "";
		clearDate( );
		listGroups.clear( );
		bKeyDownHome = false;
		myInfo = null;
		// Dropping the static reference makes the next instance() call create a new object.
		instance = null;
		bPubsubUi = false;
		mActivityList.clear();
		mUpdateRosterList.clear();
	}
	
	
	
}
