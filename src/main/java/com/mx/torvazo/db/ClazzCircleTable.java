/*
 * Keeps a local SQLite cache of class-circle posts in one table, keyed by circle_id and split per
 * account through the msg_owner column. The constructor drops a legacy table and creates the
 * current one, adding its columns from the param schema array. Posts go in and out as FriendModel
 * objects: insertCmd/updateCmd flatten a model into ContentValues and queryCmd fills one back from
 * a cursor row, with image URLs stored as a single comma-joined string. updateFriendsInfo and its
 * threaded twin upsert a downloaded batch and then delete this owner's rows inside the batch's id
 * range that the batch no longer contains. The query methods read posts newest-first by circle_id,
 * optionally filtered by limit_status.
 */
package com.mx.torvazo.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.mx.torvazo.clazzcircle.asyctask.FriendCircleNotice;
import com.mx.torvazo.clazzcircle.model.FriendModel;
import com.mx.torvazo.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级圈表 主表
 **/
public class ClazzCircleTable {//数据库的基本操作
	/**
	 * Column schema as {name, SQL type, length}; addColumn turns each row into an ALTER TABLE, and
	 * the length is only used for VARCHAR columns.
	 */
	private String[][] param = {
			{"create_time", "VARCHAR", "20"},
			{"create_user_account", "VARCHAR", "100"},
			{"create_user_name", "VARCHAR", "100"},
			{"headphoto", "VARCHAR", "50"},
			{"update_user_name", "VARCHAR", "50"},
			{"update_user_account", "VARCHAR", "50"},
			{"update_time", "VARCHAR", "100"},
			{"status", "INTEGER", "1"},
			{"limit_status", "INTEGER", "1"},
			{"resource_type", "INTEGER", "1"},
			{"praise_status", "VARCHAR", "2"},
            {"praiseCount", "INTEGER", "10"},
            {"replyCount", "INTEGER", "10"},
			{"create_time_long", "VARCHAR", "50"},
			{"update_time_long", "VARCHAR", "50"},
			{"content", "VARCHAR", "1000"},
			{"imgcontent", "VARCHAR", "200"},
			{"videocontent", "VARCHAR", "500"},
			{"cachevideourl", "VARCHAR", "500"},
			{"videoimgurl", "VARCHAR", "100"},
			{"videolong", "VARCHAR", "500"},
			{"classname", "VARCHAR", "50"},
			{"circle_type", "VARCHAR", "2"},
			{"isdel", "VARCHAR", "2"},
			{"sharecontenturl", "VARCHAR", "100"},
			{"sharecontent","VARCHAR", "100"},
			{"shareimgurl", "VARCHAR", "100"},
            {"imgsize", "VARCHAR", "10"},

			{"gridImgsBean", "VARCHAR", "20"},
			{"msg_owner", "VARCHAR", "500"}};

	/**
	 * Current table name; several statements below repeat this literal instead of reading the
	 * field, so a rename must change them too.
	 */
	private final String tableName = "tb_ClazzCircle2";
	private SQLiteDatabase mSQLiteDatabase;	// 数据库对象
	private String TAG="tb_ClazzCircle2";

	/**
	 * The table is checked and created here, so the database passed in must already be open.
	 */
	public ClazzCircleTable(SQLiteDatabase mDb) {
		mSQLiteDatabase = mDb;
		this.createTable(tableName);
	}

	/**
	 * Returns true when the checks and DDL ran without an exception, and false when the database
	 * is null or any statement failed, in which case the exception is only printed.
	 */
	private boolean createTable(String tableName) {
		boolean ret = false;
		String CREATE_TABLE = "";
		if (mSQLiteDatabase != null) {
			try {

				// Removes the legacy table so the older layout cannot linger next to the current
				// one.
				if (Utils.tabbleIsExist(mSQLiteDatabase,"tb_ClazzCircle")){
					CREATE_TABLE = String.format("drop table %s ", "tb_ClazzCircle");//删除老版本的table
					mSQLiteDatabase.execSQL(CREATE_TABLE);
				}
				// On a fresh table only the circle_id key is created, and addColumn then adds
				// every param column; addColumn runs only right after creation, so a new param
				// entry reaches only tables created from then on.
				if (!Utils.tabbleIsExist(mSQLiteDatabase,tableName)){//如果表不存在
					CREATE_TABLE = String
							.format("create table %s (circle_id INTEGER(10) primary key)",
									tableName);//创建表

					mSQLiteDatabase.execSQL(CREATE_TABLE);
					//新版的表中增加的字段
					addColumn();
				}

				// Reached both when the table was just created and when it already existed.
				ret = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}


		return ret;
	}

	//增加列项
	private void addColumn(){
		// Each column is checked before its ALTER TABLE, so a column that is already present is
		// skipped rather than added twice.
		for (int i=0;i<param.length;i++) {
			String columnName = param[i][0];
			String typeString = param[i][1];
			String lengthString = param[i][2];
			if (!Utils.checkColumnExists(mSQLiteDatabase, "tb_ClazzCircle2", columnName)) {
				String addColum = "";
				// VARCHAR columns carry their declared length, for example VARCHAR( 1000 ) for
				// content, while INTEGER columns are added with no length.
				if (typeString.equals("VARCHAR")) {
					addColum = String.format("ALTER TABLE '%s' ADD '%s' VARCHAR( %s )", new Object[]{"tb_ClazzCircle2", columnName, lengthString});
				} else if (typeString.equals("INTEGER")) {
					addColum = String.format("ALTER TABLE '%s' ADD '%s' INTEGER", new Object[]{"tb_ClazzCircle2", columnName});
				}
				mSQLiteDatabase.execSQL(addColum);
			}
		}
	}
	/**
	 * Joins the model's image URLs into one comma-separated string by walking the list backwards
	 * and prepending; for ["a","b"], i=1 gives ",b" and i=0 gives ",a,b", which the final trim
	 * turns into "a,b".
	 */
	private  String getImgContentUrl(FriendModel info){
		String imgUrls = "";
		if (info.getImgcontentList()!=null && info.getImgcontentList().size()>0){
			for (int i=info.getImgcontentList().size()-1;i>=0;i--){
				imgUrls= ","+info.getImgcontentList().get(i)+imgUrls;
			}
		}
		// Drops the leading comma; an empty or null list gives "".
		if (imgUrls.length()>0)
			imgUrls =imgUrls.substring(1);
		return imgUrls;
	}
	//插入数据
	private ContentValues insertCmd(FriendModel info,String msg_owner) {

		// circle_id comes from Integer.parseInt on the model's string id, so a non-numeric id
		// throws here and the caller's catch swallows it.
		String imgUrls = getImgContentUrl(info);
		ContentValues values = new ContentValues();
		values.put("circle_id", Integer.parseInt(info.getCircleId()));
		initValuesByModelNoIdOwner(info, imgUrls, values);
		values.put("msg_owner", msg_owner);//用户所属的账户

		return values;
	}
	//更新数据
	private ContentValues updateCmd(FriendModel info,String mUserAccount) {
		String imgUrls =getImgContentUrl(info);
		ContentValues values = new ContentValues();
		// Leaves out circle_id and msg_owner, so an update never changes a row's key or owner;
		// mUserAccount is used only by the caller's WHERE clause.
		initValuesByModelNoIdOwner(info, imgUrls, values);

		return values;
	}

	/**
	 * Writes every stored field except circle_id, msg_owner and cachevideourl; cachevideourl is
	 * written only by updateCacheVideoUrl, so inserts leave it empty and updates keep the path
	 * already saved.
	 */
	private void initValuesByModelNoIdOwner(FriendModel info, String imgUrls, ContentValues values) {
		values.put("create_time", info.getCreateTime());
		values.put("create_user_account", info.getCreateUserAccount());
		values.put("create_user_name", info.getCreateUserName());
		values.put("headphoto", info.getHeadphotoUrl());
		values.put("update_user_name", info.getUpdateUserName());
		values.put("update_user_account", info.getUpdateUserAccount());
		values.put("update_time", info.getUpdateTime());
		values.put("status", info.getStatus());
		values.put("limit_status", info.getLimitStatus());
		values.put("resource_type", info.getResourceType());
		values.put("praise_status", info.getPraiseStatus());
		values.put("praiseCount", info.getPariseCount());
		values.put("replyCount", info.getReplyCount());
		values.put("create_time_long", info.getCreateTimeLong());
		values.put("update_time_long", info.getUpdateTimeLong());
		values.put("content", info.getContent());
		values.put("imgcontent", imgUrls);
		values.put("videocontent", info.getVideocontent());
		values.put("videoimgurl", info.getVideoimgurl());
		values.put("videolong", info.getVideolong());
		values.put("classname", info.getClassame());
		values.put("circle_type", info.getCircle_type());
		values.put("isdel", info.getIsdel());
		values.put("sharecontenturl", info.getShareContenturl());
		values.put("sharecontent", info.getShareContent());
		values.put("shareimgurl", info.getShareImgurl());
		// Only the value from getImgSize2First is stored, and queryCmd hands it back through
		// setImgSize2First.
		values.put("imgsize",info.getImgSize2First());

		values.put("gridImgsBean", info.getGridImgsBean());
	}

	//删除数据
	private String deleteCmd(int circle_id) {
		// The id is formatted into the SQL with %d; no msg_owner condition is added.
		String strCmd = "delete from %s where circle_id=%d";
		strCmd = String.format(strCmd, tableName, circle_id);
		return strCmd;
	}
	//查询数据
	private void queryCmd(Cursor cursor, FriendModel friend) {
		// Reads the row back into the model; the id is turned back into a String to match the
		// model's string-typed id. cachevideourl is not read here, and queryFriendCacheVideoUrl
		// reads it instead.
		friend.setCircleId(cursor.getInt(cursor.getColumnIndex("circle_id"))+"");
		friend.setContent(cursor.getString(cursor.getColumnIndex("content")));

		friend.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
		friend.setCreateUserAccount(cursor.getString(cursor.getColumnIndex("create_user_account")));
		friend.setCreateUserName(cursor.getString(cursor
				.getColumnIndex("create_user_name")));
		friend.setUpdateUserName(cursor.getString(cursor
				.getColumnIndex("update_user_name")));
		friend.setUpdateUserAccount(cursor.getString(cursor
				.getColumnIndex("update_user_account")));
		friend.setUpdateTime(cursor.getString(cursor.getColumnIndex("update_time")));

		friend.setHeadphotoUrl(cursor.getString(cursor.getColumnIndex("headphoto")));
		friend.setPraiseStatus(cursor.getString(cursor
				.getColumnIndex("praise_status")));

		friend.setResourceType(cursor.getInt(cursor
				.getColumnIndex("resource_type")));
		friend.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		friend.setLimitStatus(cursor.getInt(cursor
				.getColumnIndex("limit_status")));
		friend.setPariseCount(cursor.getInt(cursor
				.getColumnIndex("praiseCount")));
		friend.setReplyCount(cursor.getInt(cursor
				.getColumnIndex("replyCount")));
		// The long time columns are stored as text and parsed here, so a value that is not numeric
		// throws and the calling query stops at that row.
		friend.setCreateTimeLong(Long.parseLong(cursor.getString(cursor
				.getColumnIndex("create_time_long"))));
		friend.setUpdateTimeLong(Long.parseLong(cursor.getString(cursor
				.getColumnIndex("update_time_long"))));
		friend.setVideocontent(cursor.getString(cursor.getColumnIndex("videocontent")));
		friend.setVideoimgurl(cursor.getString(cursor.getColumnIndex("videoimgurl")));
		friend.setVideolong(cursor.getString(cursor.getColumnIndex("videolong")));
		friend.setClassname(cursor.getString(cursor.getColumnIndex("classname")));
		friend.setCircle_type(cursor.getString(cursor.getColumnIndex("circle_type")));
		friend.setIsdel(cursor.getString(cursor.getColumnIndex("isdel")));
		friend.setShareContenturl(cursor.getString(cursor.getColumnIndex("sharecontenturl")));
		friend.setShareContent(cursor.getString(cursor.getColumnIndex("sharecontent")));
		friend.setShareImgurl(cursor.getString(cursor.getColumnIndex("shareimgurl")));
		friend.setImgSize2First(cursor.getString(cursor.getColumnIndex("imgsize")));
		friend.setGridImgsBean(cursor.getString(cursor.getColumnIndex("gridImgsBean")));
		String imgUrls = cursor.getString(cursor.getColumnIndex("imgcontent"));
		List<String> list = new ArrayList<>();
		// Guards the split because "".split(",") returns one empty element, which would produce a
		// one-item list holding ""; an empty string therefore maps to an empty list.
		if (!"".equals(imgUrls)){
			String strUrls[] = imgUrls.split(",");
			for (int j=0;j<strUrls.length;j++){
				list.add(strUrls[j]);
			}
		}
		friend.setImgcontentList(list);
	}
	//插入一条好友记录
	public boolean insertOneFriendMsg(FriendModel info, String msg_owner) {
		boolean ret = false;
		try {
			// Returns true once insert is called; the return value of SQLiteDatabase.insert is not
			// checked.
			if (mSQLiteDatabase != null
					&& Utils.tabbleIsExist(mSQLiteDatabase,tableName)) {
				ContentValues values = insertCmd(info,msg_owner);
				mSQLiteDatabase.insert(tableName, null, values);
				ret = true;
			}
		} catch (Exception ex) {
			Log.i(TAG, ex.getMessage());
		}

		return ret;
	}
	//删除一条好友记录
	public boolean deleteOneFriendMsg(FriendModel info) {
		boolean ret = false;
		try {
			if (mSQLiteDatabase != null
					&& Utils.tabbleIsExist(mSQLiteDatabase,tableName)) {
				// Deletes by circle_id alone, whichever account owns the row.
				String strCmd = deleteCmd(Integer.parseInt(info.getCircleId()));
				mSQLiteDatabase.execSQL(strCmd);
				ret = true;
			}
		} catch (Exception ex) {
			Log.i(TAG, ex.getMessage());
		}
		return ret;
	}
	//更新一条数据记录
	public boolean updateFriendMsg(FriendModel info,String mUserAccount) {
		// Starts out true and turns false only when the database or table is missing or an
		// exception is caught; an update that matched no rows still returns true.
		boolean ret = true;
		try {
			if (mSQLiteDatabase != null
					&& Utils.tabbleIsExist(mSQLiteDatabase,tableName)) {

				ContentValues values = updateCmd(info,mUserAccount);
				// The row must match both the id and the owner, so another account's copy of the
				// same post is left untouched.
				mSQLiteDatabase.update(tableName, values, "circle_id=? and msg_owner=?",
						new String[] { info.getCircleId(), mUserAccount });
			} else {
				ret = false;
			}
		} catch (Exception ex) {
			Log.i(TAG, ex.getMessage());
			ret = false;
		}

		return ret;
	}

	//查询N个好友信息
	public boolean queryFriendMsgs(List<FriendModel> list, int limit_status,String mUserAccount) {
		Cursor cursor = null;
		boolean ret = false;
		boolean inTransaction = false;
		try {
			if (mSQLiteDatabase != null
					&& Utils.tabbleIsExist(mSQLiteDatabase,tableName)) {
				String strSql;
				// The transaction is paired with endTransaction in finally through the
				// inTransaction flag, so it closes even when reading a row throws.
				mSQLiteDatabase.beginTransaction();
				inTransaction = true;
				// For example, limit_status 2 adds "limit_status = 2" to the WHERE clause, while
				// -1 returns every row of the owner.
				if (limit_status == -1)// -1时不按权限过滤，否则只查询对应权限的记录
				{
					strSql = "select *from %s where msg_owner=?";
					strSql = String.format(strSql, tableName);
				} else {
					strSql = "select *from %s where limit_status = %d and msg_owner=?";
					strSql = String.format(strSql, tableName, limit_status);

				}
				// The owner is bound as a parameter; table name and numbers are formatted into the
				// SQL text.
				cursor = mSQLiteDatabase.rawQuery(strSql, new String[]{String.valueOf(mUserAccount)});

				while (cursor.moveToNext()) {
					FriendModel friend = new FriendModel();
					queryCmd(cursor, friend);
					list.add(friend);
				}
				mSQLiteDatabase.setTransactionSuccessful();
				ret = true;
			}
		} catch (Exception ex) {
			// On an exception, rows read before it stay in the caller's list and the method
			// returns false.
			Log.i(TAG, ex.getMessage());
		} finally {
			if (inTransaction) {
				mSQLiteDatabase.endTransaction();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return ret;
	}
	//查询N个好友信息，返回结果中最小的circle_id
	public int queryFriendMsgs(List<FriendModel> list, int circle_id, int num,int limit_status,String mUserAccount) {
		Cursor cursor = null;
		String strSql;
		// If nothing is found, or the table is missing, the passed-in circle_id is returned, so
		// the caller's paging position does not move.
		int ret=circle_id;
		boolean inTransaction = false;
		try {
			if (mSQLiteDatabase != null
					&& Utils.tabbleIsExist(mSQLiteDatabase,tableName)) {
				mSQLiteDatabase.beginTransaction();
				inTransaction = true;
				if (limit_status == -1)// -1时不按权限过滤，否则只查询对应权限的记录
				{
					// circle_id 0 means start from the newest post; any other value fetches up to
					// num posts with smaller ids. For circle_id=100 and num=10 the query returns
					// ids below 100, highest first.
					if (circle_id==0) {
						strSql = "select *from %s where msg_owner=? order by circle_id desc limit %d ";
						strSql = String.format(strSql, tableName, num);
					}else{
						strSql = "select *from %s where msg_owner=? and circle_id<%d order by circle_id desc limit %d";
						strSql = String.format(strSql, tableName, circle_id,num);
					}
				} else {
					if (circle_id==0) {
						strSql = "select *from %s where msg_owner=? and limit_status = %d order by circle_id desc limit %d";
						strSql = String.format(strSql, tableName, limit_status, num);
					}else{
						strSql = "select *from %s where msg_owner=? and limit_status = %d and circle_id<%d order by circle_id desc limit %d";
						strSql = String.format(strSql, tableName, limit_status, circle_id,num);
					}
				}
				cursor = mSQLiteDatabase.rawQuery(strSql, new String[]{String.valueOf(mUserAccount)});
				ret =circle_id;
				while (cursor.moveToNext()) {
					FriendModel friend = new FriendModel();
					queryCmd(cursor, friend);
					list.add(friend);
				}
				// The rows are in descending order, so the last row holds the smallest id, which
				// becomes the starting point of the next page.
				if (cursor.moveToLast()) {// 返回结果集最后一行记录
					ret= cursor.getInt(cursor.getColumnIndex("circle_id"));
				}
				mSQLiteDatabase.setTransactionSuccessful();
			}
		} catch (Exception ex) {
			Log.i(TAG, ex.getMessage());
		} finally {
			if (inTransaction) {
				mSQLiteDatabase.endTransaction();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return ret;
	}

	//更新本地视频路径
	public boolean updateCacheVideoUrl(String cacheVideoUrl, int circle_id) {
		boolean ret = false;
		try {
			if (mSQLiteDatabase != null
					&& Utils.tabbleIsExist(mSQLiteDatabase,tableName)) {
				// cacheVideoUrl is bound as a parameter; the row is picked by circle_id alone.
				String strSql = "update %s set cachevideourl=? where  circle_id=%d";
				strSql = String.format(strSql, tableName,
						circle_id);
				mSQLiteDatabase.execSQL(strSql, new Object[]{String.valueOf(cacheVideoUrl)});
				ret = true;
			}
		} catch (Exception ex) {
			Log.i(TAG, ex.getMessage());
		}
		return ret;
	}
	//更新本地视频路径
	public boolean updateCacheVideoUrl(String cacheVideoUrl, String remotePath) {
		boolean ret = false;
		try {
			if (mSQLiteDatabase != null
					&& Utils.tabbleIsExist(mSQLiteDatabase,tableName)) {
				// Updates every row whose videocontent equals the remote path, across all owners,
				// so all posts that share one video get the same cached path.
				String strSql = "update %s set cachevideourl=? where videocontent=?";
				strSql = String.format(strSql, tableName);
				mSQLiteDatabase.execSQL(strSql, new Object[]{String.valueOf(cacheVideoUrl), String.valueOf(remotePath)});
				ret = true;
			}
		} catch (Exception ex) {
			Log.i(TAG, ex.getMessage());
		}
		return ret;
	}

	//查询视频CacheUrl
	public String queryFriendCacheVideoUrl(int circle_id) {
		Cursor cursor = null;
		String cacheurl = "";
		try {
			if (mSQLiteDatabase != null
					&& Utils.tabbleIsExist(mSQLiteDatabase,tableName)) {
				String strSql;
				strSql = "select cachevideourl from %s where circle_id=%d";
				strSql = String.format(strSql, tableName, circle_id);
				// Looks the row up by circle_id only and returns "" when no row exists; a stored
				// NULL comes back as null.
				cursor = mSQLiteDatabase.rawQuery(strSql, null);
				if (cursor.moveToFirst()) {
					cacheurl = cursor.getString(cursor
							.getColumnIndex("cachevideourl"));
				}

			}
		} catch (Exception ex) {
			Log.i(TAG, ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return cacheurl;
	}

	/***
	 * 验证该条班级圈信息是否存在
	 */
	public boolean isExistMsg(int circle_id) {
		Cursor cursor = null;
		boolean ret = false;
		try {
			if (mSQLiteDatabase != null
					&& Utils.tabbleIsExist(mSQLiteDatabase,tableName)) {
				String strSql;
				strSql = "select circle_id from %s where circle_id=%d";
				strSql = String.format(strSql, tableName, circle_id);
				// Returns true when any row has this circle_id, no matter which account owns it.
				cursor = mSQLiteDatabase.rawQuery(strSql, null);
				if (cursor.moveToFirst())
					ret = true;
			}
		} catch (Exception ex) {
			Log.i(TAG, ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return ret;
	}



    /**
     * 删除指定id范围之外的班级圈信息，参数为-1时表示该端不限
     */
    public void delFriendsInfo(int maxId, int minId) {


        try {
            if (mSQLiteDatabase != null
                    && Utils.tabbleIsExist(mSQLiteDatabase,tableName)) {
                String strCmd;
                // -1 in either argument means that side has no limit, and both -1 clear the whole
                // table; for every case there is no msg_owner condition, so all accounts' rows are
                // affected.
                if (maxId == -1 && minId == -1) {
                    strCmd = "delete from %s ";//全部清除
                    strCmd = String.format(strCmd, tableName);
                } else {
                    // For example maxId=50 with minId=-1 deletes every id above 50; minId=10 with
                    // maxId=50 deletes ids below 10 or above 50.
                    if (minId == -1) {//大于maxId会被删除
                        strCmd = "delete from %s where circle_id>%d ";
                        strCmd = String.format(strCmd, tableName, maxId);
                    } else if (maxId == -1) {//小于minId会被删除
                        strCmd = "delete from %s where circle_id<%d ";
                        strCmd = String.format(strCmd, tableName, minId);
                    } else {//小于minId或者大于maxId都会被删除
                        strCmd = "delete from %s where circle_id<%d or circle_id>%d";
                        strCmd = String.format(strCmd, tableName, minId, maxId);
                    }

                }

                mSQLiteDatabase.execSQL(strCmd);
            }
        } catch (Exception ex) {
            Log.i(TAG, ex.getMessage());
        }

    }

	/***
	 * 更新好友信息，原来没有的好友则插入，有的好友则更新
	 */
	public void updateFriendsInfo(final ArrayList<FriendModel> tmpFriendsList,String mUserAccount) {
		// A null or empty batch returns before anything is changed, which also keeps the substring
		// below from being called on an empty string.
		if (tmpFriendsList == null || tmpFriendsList.size() == 0) {
			return;
		}
		int tempID;
		int maxID;
		int minID;
		String circleIds ="";
		// min and max start at the first id and are widened as the loop visits every post in the
		// batch.
		minID = Integer.parseInt(tmpFriendsList.get(0).getCircleId());
		maxID = minID;
		for (int i = 0; i < tmpFriendsList.size(); i++) {
			tempID = Integer.parseInt(tmpFriendsList.get(i).getCircleId());
			// Ids are prepended, so ids 5, 7, 6 give ",5", then ",7,5", then ",6,7,5", which the
			// substring below turns into "6,7,5"; the order does not matter to the NOT IN clause.
			circleIds = ","+tempID+circleIds;
			if (maxID < tempID)
				maxID = tempID;
			if (minID > tempID)
				minID = tempID;
			// Chooses update or insert for each post; the existence check ignores the owner, but
			// the update matches only this owner's row.
			if (isExistMsg(tempID)) {
				updateFriendMsg(tmpFriendsList.get(i),mUserAccount);
			} else {
				insertOneFriendMsg(tmpFriendsList.get(i),mUserAccount);
			}
		}
		// With ids 5, 7, 6, the delete then removes this owner's rows with ids 5 to 7 that are not
		// in "6,7,5"; rows outside 5 to 7 are kept.
		circleIds = circleIds.substring(1);
		deleteFriendMsgs(maxID, minID,circleIds,mUserAccount);
	}


	/***
	 * 异步更新好友信息，原来没有的好友则插入，有的好友则更新
	 */
	public void asynUpdateFriendsInfo(final ArrayList<FriendModel> tmpFriendsList,final String mUserAccount) {
		if (tmpFriendsList == null || tmpFriendsList.size() == 0) {
			return;
		}
		// Same steps as updateFriendsInfo, run on a new thread that reads tmpFriendsList after
		// this method has returned.
		new Thread(new Runnable() {
			@Override
			public void run() {
				int tempID;
				int maxID;
				int minID;
				String circleIds ="";
				minID = Integer.parseInt(tmpFriendsList.get(0).getCircleId());
				maxID = minID;
				for (int i = 0; i < tmpFriendsList.size(); i++) {
					tempID =Integer.parseInt(tmpFriendsList.get(i).getCircleId());
					circleIds = ","+tempID+circleIds;
					if (maxID < tempID)
						maxID = tempID;
					if (minID > tempID)
						minID = tempID;
					if (isExistMsg(tempID)) {
						updateFriendMsg(tmpFriendsList.get(i),mUserAccount);
					} else {
						insertOneFriendMsg(tmpFriendsList.get(i),mUserAccount);
					}
				}
				circleIds = circleIds.substring(1);
				// The updateSuccess event is posted after the upsert and delete even when one of
				// them failed, since each catches its own exceptions; a non-numeric id throws out
				// of run() and no event is posted.
				deleteFriendMsgs(maxID, minID,circleIds,mUserAccount);
				//通知更新完毕
				EventBus.getDefault().post(new FriendCircleNotice(FriendCircleNotice.eFriendCircleStatus.updateSuccess));
			}
		}).start();

	}

	/***
	 * 更新删除好友
	 */
	protected void deleteFriendMsgs(int maxID, int minID,String circleIds,String mUserAccount) {
		boolean inTransaction = false;
		try {
			if (mSQLiteDatabase != null
					&& Utils.tabbleIsExist(mSQLiteDatabase,tableName)) {
				// Only this owner's rows are removed, and only within the inclusive [minID, maxID]
				// range, so older or newer cached pages outside the batch survive.
				mSQLiteDatabase.beginTransaction();
				inTransaction = true;
				String strCmd;
				//只删除minId和maxID范围内的好友信息
				strCmd = "delete from %s where msg_owner=? and circle_id>=%d and circle_id<=%d and circle_id not in (%s)";
				// circleIds is formatted straight into the NOT IN list, so it must be a non-empty
				// comma-separated list of integers.
				strCmd = String.format(strCmd, tableName, minID,maxID,circleIds);
				mSQLiteDatabase.execSQL(strCmd, new Object[]{String.valueOf(mUserAccount)});
				mSQLiteDatabase.setTransactionSuccessful();
			}
		} catch (Exception ex) {
			Log.i(TAG, ex.getMessage());
		} finally {
			if (inTransaction) {
				mSQLiteDatabase.endTransaction();
			}
		}

	}


	/**
	 * 查询指定范围内的班级圈信息
     */
	public void queryFriendMsgs2Show(List<FriendModel> friendsList, int maxRecordId, int minRecordId, int limit_status, String mUserAccount) {
		Cursor cursor = null;
		String strSql;
		boolean inTransaction = false;
		try {
			if (mSQLiteDatabase != null
					&& Utils.tabbleIsExist(mSQLiteDatabase,tableName)) {
				mSQLiteDatabase.beginTransaction();
				inTransaction = true;
				// Both bounds are inclusive and results come newest-first; as elsewhere, -1 for
				// limit_status turns off that filter.
				if (limit_status == -1)// -1时不按权限过滤，否则只查询对应权限的记录
				{
					strSql = "select *from %s where msg_owner=? and circle_id>=%d and circle_id<=%d order by circle_id desc";
					strSql = String.format(strSql, tableName, minRecordId, maxRecordId);
				} else {
					strSql = "select *from %s where msg_owner=? and limit_status = %d  and circle_id>=%d and circle_id<=%d order by circle_id desc";
					strSql = String.format(strSql, tableName, limit_status, minRecordId, maxRecordId);
				}

				cursor = mSQLiteDatabase.rawQuery(strSql, new String[]{String.valueOf(mUserAccount)});
				while (cursor.moveToNext()) {
					FriendModel friend = new FriendModel();
					queryCmd(cursor, friend);
					friendsList.add(friend);
				}
				mSQLiteDatabase.setTransactionSuccessful();

			}
		} catch (Exception ex) {
			Log.i(TAG, ex.getMessage());
		} finally {
			if (inTransaction) {
				mSQLiteDatabase.endTransaction();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 获取该用户最后一条信息的发送时间
	 * @param msgOwner
	 */
	public String queryLastestMsgTime(String msgOwner) {
		String lastestMsgTime = "";
		if (mSQLiteDatabase != null
				&& Utils.tabbleIsExist(mSQLiteDatabase,tableName)) {
			// Takes the post with the highest circle_id, not the greatest time, and returns its
			// create_time_long text.
			String strSql = "select create_time_long from %s where msg_owner=? order by circle_id desc limit 1 offset 0 ";
			strSql = String.format(strSql, tableName);
			Cursor cursor = mSQLiteDatabase.rawQuery(strSql, new String[]{String.valueOf(msgOwner)});
			// Returns "" when the owner has no rows or the database or table is missing; this
			// method has no try block, so a database exception reaches the caller.
			if (cursor.moveToNext()) {
				lastestMsgTime =  cursor.getString(cursor.getColumnIndex("create_time_long"));
			}
			cursor.close();
		}
		return lastestMsgTime;
	}
}
