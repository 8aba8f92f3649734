/*
 * Keeps a local cache of study groups in one SQLite table keyed by id, mapping StudyCluster
 * objects to rows and back. The constructor records the login id, then creates or widens the table
 * from param. Each data method first checks that the table exists, then runs one statement, and
 * reports true only if it got that far. Exceptions are swallowed and become false.
 * queryClusterList places groups whose manager equals the login ahead of the rest.
 */
package com.mx.torvazo.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mx.torvazo.model.StudyCluster;

import java.util.List;

public class ClusterDb
{
	private final String cluster = "cluster";
	private SQLiteDatabase mSQLiteDatabase;
	/**
	 * Compared with each row's manager in queryClusterList to move this user's own groups to the
	 * front.
	 */
	private String login;

	public ClusterDb(SQLiteDatabase sqLiteDatabase, String jid)
	{
		super();
		login = jid;
		mSQLiteDatabase = sqLiteDatabase;
		createTable(cluster);
	}

	/**
	 * Column specs as {name, type, length}. The id primary key is created separately in
	 * createTable and is not listed here.
	 */
	private String param[][] = { //key 类型 长度
			{ "manager", "VARCHAR", "40" },
			{ "name", "VARCHAR", "40" },
			{ "headphoto", "VARCHAR", "100" },
			{ "remark", "VARCHAR", "200" },
			{ "member_count", "VARCHAR", "20" },
			{ "group_code", "VARCHAR", "50" },
			{ "clustertype", "VARCHAR", "20" } };

	/**
	 * 判断表是否存在
	 */
	private boolean tabbleIsExist(String tableName)
	{
		// Counts sqlite_master tables with the trimmed name. A null name, no row or an error gives
		// false.
		boolean result = false;
		if (tableName == null)
		{
			return false;
		}
		Cursor cursor = null;
		try
		{
			String sql = "select count(*) as c from Sqlite_master  where type ='table' and name ='" + tableName.trim()
					+ "' ";
			cursor = mSQLiteDatabase.rawQuery(sql, null);
			if (cursor.moveToNext())
			{
				int count = cursor.getInt(0);
				if (count > 0)
				{
					result = true;
				}
			}
		}
		catch (Exception e)
		{
			e.getMessage();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return result;
	}

	// 检查列是否存在
	private boolean checkColumnExists(SQLiteDatabase db, String tableName, String columnName)
	{
		// Any sqlite_master row for the table whose sql text contains the column name counts as
		// present. An error leaves false, so createTable then tries the ALTER.
		boolean result = false;
		Cursor cursor = null;
		try
		{

			cursor = db
					.rawQuery("select * from sqlite_master where name = ? and sql like ?", new String[] { tableName,
							"%" + columnName + "%" });
			if (cursor != null && cursor.moveToFirst())
			{
				result = true;

			}
			else
			{
				result = false;
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
			if (cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * 建表
	 */
	private boolean createTable(String tableName)
	{
		// Returns true once the table exists and every missing column has been added; the
		// constructor ignores this result. Type matching is case-sensitive on "VARCHAR", which is
		// how every param row is written.
		try
		{
			if (mSQLiteDatabase != null)
			{
				if (!tabbleIsExist(tableName))
				{
					String CREATE_TABLE = "create table %s (id VARCHAR(40) primary key)";
					CREATE_TABLE = String.format(CREATE_TABLE,
						tableName);
					mSQLiteDatabase.execSQL(CREATE_TABLE);

				}
				for (int i = 0; i < param.length; i++)
				{
					String KEY = param[i][0];
					String type = param[i][1];
					String length = param[i][2];

					if (!checkColumnExists(mSQLiteDatabase,
						tableName,
						KEY))
					{
						String addColum = "";
						if (type.equals("VARCHAR"))
						{
							addColum = String.format("ALTER TABLE '%s' ADD '%s' VARCHAR( %s )",
								tableName,
								KEY,
								length);
						}
						else if (type.equals("INTEGER"))
						{
							addColum = String.format("ALTER TABLE '%s' ADD '%s' INTEGER",
								tableName,
								KEY);
						}
						mSQLiteDatabase.execSQL(addColum);
					}
				}

				return true;
			}
		}
		catch (Exception e)
		{
		}
		return false;
	}

	public boolean deleteCluster(StudyCluster studyCluster)
	{
		try
		{
			if (mSQLiteDatabase != null)
			{
				boolean flag_cluster = tabbleIsExist(cluster);
				if (flag_cluster)
				{
					String strCmd = "delete from cluster where id=? ";
					// Deletes by id only. True means the statement ran, even if no row had that
					// id.
					mSQLiteDatabase.execSQL(strCmd, new Object[] { String.valueOf(studyCluster.getId()) });
					return true;
				}
			}
		}
		catch (Exception e)
		{
		}
		return false;
	}

	public boolean deleteAllCluster()
	{
		try
		{
			if (mSQLiteDatabase != null)
			{
				boolean flag_cluster = tabbleIsExist(cluster);
				if (flag_cluster)
				{
					String strCmd = "delete from cluster";
					mSQLiteDatabase.execSQL(strCmd);
					return true;
				}
			}
		}
		catch (Exception e)
		{
		}
		return false;
	}

	public boolean updateCluster(StudyCluster studyCluster)
	{
		try
		{
			if (mSQLiteDatabase != null)
			{
				boolean flag_cluster = tabbleIsExist(cluster);
				if (flag_cluster)
				{
					// Overwrites every non-key column from the object. As with delete, true does
					// not mean a row matched the id.
					String strCmd = "update cluster set manager=?,name=?,headphoto=?, remark=? , "
							+ "member_count=?, group_code=?,clustertype=?"
							+ " where id=? ";
					// values are stored as their text form, "null" included
					mSQLiteDatabase.execSQL(strCmd, new Object[] {
						String.valueOf(studyCluster.getManager()),
						String.valueOf(studyCluster.getName()),
						String.valueOf(studyCluster.getHeadPhoto()),
						String.valueOf(studyCluster.getRemark()),
						String.valueOf(studyCluster.getGroupMemberCount()),
						String.valueOf(studyCluster.getGroupCode()),
						String.valueOf(studyCluster.getClustertype()),
						String.valueOf(studyCluster.getId()) });
					return true;
				}
			}
		}
		catch (Exception e)
		{
		}
		return false;
	}

	public boolean insertCluster(StudyCluster studyCluster)
	{
		try
		{
			if (mSQLiteDatabase != null)
			{
				boolean flag_cluster = tabbleIsExist(cluster);
				if (flag_cluster)
				{
					// A second insert with an existing id breaks the primary key. The exception is
					// swallowed and false is returned.
					String strCmd = "insert into cluster(id,manager,name, headphoto,remark,member_count,group_code,clustertype)"
							+ " VALUES (?,?,?,?,?,?,?,?)";
					// values are stored as their text form, "null" included
					mSQLiteDatabase.execSQL(strCmd, new Object[] {
						String.valueOf(studyCluster.getId()),
						String.valueOf(studyCluster.getManager()),
						String.valueOf(studyCluster.getName()),
						String.valueOf(studyCluster.getHeadPhoto()),
						String.valueOf(studyCluster.getRemark()),
						String.valueOf(studyCluster.getGroupMemberCount()),
						String.valueOf(studyCluster.getGroupCode()),
						String.valueOf(studyCluster.getClustertype()) });
					return true;
				}
			}
		}
		catch (Exception e)
		{
		}
		return false;
	}

	public boolean queryClusterList(List<StudyCluster> list, String cluster_type)
	{
		if (mSQLiteDatabase == null) return false; //连接异常
		try
		{
			boolean flag_cluster = tabbleIsExist(cluster);
			if (flag_cluster)
			{
				// "0" is the 群组 list of every type.
				boolean allTypes = "0".equals(cluster_type);
				// When allTypes is set, no selection arguments are passed because that statement
				// has no placeholder.
				String strCmd = allTypes ? "select *from cluster" : "select *from cluster where clustertype=?";
				Cursor cursor;
				cursor = mSQLiteDatabase.rawQuery(strCmd,
					allTypes ? null : new String[] { String.valueOf(cluster_type) });
				while (cursor.moveToNext())
				{
					String id = cursor.getString(cursor
							.getColumnIndex("id"));
					String manager = cursor.getString(cursor
							.getColumnIndex("manager"));
					String name = cursor.getString(cursor
							.getColumnIndex("name"));
					String headphoto = cursor.getString(cursor
							.getColumnIndex("headphoto"));
					String remark = cursor.getString(cursor
							.getColumnIndex("remark"));
					String member_count = cursor.getString(cursor
							.getColumnIndex("member_count"));
					String group_code = cursor.getString(cursor
							.getColumnIndex("group_code"));
					String clustertype = cursor.getString(cursor
							.getColumnIndex("clustertype"));

					StudyCluster m = new StudyCluster();
					m.setId(id);
					m.setManager(manager);
					m.setName(name);
					m.setHeadPhoto(headphoto);
					m.setRemark(remark);
					m.setGroupMemberCount(member_count);
					m.setGroupCode(group_code);
					m.setClustertype(clustertype);

					// Each managed group goes to index 0, ahead of everything already in list,
					// including the caller's items, so managed groups end up in reverse read
					// order. Example: list [X], rows A (managed), B, C (managed) gives [A, X],
					// then [A, X, B], then [C, A, X, B]. A null manager throws; the scan stops,
					// false is returned, and rows added so far stay.
					if (manager.equals(login))
					{
						list.add(0,
							m); //管理的组最前
					}
					else
					{
						list.add(m);
					}
				}
				cursor.close();
				return true;
			}
		}
		catch (Exception e)
		{
		}
		return false;
	}

	/**
	 * Fills the caller's object from the first row with that id. True only means the table was
	 * queried: with no match the object is left unchanged and true is still returned.
	 */
	public boolean queryOneCluster(StudyCluster studyCluster, String code)
	{
		if (mSQLiteDatabase == null) return false; //连接异常
		try
		{
			boolean flag_cluster = tabbleIsExist(cluster);
			if (flag_cluster)
			{
				String strCmd = "select *from cluster where id=?";
				Cursor cursor;
				cursor = mSQLiteDatabase.rawQuery(strCmd,
					new String[] { String.valueOf(code) });
				if (cursor.moveToNext())
				{
					String id = cursor.getString(cursor
							.getColumnIndex("id"));
					String manager = cursor.getString(cursor
							.getColumnIndex("manager"));
					String name = cursor.getString(cursor
							.getColumnIndex("name"));
					String headphoto = cursor.getString(cursor
							.getColumnIndex("headphoto"));
					String remark = cursor.getString(cursor
							.getColumnIndex("remark"));
					String member_count = cursor.getString(cursor
							.getColumnIndex("member_count"));
					String group_code = cursor.getString(cursor
							.getColumnIndex("group_code"));
					String clustertype = cursor.getString(cursor
							.getColumnIndex("clustertype"));

					studyCluster.setId(id);
					studyCluster.setManager(manager);
					studyCluster.setName(name);
					studyCluster.setHeadPhoto(headphoto);
					studyCluster.setRemark(remark);
					studyCluster.setGroupMemberCount(member_count);
					studyCluster.setGroupCode(group_code);
					studyCluster.setClustertype(clustertype);
				}
				cursor.close();
				return true;
			}
		}
		catch (Exception e)
		{
		}
		return false;
	}
}
