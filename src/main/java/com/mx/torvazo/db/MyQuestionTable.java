/*
 * Keeps a local SQLite cache of question records keyed by prob_id, and maps MyQuestionModel fields
 * to columns through SQL strings built by hand. The constructor creates the table with only its
 * key column, then adds any column from param that the table still lacks, so databases built from
 * an older schema gain the new columns. The insert, update and delete methods each run one
 * statement inside their own transaction. The queries filter by msg_owner, and optionally by
 * prob_type_id and creator account, and return the highest ids first. updateMyQuestionsInfo and
 * its threaded variant reconcile a downloaded batch against the stored rows, and the threaded
 * variant then posts a MyQuestionNotice on EventBus.
 */
package com.mx.torvazo.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.mx.torvazo.Interceptor.MyQuestionNotice;
import com.mx.torvazo.model.MyQuestionModel;
import com.mx.torvazo.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

//我的问题 提问
public class MyQuestionTable {

	private final String tableName = "tb_Photograph";
	/**
	 * The handle comes from the caller and is shared by every method, including the worker thread
	 * started by asynUpdateMyQuestionsInfo. When it is null, createTable returns false and each
	 * public method returns early, giving false, the unchanged page cursor or no change.
	 */
	private SQLiteDatabase mSQLiteDatabase = null;
	private String TAG = tableName;

	public MyQuestionTable(SQLiteDatabase sqLiteDatabase) {
		this.mSQLiteDatabase = sqLiteDatabase;
		// Runs createTable in the constructor so the key column and every param column exist
		// before any other method builds SQL against them.
		createTable(tableName);
	}

	/**
	 * Each row is {column name, SQL type, length}, and addColumn handles only the types "VARCHAR"
	 * and "INTEGER". Adding a row here only creates the column. The columns actually written and
	 * read are the ones named in insertCmd, updateCmd and queryCmd, which must be extended
	 * separately.
	 */
	private String[][] param = {
			{ "prob_type",   "VARCHAR",     "20"     },
			{ "prob_title",  "VARCHAR",     "100"    },
			{ "prob_content","VARCHAR",     "100"    },
			{ "create_time", "VARCHAR",     "50"     }, 
			{ "create_user_account","VARCHAR", "50"  }, 
			{ "create_user_name", "VARCHAR","50"     },
			{ "update_time", "VARCHAR",     "100"    }, 
			{ "update_user_account", "VARCHAR", "100"}, 
			{ "update_user_name",    "VARCHAR", "50" }, 
			{ "headphoto",  "VARCHAR",      "100"    }, 
			{ "status",     "INTEGER",      "2"      }, 
			{ "click_num",  "INTEGER",      "10"     }, // 点击数
			{ "reply_num",   "INTEGER",     "10"     }, // 回复或评论数
			{ "resource_type","INTEGER",    "2"      },
			{ "create_time_long", "VARCHAR","50"     }, 
			{ "update_time_long", "VARCHAR","1000"   }, 
			{ "imgcontent",  "VARCHAR",     "200"    },// 附件URL，回复提问才有
			{ "videocontent","VARCHAR",     "500"    }, // 视频URL(提问用）
			{ "cachevideourl","VARCHAR",   "500"    }, // 本地缓存地址
			{ "videoimgurl", "VARCHAR",    "500"    }, // 缩略图
			{ "videolong",   "VARCHAR",    "500"    }, // 视频长度
			{ "msg_owner",   "VARCHAR",    "500"    }, //信息拥有者
			{ "prob_type_id","VARCHAR",    "20"     },
			{ "cur_time_long","VARCHAR",   "1000"    }

	};

	/**
	 * Returns true only when the table exists or is created and every missing column has been
	 * added. Any exception is swallowed and leaves false, and the constructor ignores the result.
	 */
	private boolean createTable(String tableName) {
		boolean issuccess = false;
		String CREATE_TABLE = "";

		if (null == this.mSQLiteDatabase)
			return issuccess;
		try {
			CREATE_TABLE = "";
			if (!Utils.tabbleIsExist(this.mSQLiteDatabase, tableName)) {
				// Only the key is created here, so every other column goes through addColumn,
				// which is the same path that upgrades an existing table.
				CREATE_TABLE = "create table %s ("
						+ "prob_id INTEGER(10) primary key)";

				CREATE_TABLE = String.format(CREATE_TABLE, tableName);
				this.mSQLiteDatabase.execSQL(CREATE_TABLE);
			}

			// Runs whether or not the table was just created, which is how later entries in param
			// reach databases built before those entries existed.
			addColumn();
			issuccess = true;
			
		} catch (Exception e) {
		}
		return issuccess;
	}

	// 检查和添加字段------------
	private void addColumn() {
		for (int i = 0; i < param.length; i++) {
			String columnName = param[i][0];
			String typeString = param[i][1];
			String lengthString = param[i][2];
			// The existence check makes the loop idempotent, so constructing this class again on
			// the same database adds nothing twice.
			if (!Utils.checkColumnExists(this.mSQLiteDatabase, tableName,
					columnName)) {
				String addColum = "";
				if (typeString.equals("VARCHAR")) {
					// For the first param row this yields ALTER TABLE 'tb_Photograph' ADD
					// 'prob_type' VARCHAR( 20 ). SQLite stores the declared length but does not
					// enforce it.
					addColum = "ALTER TABLE '%s' ADD '%s' VARCHAR( %s )";
					addColum = String.format(addColum, tableName, columnName,
							lengthString);

				} else if (typeString.equals("INTEGER")) {
					// INTEGER columns take no length, so the third entry of an INTEGER row is not
					// used.
					addColum = "ALTER TABLE '%s' ADD '%s' INTEGER";
					addColum = String.format(addColum, tableName, columnName);
				}
				this.mSQLiteDatabase.execSQL(addColum);
			}
		}
	}

	// 转义SQL字符串中的单引号
	private static String escapeSql(String value) {
		// Doubles each single quote so the value can sit inside a '%s' literal, turning it's into
		// it''s. A null value passes through unchanged, and String.format writes it as the text
		// null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Builds a literal INSERT for 24 columns. The placeholders are one %d for prob_id, ten '%s'
	 * for the text fields, four %d for status, click_num, reply_num and resource_type, and nine
	 * '%s' for the rest. The column list, the placeholders and the format arguments must stay in
	 * the same order.
	 */
	private String insertCmd(MyQuestionModel info,String msg_owner) {

		String strCmd = "insert into %s "
				+ "(prob_id," + "prob_type," + "prob_title," + "prob_content,"
				+ "create_time," + "create_user_account," + "create_user_name,"
				+ "update_time," + "update_user_account," + "update_user_name,"
				+ "headphoto," + "status," + "click_num," + "reply_num,"
				+ "resource_type," + "create_time_long," + "update_time_long,"
				+ "imgcontent," + "videocontent," + "videoimgurl," + "videolong,"
				+ "msg_owner,prob_type_id,cur_time_long"
				+ ")" +
				"VALUES "
				+ "(%d,'%s','%s','%s','%s','%s','%s','%s','%s','%s','%s',"
				+ "%d,%d,%d,%d,'%s','%s','%s','%s','%s','%s','%s','%s','%s')";
		String imgUrls = "";
		if (info.getImgcontentList() != null
				&& info.getImgcontentList().size() > 0) {
			// Walks the list backwards and prepends each URL, which keeps the original order: [a,
			// b] gives ",b" and then ",a,b". The leading comma is cut below, leaving "a,b", and
			// queryCmd splits this text on commas to rebuild the list.
			for (int i = info.getImgcontentList().size() - 1; i >= 0; i--) {
				imgUrls = "," + info.getImgcontentList().get(i) + imgUrls;
			}
		}
		if (imgUrls.length() > 0) {
			imgUrls = imgUrls.substring(1);
		}

		// Integer.parseInt on prob_id and click_num throws NumberFormatException for non-numeric
		// text. The insert and update methods catch it and report failure.
		strCmd = String.format(strCmd, tableName,
				Integer.parseInt(info.getProb_id()), escapeSql(info.getProb_type()),
				escapeSql(info.getProb_title()), escapeSql(info.getContent()), escapeSql(info.getCreateTime()),
				escapeSql(info.getCreateUserAccount()), escapeSql(info.getCreateUserName()),
				escapeSql(info.getUpdateTime()), escapeSql(info.getUpdateUserAccount()),
				escapeSql(info.getUpdateUserName()), escapeSql(info.getHeadphotoUrl()),
				info.getStatus(), Integer.parseInt(info.getClick_num()),
				info.getReplyCount(), info.getResourceType(),
				info.getCreateTimeLong(), info.getUpdateTimeLong(), escapeSql(imgUrls),
				escapeSql(info.getVideocontent()), escapeSql(info.getVideoimgurl()),
				escapeSql(info.getVideolong()),escapeSql(msg_owner),escapeSql(info.getProb_type_id()),info.getCur_time_long()+"");
		
		return strCmd;
	}

	/**
	 * Rewrites every column except prob_id, which selects the row, and msg_owner. The owner
	 * recorded when the row was inserted is therefore kept.
	 */
	private String updateCmd(MyQuestionModel info) {
		String strCmd = "update %s "
				+ "set prob_type='%s',prob_type_id='%s',prob_title='%s',prob_content='%s',"
				+ "create_time='%s',create_user_account='%s',create_user_name='%s',"
				+ "update_time='%s',update_user_account='%s',update_user_name='%s',"
				+ "headphoto='%s',status=%d,click_num=%d,reply_num=%d,"
				+ "resource_type=%d,create_time_long='%s',update_time_long='%s',"
				+ "imgcontent='%s',videocontent='%s',videoimgurl='%s',videolong='%s',cur_time_long='%s' where prob_id=%d";
		String imgUrls = "";
		if (info.getImgcontentList() != null
				&& info.getImgcontentList().size() > 0) {
			for (int i = info.getImgcontentList().size() - 1; i >= 0; i--) {
				imgUrls = "," + info.getImgcontentList().get(i) + imgUrls;
			}
		}
		if (imgUrls.length() > 0) {
			imgUrls = imgUrls.substring(1);
		}

		// The argument order differs from insertCmd: prob_type_id comes second to follow the SET
		// list, and prob_id comes last to fill the WHERE clause.
		strCmd = String.format(strCmd, tableName,escapeSql(info.getProb_type()), escapeSql(info.getProb_type_id()),
				escapeSql(info.getProb_title()), escapeSql(info.getContent()), escapeSql(info.getCreateTime()),
				escapeSql(info.getCreateUserAccount()), escapeSql(info.getCreateUserName()),
				escapeSql(info.getUpdateTime()), escapeSql(info.getUpdateUserAccount()),
				escapeSql(info.getUpdateUserName()), escapeSql(info.getHeadphotoUrl()),
				info.getStatus(), Integer.parseInt(info.getClick_num()),
				info.getReplyCount(), info.getResourceType(),
				info.getCreateTimeLong(), info.getUpdateTimeLong(), escapeSql(imgUrls),
				escapeSql(info.getVideocontent()), escapeSql(info.getVideoimgurl()),
				escapeSql(info.getVideolong()),info.getCur_time_long()+"",Integer.parseInt(info.getProb_id()));

		return strCmd;
	}

	private String deleteCmd(int prob_id) {
		String strCmd = "delete from %s where prob_id=%d";
		strCmd = String.format(strCmd, tableName, prob_id);
		return strCmd;
	}

	/**
	 * Copies the current cursor row into friend. Columns are looked up by name, so the column
	 * order of select * does not matter.
	 */
	private void queryCmd(Cursor cursor, MyQuestionModel friend) {
		// prob_id and click_num are stored as INTEGER but converted back to strings, because the
		// model holds them as text.
		friend.setProb_id("" + cursor.getInt(cursor.getColumnIndex("prob_id")));
		friend.setProb_type(cursor.getString(cursor.getColumnIndex("prob_type")));
		friend.setProb_type_id(cursor.getString(cursor.getColumnIndex("prob_type_id")));
		friend.setProb_title(cursor.getString(cursor.getColumnIndex("prob_title")));
		friend.setContent(cursor.getString(cursor.getColumnIndex("prob_content")));
		friend.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
		friend.setCreateUserAccount(cursor.getString(cursor.getColumnIndex("create_user_account")));
		friend.setCreateUserName(cursor.getString(cursor.getColumnIndex("create_user_name")));
		friend.setUpdateTime(cursor.getString(cursor.getColumnIndex("update_time")));
		friend.setUpdateUserAccount(cursor.getString(cursor.getColumnIndex("update_user_account")));
		friend.setUpdateUserName(cursor.getString(cursor.getColumnIndex("update_user_name")));
		friend.setHeadphotoUrl(cursor.getString(cursor.getColumnIndex("headphoto")));
		friend.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		friend.setClick_num(""+cursor.getInt(cursor.getColumnIndex("click_num")));
		friend.setReplyCount(cursor.getInt(cursor.getColumnIndex("reply_num")));
		friend.setResourceType(cursor.getInt(cursor.getColumnIndex("resource_type")));
		// The time columns are stored as VARCHAR. Null or unparsable text makes Long.parseLong
		// throw NumberFormatException, and the value is then set to 0.
		try {
			friend.setCreateTimeLong(Long.parseLong(cursor
					.getString(cursor.getColumnIndex("create_time_long"))));
		} catch (Exception e) {
			friend.setCreateTimeLong(0);
		}
		try {
			friend.setUpdateTimeLong(Long.parseLong(cursor
					.getString(cursor.getColumnIndex("update_time_long"))));
		} catch (Exception e) {
			friend.setUpdateTimeLong(0L);
		}
		try {
			friend.setCur_time_long(Long.parseLong(cursor
					.getString(cursor.getColumnIndex("cur_time_long"))));
		} catch (Exception e) {
			friend.setCur_time_long(0L);
		}
		
		
		friend.setVideocontent(cursor.getString(cursor.getColumnIndex("videocontent")));
		friend.setVideoimgurl(cursor.getString(cursor.getColumnIndex("videoimgurl")));
		friend.setVideolong(cursor.getString(cursor.getColumnIndex("videolong")));

		// 附件
		String imgUrls = cursor.getString(cursor.getColumnIndex("imgcontent"));
		List<String> list = new ArrayList<String>();
		// An empty string gives an empty list, and "a,b" gives [a, b].
		if (!"".equals(imgUrls)) {
			String[] strUrls = imgUrls.split(",");
			for (int j = 0; j < strUrls.length; j++) {
				list.add(strUrls[j]);
			}
		}
		friend.setImgcontentList(list);
	}

	/**
	 * Returns true only when the insert commits. A prob_id that is already stored breaks the
	 * primary key, so execSQL throws, the error is logged and the result is false. msg_owner is
	 * written only by this path.
	 */
	public boolean insertOneMyQuestionMsg(MyQuestionModel info,String msg_owner) {
		boolean isSuccess = false;
		try {
			// 验证表单结构
			if (mSQLiteDatabase == null
					|| !Utils.tabbleIsExist(mSQLiteDatabase, tableName))
				return false;

			// setTransactionSuccessful is reached only when execSQL succeeds, so on failure
			// endTransaction in finally rolls the work back.
			mSQLiteDatabase.beginTransaction();

			String strCmd = insertCmd(info,msg_owner);
			mSQLiteDatabase.execSQL(strCmd);

			mSQLiteDatabase.setTransactionSuccessful();
			isSuccess = true;
		} catch (Exception ex) {
			Log.i(TAG, ex.getMessage());
		} finally {
			// The inTransaction check skips endTransaction when the method returned or threw
			// before beginTransaction.
			if (mSQLiteDatabase != null && mSQLiteDatabase.inTransaction())
				mSQLiteDatabase.endTransaction();
		}
		return isSuccess;
	}

	/**
	 * 描述：删除一条问题记录
	 * 
	 * @param info
	 * @return
	 */
	public boolean deleteOneMyQuestionMsg(MyQuestionModel info) {
		boolean isSuccess = false;
		try {
			// 验证表单结构
			if (mSQLiteDatabase == null
					|| !Utils.tabbleIsExist(mSQLiteDatabase, tableName))
				return false;
			mSQLiteDatabase.beginTransaction();
			// A non-numeric id throws before execSQL and gives false. Deleting an id that is not
			// stored still returns true, because execSQL raises no error.
			String strCmd = deleteCmd(Integer.parseInt(info.getProb_id()));
			mSQLiteDatabase.execSQL(strCmd);
			isSuccess = true;
			mSQLiteDatabase.setTransactionSuccessful();
		} catch (Exception ex) {
			Log.i(TAG, ex.getMessage());
		} finally {
			if (mSQLiteDatabase != null && mSQLiteDatabase.inTransaction())
				mSQLiteDatabase.endTransaction();
		}
		return isSuccess;
	}

	public boolean updateMyQuestionMsg(MyQuestionModel info) {
		boolean isSuccess = false;
		try {
			// 验证表单结构
			if (mSQLiteDatabase == null
					|| !Utils.tabbleIsExist(mSQLiteDatabase, tableName))
				return false;

			mSQLiteDatabase.beginTransaction();

			// Updating an id that is not stored changes no row but still returns true.
			String strCmd = updateCmd(info);
			mSQLiteDatabase.execSQL(strCmd);

			mSQLiteDatabase.setTransactionSuccessful();
			isSuccess = true;
		} catch (Exception ex) {
			Log.i(TAG, ex.getMessage());
		} finally {
			if (mSQLiteDatabase != null && mSQLiteDatabase.inTransaction())
				mSQLiteDatabase.endTransaction();
		}
		return isSuccess;
	}

	/**
	 * 
	 * 描述：查询我的问题
	 * 
	 * @param list
	 * @param prob_type
	 * @param questiontype
	 * @param mUserAccount
	 * @return
	 */
	public boolean queryMyQuestionMsgs(List<MyQuestionModel> list, String prob_type,String questiontype,String mUserAccount) {
		boolean isSuccess = false;
		Cursor cursor = null;
		try {
			// 验证表单结构
			if (mSQLiteDatabase == null
					|| !Utils.tabbleIsExist(mSQLiteDatabase, tableName))
				return false;

			mSQLiteDatabase.beginTransaction();
			String strSql = "";
			
			// "person" adds create_user_account = mUserAccount, so only rows the account created
			// itself are kept. mUserAccount serves as both the owner and the creator filter. An
			// empty or null questiontype drops the prob_type_id filter.
			if("person".equals(prob_type)){
				if (questiontype == null || questiontype.length() == 0) {
					strSql = "select *from %s where msg_owner='%s' and create_user_account='%s' order by prob_id desc";
					strSql = String.format(strSql, tableName,escapeSql(mUserAccount),escapeSql(mUserAccount));
				} else {
					strSql = "select *from %s where msg_owner='%s' and prob_type_id='%s' and create_user_account='%s' order by prob_id desc";
					strSql = String.format(strSql, tableName,escapeSql(mUserAccount),escapeSql(questiontype),escapeSql(mUserAccount));
				}
			}else{
				if (questiontype == null || questiontype.length() == 0) {
					strSql = "select *from %s where msg_owner='%s' order by prob_id desc";
					strSql = String.format(strSql, tableName,escapeSql(mUserAccount));
				} else {
					strSql = "select *from %s where msg_owner='%s' and prob_type_id='%s' order by prob_id desc";
					strSql = String.format(strSql, tableName,escapeSql(mUserAccount),escapeSql(questiontype));
				}
			}
		
			// No bind arguments are passed, because every value is already written into strSql.
			cursor = mSQLiteDatabase.rawQuery(strSql, null);

			// Rows are appended to the caller's list, which is not cleared first.
			while (cursor.moveToNext()) {
				MyQuestionModel friend = new MyQuestionModel();
				queryCmd(cursor, friend);
				list.add(friend);
			}
			// A query that matches no rows still counts as success.
			isSuccess = true;
			mSQLiteDatabase.setTransactionSuccessful();
		} catch (Exception ex) {
			Log.i(TAG, ex.getMessage());
		} finally {
			if (mSQLiteDatabase != null && mSQLiteDatabase.inTransaction())
				mSQLiteDatabase.endTransaction();
			if (cursor != null)
				cursor.close();
		}
		return isSuccess;
	}

	/**
	 * 
	 * 描述：分页查询我的问题
	 * 
	 * @param list
	 * @param minPagerIndex
	 * @param num
	 * @return 本页最小的prob_id
	 */
	public int queryMyQuestionMsgs(List<MyQuestionModel> list,
			int minPagerIndex, int num,String prob_type,String questiontype,String mUserAccount) {
		Cursor cursor = null;
		// minid starts as the cursor passed in, so the caller gets the same value back when no
		// rows match or an error occurs. This is keyset paging: with num=10, a first call with 0
		// might return ids 50..41 and give 41, and the next call with 41 selects prob_id<41 and
		// returns 40..31 with 31.
		int minid = minPagerIndex;
		try {
			// 验证表单结构
			if (mSQLiteDatabase == null
					|| !Utils.tabbleIsExist(mSQLiteDatabase, tableName))
				return minid;
			mSQLiteDatabase.beginTransaction();
			String strSql = "";

			if ("person".equals(prob_type)) {
				// 0 marks the first page, so no prob_id filter is applied for it.
				if (minPagerIndex == 0) {// 暂定0为第一次
					if (questiontype == null || questiontype.length() == 0) {
						strSql = "select *from %s where msg_owner='%s' and create_user_account='%s' order by prob_id desc limit %d ";
						strSql = String.format(strSql, tableName,escapeSql(mUserAccount),escapeSql(mUserAccount),
								num);
					} else {
						strSql = "select *from %s where msg_owner='%s' and prob_type_id='%s' and create_user_account='%s' order by prob_id desc limit %d ";
						strSql = String.format(strSql, tableName,escapeSql(mUserAccount),escapeSql(questiontype), escapeSql(mUserAccount),
								num);
					}

				} else {
					if (questiontype == null || questiontype.length() == 0) {
						strSql = "select *from %s where msg_owner='%s' and create_user_account='%s' and prob_id<%d order by prob_id desc limit %d";
						strSql = String.format(strSql, tableName, escapeSql(mUserAccount),escapeSql(mUserAccount),minPagerIndex, num);
					} else {
						strSql = "select *from %s where msg_owner='%s' and prob_type_id='%s' and create_user_account='%s' and prob_id<%d order by prob_id desc limit %d";
						strSql = String.format(strSql, tableName, escapeSql(mUserAccount),escapeSql(questiontype), escapeSql(mUserAccount),minPagerIndex, num);
					}
				}
			
			} else {

				if (minPagerIndex == 0) {// 暂定0为第一次
					if (questiontype == null || questiontype.length() == 0) {
						strSql = "select *from %s where msg_owner='%s' order by prob_id desc limit %d ";
						strSql = String.format(strSql, tableName,escapeSql(mUserAccount),
								num);
					} else {
						strSql = "select *from %s where msg_owner='%s' and prob_type_id='%s' order by prob_id desc limit %d ";
						strSql = String.format(strSql, tableName,escapeSql(mUserAccount),escapeSql(questiontype),
								num);
					}

				} else {
					if (questiontype == null || questiontype.length() == 0) {
						strSql = "select *from %s where msg_owner='%s' and  prob_id<%d order by prob_id desc limit %d";
						strSql = String.format(strSql, tableName, escapeSql(mUserAccount),minPagerIndex, num);
					} else {
						strSql = "select *from %s where msg_owner='%s' and prob_type_id='%s' and  prob_id<%d order by prob_id desc limit %d";
						strSql = String.format(strSql, tableName, escapeSql(mUserAccount),escapeSql(questiontype),minPagerIndex, num);
					}
				}
			}
		
			cursor = mSQLiteDatabase.rawQuery(strSql, null);
			while (cursor.moveToNext()) {
				MyQuestionModel friend = new MyQuestionModel();
				queryCmd(cursor, friend);
				list.add(friend);
			}
			// Because rows come in descending prob_id order, the last row holds the smallest id of
			// this page, which becomes the cursor for the next call.
			if (cursor.moveToLast()) {
				minid = cursor.getInt(cursor.getColumnIndex("prob_id"));
			}

			mSQLiteDatabase.setTransactionSuccessful();
		} catch (Exception ex) {
			Log.i(TAG, ex.getMessage());
		} finally {
			if (mSQLiteDatabase != null && mSQLiteDatabase.inTransaction())
				mSQLiteDatabase.endTransaction();
			if (cursor != null)
				cursor.close();
		}
		return minid;
	}

	/**
	 * 描述：查询记录是否存在
	 * 
	 * @param prob_id
	 * @return
	 */
	public boolean isExistMsg(int prob_id) {
		// True when at least one row has this prob_id. Any error gives false, which sends
		// updateMyQuestionsInfo down the insert path.
		boolean isSuccess = false;
		Cursor cursor = null;
		try {
			// 验证表单结构
			if (mSQLiteDatabase == null
					|| !Utils.tabbleIsExist(mSQLiteDatabase, tableName))
				return false;

			mSQLiteDatabase.beginTransaction();
			String strCmd = "select prob_id from %s where prob_id=%d";
			strCmd = String.format(strCmd, tableName, prob_id);
			cursor = mSQLiteDatabase.rawQuery(strCmd, null);
			if (cursor.moveToFirst()) {
				isSuccess = true;
			}

			mSQLiteDatabase.setTransactionSuccessful();
		} catch (Exception ex) {
			Log.i(TAG, ex.getMessage());
		} finally {
			if (mSQLiteDatabase != null && mSQLiteDatabase.inTransaction())
				mSQLiteDatabase.endTransaction();
			if (cursor != null)
				cursor.close();
		}
		return isSuccess;
	}

	/**
	 * 描述：更新问题列表
	 */
	public void updateMyQuestionsInfo(
			ArrayList<MyQuestionModel> tmpFriendsList,String msg_owner,String questiontype) {
		// Syncs a downloaded list into the table. Each id is updated if it already exists and
		// inserted otherwise. After that, any local row of msg_owner (and of questiontype, when
		// one is given) whose id lies between the smallest and largest downloaded id but was not
		// in the download is deleted. Rows outside that range are left alone.
		if (tmpFriendsList == null || tmpFriendsList.size() == 0) {
			return;
		}

		// The minimum and maximum start at the first element and are widened as the loop goes on.
		// A non-numeric id throws out of this method.
		int minID = Integer.parseInt(tmpFriendsList.get(0).getProb_id());
		int maxID = minID;
		String probIds = "";

		for (int i = 0; i < tmpFriendsList.size(); i++) {
			int tempID = Integer.parseInt(tmpFriendsList.get(i).getProb_id());
			// Prepending builds the id list in reverse, so ids 5, 3, 4 give ",4,3,5". After the
			// leading comma is removed this becomes "4,3,5"; order does not matter for NOT IN.
			probIds = "," + tempID + probIds;

			if (maxID < tempID)
				maxID = tempID;

			if (minID > tempID)
				minID = tempID;

			// id不存在
			if (!isExistMsg(tempID)) {
				// The insert is given msg_owner, while the update path below keeps whatever owner
				// the row already has.
				insertOneMyQuestionMsg(tmpFriendsList.get(i),msg_owner);

				continue;

			}

			// id存在
			updateMyQuestionMsg(tmpFriendsList.get(i));
		}

		probIds = probIds.substring(1);
		// Ids 10, 12 and 15 give minID 10 and maxID 15. Stored rows 11, 13 and 14 for this owner
		// are deleted, and row 16 is kept because it lies above the range.
		deleteMyQuestionMsgs(maxID, minID, probIds, msg_owner, questiontype);

	}

	/**
	 * 描述：异步线程-更新问题列表
	 * 
	 * @param tmpFriendsList
	 */
	public void asynUpdateMyQuestionsInfo(
			final ArrayList<MyQuestionModel> tmpFriendsList,final String msg_owner,final String questiontype) {
		// The emptiness check runs on the caller's thread. The list itself is read later by the
		// worker thread, so changes the caller makes to it in the meantime are seen by the sync.
		if (tmpFriendsList == null || tmpFriendsList.size() == 0) {
			return;
		}
		// Each existence check, insert, update and delete runs in its own transaction on the
		// shared handle, so the batch as a whole is not atomic.
		new Thread(new Runnable() {
			@Override
			public void run() {
				int minID = Integer.parseInt(tmpFriendsList.get(0).getProb_id());
				int maxID = minID;
				String probIds = "";

				for (int i = 0; i < tmpFriendsList.size(); i++) {
					int tempID = Integer.parseInt(tmpFriendsList.get(i)
							.getProb_id());

					if (maxID < tempID)
						maxID = tempID;

					if (minID > tempID)
						minID = tempID;

					probIds = "," + tempID + probIds;

					// id存在
					if (isExistMsg(tempID)) {

						updateMyQuestionMsg(tmpFriendsList.get(i));

						continue;
					} else {
						// id不存在
						insertOneMyQuestionMsg(tmpFriendsList.get(i),msg_owner);
					}
				}
				probIds = probIds.substring(1);
				// The notice is posted from the worker thread after the delete, even when single
				// inserts or updates failed, because their results are ignored. If parseInt
				// throws, the thread ends before posting.
				deleteMyQuestionMsgs(maxID, minID, probIds, msg_owner, questiontype);
				
				// 发送更新成功消息
				EventBus.getDefault().post(new MyQuestionNotice(MyQuestionNotice.eFriendCircleStatus.updateSuccess));

			}
		}).start();
	}

	/**
	 * 删除minID到maxID范围内 id不在probIds中的数据，只删msg_owner的、问题类别为questiontype（为空时不限）的
	 * 
	 * @param maxID
	 * @param minID
	 * @param probIds
	 */
	protected void deleteMyQuestionMsgs(int maxID, int minID, String probIds, String msg_owner, String questiontype) {
		// The ids are formatted in as numbers and probIds is placed into NOT IN as-is, while
		// msg_owner and questiontype are bound through ?. minID=10, maxID=15 and probIds
		// "15,12,10" delete rows 10..15 of this owner except 10, 12 and 15.
		try {
			// 验证表单结构
			if (mSQLiteDatabase == null
					|| !Utils.tabbleIsExist(mSQLiteDatabase, tableName))
				return;
			mSQLiteDatabase.beginTransaction();
			String strCmd = "delete from %s where prob_id>=%d and prob_id<=%d and prob_id not in (%s) and msg_owner=?";
			strCmd = String.format(strCmd, tableName, minID, maxID, probIds);
			// Without questiontype the cleanup covers rows of every type. Otherwise the type
			// condition is appended after msg_owner, so the bind array order matches the
			// placeholders.
			if (questiontype == null || questiontype.length() == 0) {
				mSQLiteDatabase.execSQL(strCmd, new Object[] { msg_owner });
			} else {
				mSQLiteDatabase.execSQL(strCmd + " and prob_type_id=?", new Object[] { msg_owner, questiontype });
			}
			mSQLiteDatabase.setTransactionSuccessful();
		} catch (Exception ex) {
			Log.i(TAG, ex.getMessage());
		} finally {
			if (mSQLiteDatabase != null && mSQLiteDatabase.inTransaction())
				mSQLiteDatabase.endTransaction();
		}
		return;
	}

	/**
	 * 描述：查询minRecordId到maxRecordId范围内的问题记录
	 * */
	public void queryMyQuestionMsgs2Show(List<MyQuestionModel> friendsList,
			int maxRecordId, int minRecordId,String prob_type,String questiontype,String mUserAccount) {

		// Appends the rows whose ids lie in the inclusive range, using the same owner, creator and
		// type filters as the other queries. Errors are only logged, so the caller cannot tell an
		// empty range from a failure.
		Cursor cursor = null;

		try {
			// 验证表单结构
			if (mSQLiteDatabase == null
					|| !Utils.tabbleIsExist(mSQLiteDatabase, tableName))
				return;

			mSQLiteDatabase.beginTransaction();
			String strSql = "";

			if ("person".equals(prob_type)) {

				if (questiontype == null || questiontype.length() == 0) {
					strSql = "select *from %s where msg_owner='%s' and create_user_account='%s' and prob_id>=%d and prob_id<=%d order by prob_id desc";
					// The format fills minRecordId before maxRecordId, while the parameters arrive
					// as max then min.
					strSql = String.format(strSql, tableName, escapeSql(mUserAccount),escapeSql(mUserAccount),minRecordId, maxRecordId);
				} else {
					strSql = "select *from %s where msg_owner='%s' and prob_type_id='%s' and  create_user_account='%s' and prob_id>=%d and prob_id<=%d order by prob_id desc";
					strSql = String.format(strSql, tableName, escapeSql(mUserAccount),escapeSql(questiontype),escapeSql(mUserAccount),minRecordId, maxRecordId);
				}

			} else {
				if (questiontype == null || questiontype.length() == 0) {
					strSql = "select *from %s where msg_owner='%s' and prob_id>=%d and prob_id<=%d order by prob_id desc";
					strSql = String.format(strSql, tableName, escapeSql(mUserAccount),minRecordId,
							maxRecordId);
				} else {
					strSql = "select *from %s where msg_owner='%s' and prob_type_id='%s' and prob_id>=%d and prob_id<=%d order by prob_id desc";
					strSql = String.format(strSql, tableName, escapeSql(mUserAccount),escapeSql(questiontype),minRecordId,
							maxRecordId);

				}

			}
		

			cursor = mSQLiteDatabase.rawQuery(strSql, null);
			while (cursor.moveToNext()) {

				MyQuestionModel friend = new MyQuestionModel();
				queryCmd(cursor, friend);
				friendsList.add(friend);

			}
			mSQLiteDatabase.setTransactionSuccessful();

		} catch (Exception ex) {
			Log.i(TAG, ex.getMessage());
		} finally {
			if (mSQLiteDatabase != null && mSQLiteDatabase.inTransaction())
				mSQLiteDatabase.endTransaction();
			if (cursor != null)
				cursor.close();
		}
		return;
	}

	/**
	 * 
	 * 描述：更新回复数
	 * 
	 * @param probid
	 * @param addNum
	 */
	public void updateMyQuestionReplayNum(String probid, int addNum) {
		// A null or empty id is ignored. addNum may be negative to lower the count.
		if (null == probid || probid.length() == 0)
			return;
		try {
			// 验证表单结构
			if (mSQLiteDatabase == null
					|| !Utils.tabbleIsExist(mSQLiteDatabase, tableName))
				return;

			mSQLiteDatabase.beginTransaction();

			// The increment is done in SQL, so it applies to the stored count rather than to a
			// copy in a model. An id with no row changes nothing, and a non-numeric id throws and
			// is logged.
			String sb = "update %s set reply_num=reply_num+%d where prob_id=%d";
			sb = String.format(sb, tableName, addNum, Integer.parseInt(probid));

			mSQLiteDatabase.execSQL(sb);
			mSQLiteDatabase.setTransactionSuccessful();
		} catch (Exception ex) {
			Log.i(TAG, ex.getMessage());
		} finally {
			if (mSQLiteDatabase != null && mSQLiteDatabase.inTransaction())
				mSQLiteDatabase.endTransaction();
		}

	}

}
