/*
 * Stores a tree of BusinessItem modules in one SQLite table and reads one level of it back by
 * parent code. The constructor creates the table if it is missing, then adds any column from param
 * that the stored schema lacks. insertList flattens the tree and writes each item with its
 * parent's module_code. The query methods rebuild items through qureyReturn and split rows whose
 * module_type holds "list_" from the rest. Public methods catch their own exceptions and treat a
 * null database as a no-op or false.
 */
package com.mx.torvazo.db;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.mx.torvazo.model.BusinessItem;

import java.util.List;

public class BusinessDb
{
	private final String businessDb = "businessDb";

	private SQLiteDatabase mSQLiteDatabase;

	public BusinessDb(SQLiteDatabase sqLiteDatabase)
	{
		super();
		mSQLiteDatabase = sqLiteDatabase;
		createTable();
	}

	/**
	 * Column specs as {name, type, length}. The row order matters: insertBusiModules maps
	 * param[0..7] by position to the eight bound values, so reordering rows changes which field
	 * lands in which column.
	 */
	public String[][] param = { //key 类型 长度
			{ "module_index", "varchar", "40" },
			{ "module_icon", "varchar", "100" },
			{ "module_type", "varchar", "40" },
			{ "module_name", "varchar", "40" },
			{ "module_code", "varchar", "40" },
			{ "module_data", "varchar", "40" },
			{ "local_path", "varchar", "100" },
			{ "parent_module_code", "varchar", "40" } };

	/**
	 * Runs from the constructor. When the table is absent it is created with only module_code as
	 * the primary key. The loop then adds each listed column whose name is not found in the
	 * table's stored SQL, so module_code is skipped and the other seven are added with one ALTER
	 * each. An exception stops the loop, and later columns stay missing until the next
	 * construction.
	 */
	public void createTable()
	{
		try
		{
			if (mSQLiteDatabase != null)
			{
				if (!tabbleIsExist(businessDb))
				{
					String initTable = "create table %s (module_code varchar(40) primary key)";

					initTable = String.format(initTable,
						businessDb);
					mSQLiteDatabase.execSQL(initTable);
				}

				for (int i = 0; i < param.length; i++)
				{
					String KEY = param[i][0];
					String type = param[i][1];
					String length = param[i][2];

					if (!checkColumnExists(mSQLiteDatabase,
						businessDb,
						KEY))
					{
						String addColum = "";
						// Only "varchar" and "INTEGER" produce a statement. The match is
						// case-sensitive, and every param row uses lowercase "varchar".
						if (type.equals("varchar"))
						{
							addColum = String.format("ALTER TABLE '%s' ADD '%s' VARCHAR( %s )",
								businessDb,
								KEY,
								length);
						}
						else if (type.equals("INTEGER"))
						{
							addColum = String.format("ALTER TABLE '%s' ADD '%s' INTEGER",
								businessDb,
								KEY);
						}
						mSQLiteDatabase.execSQL(addColum);
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// 检查列是否存在
	private boolean checkColumnExists(SQLiteDatabase db, String tableName, String columnName)
	{
		// The result comes from a LIKE match of "%column%" against the sql text that sqlite_master
		// keeps for the table. Any returned row means true; a query error leaves false.
		boolean result = false;
		Cursor cursor = null;
		try
		{
			cursor = db
					.rawQuery("select * from sqlite_master where name = ? and sql like ?", new String[] { tableName,
							"%" + columnName + "%" });
			if (cursor != null && cursor.moveToFirst())
			{
				return true;
			}
			else
			{
				result = false;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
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
	 * 判断表是否存在
	 */
	private boolean tabbleIsExist(String tableName)
	{
		// Counts sqlite_master entries of type 'table' with the trimmed name. A null name, an
		// empty cursor or an exception all give false.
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

	/**
	 * 删除表
	 */
	public boolean dropTable()
	{
		// True only when the table existed and the DROP ran. After that, insertList returns early
		// until a new BusinessDb recreates the table.
		try
		{
			if (mSQLiteDatabase != null)
			{
				boolean flag_busi = tabbleIsExist(businessDb);

				if (flag_busi)
				{
					String strCmd = "DROP TABLE " + businessDb;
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

	/**
	 * All reads happen before any assignment, so if one throws, the item comes back with default
	 * field values. parent_module_code and childBusiList are never filled here.
	 */
	private BusinessItem qureyReturn(Cursor cursor)
	{
		BusinessItem businessItem = new BusinessItem();
		try
		{
			String module_index = cursor
					.getString(cursor.getColumnIndex("module_index"));
			String module_icon = cursor.getString(cursor
					.getColumnIndex("module_icon"));

			String module_type = cursor.getString(cursor
					.getColumnIndex("module_type"));

			String module_name = cursor
					.getString(cursor.getColumnIndex("module_name"));

			String module_code = cursor
					.getString(cursor.getColumnIndex("module_code"));

			String module_data = cursor
					.getString(cursor.getColumnIndex("module_data"));

			String local_path = cursor
					.getString(cursor.getColumnIndex("local_path"));

			businessItem.module_index = module_index;
			businessItem.module_icon = module_icon;
			businessItem.module_type = module_type;
			businessItem.module_name = module_name;
			businessItem.module_code = module_code;
			businessItem.module_data = module_data;
			businessItem.local_path = local_path;

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return businessItem;
	}

	public void qureyBusinessList(List<BusinessItem> list, final String parentModuleCode)
	{
		Cursor cursor = null;
		try
		{
			if (mSQLiteDatabase == null)
			{
				return;
			}
			// A null parent becomes "", the value insertList writes for top-level items, so
			// passing null lists the root modules.
			String parent_module_code = parentModuleCode;
			if (parent_module_code == null)
			{
				parent_module_code = "";
			}
			// The read is wrapped in a transaction, and the finally block ends any open one, so a
			// caught exception still releases it.
			mSQLiteDatabase.beginTransaction();
			String strSql = "select *from %s where parent_module_code=?";
			strSql = String.format(strSql, businessDb);
			cursor = mSQLiteDatabase.rawQuery(strSql, new String[] { parent_module_code });
			while (cursor.moveToNext())
			{
				BusinessItem businessItem = new BusinessItem();
				businessItem = qureyReturn(cursor);
				// Rows whose module_type contains "list_" are left for qureyHotList. A null
				// module_type throws here; the scan ends and the items already added stay in list.
				if (!businessItem.module_type.contains("list_"))
				{
					list.add(businessItem);
				}
			}
			mSQLiteDatabase.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (mSQLiteDatabase != null && mSQLiteDatabase.inTransaction())
			{
				mSQLiteDatabase.endTransaction();
			}
			if (cursor != null)
			{
				cursor.close();
			}
		}
	}

	public void qureyBusinessList(List<BusinessItem> list, final String parentModuleCode, String where)
	{
		Cursor cursor = null;
		try
		{
			if (mSQLiteDatabase == null)
			{
				return;
			}
			String parent_module_code = parentModuleCode;
			if (parent_module_code == null)
			{
				parent_module_code = "";
			}
			mSQLiteDatabase.beginTransaction();
			// where is appended after the parent condition, so it must start with something that
			// can follow it, such as "and ..." or "order by ...". It also passes through
			// String.format, so a literal % must be written as %%.
			String strSql = "select * from %s where parent_module_code=? " + where;
			strSql = String.format(strSql, businessDb);
			cursor = mSQLiteDatabase.rawQuery(strSql, new String[] { parent_module_code });
			while (cursor.moveToNext())
			{
				BusinessItem businessItem = new BusinessItem();
				businessItem = qureyReturn(cursor);
				if (!businessItem.module_type.contains("list_"))
				{
					list.add(businessItem);
				}
			}
			mSQLiteDatabase.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (mSQLiteDatabase != null && mSQLiteDatabase.inTransaction())
			{
				mSQLiteDatabase.endTransaction();
			}
			if (cursor != null)
			{
				cursor.close();
			}
		}
	}

	public void qureyHotList(List<BusinessItem> list, final String parentModuleCode)
	{
		Cursor cursor = null;
		try
		{
			if (mSQLiteDatabase == null)
			{
				return;
			}
			String parent_module_code = parentModuleCode;
			if (parent_module_code == null)
			{
				parent_module_code = "";
			}
			mSQLiteDatabase.beginTransaction();
			// The pattern is bound as a LIKE argument, so rows are picked by prefix and not by the
			// contains test the other queries use. Every matching row is added without further
			// filtering.
			String match = "list_%";
			String strSql = "select * from businessDb where parent_module_code=? and module_type like ?";
			cursor = mSQLiteDatabase.rawQuery(strSql, new String[] { parent_module_code, match });
			while (cursor.moveToNext())
			{
				BusinessItem businessItem = new BusinessItem();
				businessItem = qureyReturn(cursor);
				list.add(businessItem);
			}
			mSQLiteDatabase.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (mSQLiteDatabase != null && mSQLiteDatabase.inTransaction())
			{
				mSQLiteDatabase.endTransaction();
			}
			if (cursor != null)
			{
				cursor.close();
			}
		}
	}

	public void insertList(List<BusinessItem> list)
	{
		try
		{
			// Nothing is written unless the table exists. All inserts share one transaction, which
			// is marked successful only if no exception escapes.
			if (mSQLiteDatabase == null || !tabbleIsExist(businessDb))
			{
				return;
			}
			mSQLiteDatabase.beginTransaction();
			insertBusiModules(list,
				"");
			mSQLiteDatabase.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (mSQLiteDatabase != null && mSQLiteDatabase.inTransaction())
			{
				mSQLiteDatabase.endTransaction();
			}
		}
	}

	/**
	 * Writes depth first: an item's children go in before the item, each tagged with that item's
	 * module_code. Top-level items get the "" that insertList passes. Example: [A with children
	 * [B]] and A.module_code "m1" writes B with parent "m1", then A with parent "". A
	 * SQLException, such as a duplicate module_code, skips that one row and the loop goes on.
	 */
	private void insertBusiModules(List<BusinessItem> list, String parent_module_code)
	{
		for (int i = 0; i < list.size(); i++)
		{
			try
			{
				BusinessItem businessItem = list.get(i);
				if (businessItem.childBusiList != null && businessItem.childBusiList.size() > 0)
				{
					insertBusiModules(businessItem.childBusiList,
						businessItem.module_code);
				}
				String sql = "insert into %s (%s,%s,%s,%s,%s,%s,%s,%s)"
						+ " VALUES(?,?,?,?,?,?,?,?)";

				sql = String.format(sql,
					businessDb,
					param[0][0], // KEY
					param[1][0],
					param[2][0],
					param[3][0],
					param[4][0],
					param[5][0],
					param[6][0],
					param[7][0]);
				// values are stored as their text form, "null" included
				mSQLiteDatabase.execSQL(sql, new Object[] {
					String.valueOf(businessItem.module_index),
					String.valueOf(businessItem.module_icon),
					String.valueOf(businessItem.module_type),
					String.valueOf(businessItem.module_name),
					String.valueOf(businessItem.module_code),
					String.valueOf(businessItem.module_data),
					String.valueOf(businessItem.local_path),
					String.valueOf(parent_module_code) });
			}
			catch (SQLException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Empties the table but keeps it and its columns. Returns true once the DELETE ran.
	 */
	public boolean deletAll()
	{
		try
		{
			if (mSQLiteDatabase != null)
			{
				String strCmd = "delete from %s";
				strCmd = String.format(strCmd, businessDb);
				mSQLiteDatabase.execSQL(strCmd);
				return true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

}
