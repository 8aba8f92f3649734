/*
 * Stores groups and their member records in two SQLite tables on a database handle passed in, and
 * reads them back into StudyGroup and StudyRouster objects. The constructor creates both tables
 * when absent, and each data method first checks with tabbleIsExist that its table is there,
 * returning false (or null) instead of failing when it is not. Statements are built with
 * String.format: group ids, organisation, locality and public type are quoted with escapeSql, most
 * other member text fields pass through Utils.encryptBASE64 on write and Utils.decryptBASE64 on
 * read, and the head image is bound as a ? parameter. Exceptions are caught inside each method and
 * surface mostly through the result.
 */
package com.mx.torvazo.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.mx.torvazo.model.StudyGroup;
import com.mx.torvazo.model.StudyRouster;
import com.mx.torvazo.utils.ImageTools;
import com.mx.torvazo.utils.Utils;

import java.util.List;

public class RousterDb {

	/**
	 * Handle that every method runs against; when it is null the constructor creates nothing and
	 * each method returns false, or null from queryByJid, without touching storage.
	 */
	private SQLiteDatabase mSQLiteDatabase;
	
	/**
	 * Creating the tables here lets a new instance accept inserts at once; the boolean from
	 * createRousterTable is discarded, so a failed create only shows later as methods returning
	 * false.
	 */
	public RousterDb(SQLiteDatabase sqLiteDatabase)
	{
		mSQLiteDatabase=sqLiteDatabase;
		createRousterTable();
	}
	/**
	 * Counts sqlite_master rows of type table with the trimmed name, and a count above zero gives
	 * true. A null name, a query error or an empty cursor all give false, and the cursor is closed
	 * in finally on every path. For example "rouster_info " is trimmed and matches the member
	 * table.
	 */
	public boolean tabbleIsExist(String tableName){  
        boolean result = false;  
        if(tableName == null){  
            return false;  
        }  
        Cursor cursor = null;  
        try {  
            String sql = "select count(*) as c from Sqlite_master  where type ='table' and name ='"+escapeSql(tableName.trim())+"' ";  
            cursor = mSQLiteDatabase.rawQuery(sql, null);  
            if(cursor.moveToNext()){  
                int count = cursor.getInt(0);  
                if(count>0){  
                    result = true;  
                }  
            }             
        } catch (Exception e) {  
        	e.getMessage();
        }  
        finally
        {
        	if(cursor!=null)
        	{
        		cursor.close();
        	}
        }
        return result;  
    } 
	/**
	 * Creates group_info and rouster_info only when missing, so calling it again on an existing
	 * database changes nothing and still returns true. Any SQL failure is swallowed and returns
	 * false, possibly after group_info alone was created.
	 */
	public boolean createRousterTable()
	{
		boolean rs=false;
		if(mSQLiteDatabase!=null)
		{
			try {
				if(!tabbleIsExist("group_info"))
		        {
		        	String CREATE_TABLE="create table group_info(group_id VARCHAR(20) primary key,name VARCHAR(56),code VARCHAR(56),ver VARCHAR(56),type integer)";
		        	mSQLiteDatabase.execSQL(CREATE_TABLE);
		        }
		        if(!tabbleIsExist("rouster_info"))
				{
		        	String CREATE_TABLE="create table rouster_info(jid VARCHAR(20),groupid VARCHAR(20),name VARCHAR(20),sex VARCHAR(20),"
		        			+ "BDAY VARCHAR(20),local VARCHAR(20),signature VARCHAR(200),NICKNAME VARCHAR(20),FN VARCHAR(20),"
		        			+ "NOTE VARCHAR(20),phone VARCHAR(20),headUrl VARCHAR(20),ROLE VARCHAR(20),DESC VARCHAR(200),"
		        			+ "ORGNAME VARCHAR(20),LOCALITY VARCHAR(20),type integer,level integer,HIMG blob,publictype VARCHAR(40))";
		        	mSQLiteDatabase.execSQL(CREATE_TABLE);
		        	// The unique index on (jid, groupid) lets one jid appear in several groups but
		        	// only once per group; a second insert of the same pair throws inside execSQL
		        	// and the insert method returns false.
		        	CREATE_TABLE="create unique index uk_t1 on rouster_info (jid,groupid)";
		        	mSQLiteDatabase.execSQL(CREATE_TABLE);
		        }
				rs=true;
			} catch (Exception e) {
				
			}
			
		}
		return rs;
	}
	/**
	 * Drops rouster_info only after group_info was dropped, so true means both were dropped; if
	 * group_info is absent neither table is touched. Afterwards the data methods return false
	 * until createRousterTable runs again.
	 */
	public boolean dropTable()
	{
		boolean rs=false;
		try {
			if (mSQLiteDatabase != null) { 
				if(tabbleIsExist("group_info"))
				{
					String strCmd="DROP TABLE group_info";
					mSQLiteDatabase.execSQL(strCmd);
					if(tabbleIsExist("rouster_info"))
					{
						strCmd="DROP TABLE rouster_info";
						mSQLiteDatabase.execSQL(strCmd);
						rs = true;
					}
					
				}
			}
		} catch (Exception e) {
		}
		return rs;
	}
	/**
	 * Writes one group row with every text value quoted through escapeSql and the type as a bare
	 * number. Because group_id is the primary key, inserting an id already present throws inside
	 * execSQL and yields false, as does a missing table.
	 */
	public boolean insertGroup(StudyGroup g)
	{
		boolean rs = false;
        try {
        	if (mSQLiteDatabase != null) { 
        		
        		if(tabbleIsExist("group_info"))
        		{
        			String strCmd="insert into group_info (group_id,name,code,ver,type)VALUES ('%s','%s','%s','%s',%d)";
        			strCmd=String.format(strCmd, escapeSql(g.getId()),escapeSql(g.getName()),escapeSql(g.getCode()),escapeSql(g.getVer()),g.getType());
        			mSQLiteDatabase.execSQL(strCmd);
    				rs = true;
    			}
        	}
        } catch (Exception e) {
        }
        return rs;
	}
	/**
	 * Empties both tables except rows whose group id equals one of the two literal ids in the
	 * where clauses, so those groups and their members survive. The result is true only when both
	 * tables existed; group rows may already be gone when rouster_info is missing.
	 */
	public boolean deleteAll()
	{
		boolean rs = false;
        try {
        	if (mSQLiteDatabase != null) { 
        		if(tabbleIsExist("group_info"))
				{
        			String strCmd="delete from group_info where  group_id!='psub' and group_id!='wdhy'";
    				mSQLiteDatabase.execSQL(strCmd);
    				if(tabbleIsExist("rouster_info"))
    				{
    					strCmd="delete from rouster_info where  groupid!='psub' and groupid!='wdhy'";
    					mSQLiteDatabase.execSQL(strCmd);
    					rs = true;
    				}
				}  
        	}
        } catch (Exception e) {
        }
        return rs;
	}
	/**
	 * Removes one group row and then every member row with the same group id. An empty id returns
	 * false before any SQL; a null id throws on length() and the catch also returns false.
	 */
	public boolean deleteGroup(String id)
	{
		boolean rs = false;
        try {
        	if(id.length()==0)
        	{
        		return rs;
        	}
        	if (mSQLiteDatabase != null) { 
        		if(tabbleIsExist("group_info"))
				{
        			String strCmd="delete from group_info where  group_id='%s'";
        			strCmd=String.format(strCmd, escapeSql(id));
    				mSQLiteDatabase.execSQL(strCmd);
    				if(tabbleIsExist("rouster_info"))
    				{
    					strCmd="delete from rouster_info  where  groupid='%s'";
    					strCmd=String.format(strCmd, escapeSql(id));
    					mSQLiteDatabase.execSQL(strCmd);
    					rs = true;
    				}
				}  
        	}
        } catch (Exception e) {
        }
        return rs;
	}
	/**
	 * Like deleteGroup but clears only the member rows, leaving the group row in group_info.
	 */
	public boolean deleteAllRouster(String id)
	{
		boolean rs = false;
        try {
        	if(id.length()==0)
        	{
        		return rs;
        	}
        	if (mSQLiteDatabase != null) { 
    			if(tabbleIsExist("rouster_info"))
				{
					String strCmd="delete from rouster_info  where  groupid='%s'";
					strCmd=String.format(strCmd, escapeSql(id));
					mSQLiteDatabase.execSQL(strCmd);
					rs = true;
				}  
        	}
        } catch (Exception e) {
        }
        return rs;
	}
	/**
	 * Appends one StudyGroup per group_info row to the caller's list without clearing it first, so
	 * calling twice duplicates entries. The query has no order by, so rows arrive in no defined
	 * order.
	 */
	public boolean queryGroup(List<StudyGroup> list)
	{
		boolean rs=false;
		try {
			if(mSQLiteDatabase!=null)
			{
				if(tabbleIsExist("group_info"))
				{
					String strSql = "select *from group_info";  
					Cursor cursor = mSQLiteDatabase.rawQuery(strSql, null);
					while (cursor.moveToNext())
					{
						String group_id = cursor.getString(cursor.getColumnIndex("group_id")); 
						String group_name=cursor.getString(cursor.getColumnIndex("name"));
						String code=cursor.getString(cursor.getColumnIndex("code"));
						String ver=cursor.getString(cursor.getColumnIndex("ver"));
						int type=cursor.getInt(cursor.getColumnIndex("type"));
						StudyGroup g=new StudyGroup();
						g.setType(type);
						g.setCode(code);
						g.setVer(ver);
						g.setName(group_name);
						g.setId(group_id);
						list.add(g);
					}
					cursor.close();
					rs=true;
				}
			}
		} catch (Exception e) {
		
		}
		return rs;
	}
	/**
	 * Empties rouster_info but keeps the table and every group_info row; true only when the table
	 * exists.
	 */
	public boolean deleteRousterTable()
	{
		boolean rs=false;
		try {
			if(mSQLiteDatabase!=null)
			{
				if(tabbleIsExist("rouster_info"))
				{
					String strCmd="delete from rouster_info";
					mSQLiteDatabase.execSQL(strCmd);
					rs=true;
				}
			}
		} catch (Exception e) {
		}
		return rs;
	}
	/**
	 * The jid goes through Utils.encryptBASE64 because insertRouster stored it that way, so the
	 * where clause compares against the stored form, while the group id is stored and matched
	 * plain. Returns true even when no row matched, since execSQL reports no row count.
	 */
	public boolean deleteRouster(String groupJid,String rousterJid)
	{
		boolean rs = false;
        try {
        	if (mSQLiteDatabase != null) { 
        		if(tabbleIsExist("rouster_info"))
				{
        			String strCmd="delete from rouster_info  where jid='%s' and groupid='%s'";
        			strCmd=String.format(strCmd, Utils.encryptBASE64(rousterJid),escapeSql(groupJid));
    				mSQLiteDatabase.execSQL(strCmd);
    				rs = true;
				}  
        	}
        } catch (Exception e) {
        }
        return rs;
	}
	/**
	 * Before inserting, a non-empty head URL is fetched through ImageTools.getImage and the bytes
	 * are stored on the passed object itself; if the fetch throws, the insert goes on with
	 * whatever head image r already held. A duplicate (jid, groupid) pair or any other failure is
	 * logged with the group id and jid and returns false.
	 */
	public boolean insertRouster(StudyRouster r)
	{
		boolean rs=false;
		try {
			if(mSQLiteDatabase!=null)
			{
				if(tabbleIsExist("rouster_info"))
				{
					String HIMG=r.getHeadUrl();
					if(HIMG!=null&&HIMG.length()>0)
					{
						try {
							byte[] byImage=ImageTools.getImage(HIMG);
							r.setHeadImage(byImage);
						} catch (Exception e) {
							e.printStackTrace();
						}	
					}
					// Sixteen quoted text values, then type and level as numbers, then public
					// type, with the image last as the ? bound from args, so the byte array goes
					// in as a blob instead of being formatted into the SQL text.
					String strCmd="insert into rouster_info (jid,groupid,name,sex,BDAY,local,signature,NICKNAME,FN,"
							+ "NOTE,phone,headUrl,ROLE,ORGNAME,LOCALITY,DESC,type,level,publictype,HIMG)VALUES "
				 + "('%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s',%d,%d,'%s',?)";
					// Group id, organisation, locality and public type are only escaped, while the
					// other text fields go through Utils.encryptBASE64; the query methods set the
					// first group as stored and decode the rest, so a change here must be mirrored
					// there and in updateRouster.
					strCmd=String.format(strCmd, Utils.encryptBASE64(r.getJid()),escapeSql(r.getGroupId()),Utils.encryptBASE64(r.getName()),
							Utils.encryptBASE64(r.getSex()),Utils.encryptBASE64(r.getBDAY()),
							Utils.encryptBASE64(r.getLocal()),Utils.encryptBASE64(r.getSignature()),
							Utils.encryptBASE64(r.getNickName()),Utils.encryptBASE64(r.getFn()),
							Utils.encryptBASE64(r.getNote()),Utils.encryptBASE64(r.getPhone()),
							Utils.encryptBASE64(r.getHeadUrl()),Utils.encryptBASE64(r.getROLE()),
							escapeSql(r.getORGNAME()),escapeSql(r.getLOCALITY()),Utils.encryptBASE64(r.getDESC()),
							r.getType(),r.getLevel(),escapeSql(r.getPublicType())); 
					Object [] args={r.getHeadImage()};
						mSQLiteDatabase.execSQL(strCmd,args);
						rs=true;
				}
			}
		} catch (Exception e) {
			Log.i("好友插入失败",e.getMessage());
			Log.i(r.getGroupId(), r.getJid());
		}
		return rs;
	}
	/**
	 * Inserts the whole list in one transaction: a failing row throws out of the loop before
	 * setTransactionSuccessful, so endTransaction rolls back every row and the result is false.
	 * Unlike insertRouster it fetches no head images and stores whatever getHeadImage returns. An
	 * empty list inserts nothing and returns true.
	 */
	public boolean insertRousterLis(List<StudyRouster> ls)
	{
		boolean rs=false;
		boolean began=false;
		try {
			if(mSQLiteDatabase!=null)
			{
				if(tabbleIsExist("rouster_info"))
				{
					mSQLiteDatabase.beginTransaction();
					// began records that beginTransaction ran, so the finally block calls
					// endTransaction only when a transaction is open.
					began=true;
					for(int i=0;i<ls.size();i++)
					{
						StudyRouster r=ls.get(i);
						String strCmd="insert into rouster_info (jid,groupid,name,sex,BDAY,local,signature,NICKNAME,FN,"
								+ "NOTE,phone,headUrl,ROLE,ORGNAME,LOCALITY,DESC,type,level,publictype,HIMG)VALUES "
					 + "('%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s',%d,%d,'%s',?)";
						strCmd=String.format(strCmd, Utils.encryptBASE64(r.getJid()),escapeSql(r.getGroupId()),Utils.encryptBASE64(r.getName()),
								Utils.encryptBASE64(r.getSex()),Utils.encryptBASE64(r.getBDAY()),
								Utils.encryptBASE64(r.getLocal()),Utils.encryptBASE64(r.getSignature()),
								Utils.encryptBASE64(r.getNickName()),Utils.encryptBASE64(r.getFn()),
								Utils.encryptBASE64(r.getNote()),Utils.encryptBASE64(r.getPhone()),
								Utils.encryptBASE64(r.getHeadUrl()),Utils.encryptBASE64(r.getROLE()),
								escapeSql(r.getORGNAME()),escapeSql(r.getLOCALITY()),Utils.encryptBASE64(r.getDESC()),
								r.getType(),r.getLevel(),escapeSql(r.getPublicType())); 
						Object [] args={r.getHeadImage()};
						mSQLiteDatabase.execSQL(strCmd,args);
					}
					mSQLiteDatabase.setTransactionSuccessful();
					rs=true;
				}
			}
		} catch (Exception e) {
			Log.i("好友插入失败",e.getMessage());
		}
		finally
		{
			if(began)
			{
				mSQLiteDatabase.endTransaction();
			}
		}
		return rs;
	}
	/**
	 * Appends every member of the group to the caller's list, or only those whose level equals
	 * leve when leve is above zero. For example leve 0 returns all rows of the group, while leve 2
	 * returns only rows stored with level 2. Returns false when the database or table is missing
	 * or a read throws, though rows added before the throw stay in the list.
	 */
	public boolean queryRousterByGroupId(String groupId,List<StudyRouster> list,int leve)
	{
		boolean rs=false;
		try {
			if(mSQLiteDatabase==null)
			{
				rs=false;
			}
			else
			{
				if(tabbleIsExist("rouster_info"))
				{
					String strSql = "select *from rouster_info where groupid='%s'";
					strSql=String.format(strSql, escapeSql(groupId));
					if(leve>0)
					{
						// The level column has integer affinity, so SQLite converts the quoted
						// number to an integer before comparing, and '2' matches a stored 2.
						strSql = "select *from rouster_info where groupid='%s' and level='%d'";
						strSql=String.format(strSql, escapeSql(groupId),leve);
					}
					Cursor cursor = mSQLiteDatabase.rawQuery(strSql, null);  
					String jid;
					String groupid;
					String name;
					String sex;
					String BDAY;
					String local;
					String signature;
					String NICKNAME;
					String FN;
					String phone;
					String ROLE;
					String ORGNAME;
					String LOCALITY;
					String DESC;
					String headUrl;
					String NOTE;
					String publictype;
					// Each row becomes a new StudyRouster; columns written through
					// Utils.encryptBASE64 are passed through Utils.decryptBASE64, while groupid,
					// ORGNAME, LOCALITY and publictype are set as stored.
					while(cursor.moveToNext())
					{
						jid = cursor.getString(cursor.getColumnIndex("jid")); 
						groupid = cursor.getString(cursor.getColumnIndex("groupid")); 
						name = cursor.getString(cursor.getColumnIndex("name"));  
						sex = cursor.getString(cursor.getColumnIndex("sex"));
						BDAY=cursor.getString(cursor.getColumnIndex("BDAY"));
						 local=cursor.getString(cursor.getColumnIndex("local"));
						signature=cursor.getString(cursor.getColumnIndex("signature"));
						NICKNAME=cursor.getString(cursor.getColumnIndex("NICKNAME"));
						FN=cursor.getString(cursor.getColumnIndex("FN"));
						phone=cursor.getString(cursor.getColumnIndex("phone"));
						ROLE=cursor.getString(cursor.getColumnIndex("ROLE"));
						ORGNAME=cursor.getString(cursor.getColumnIndex("ORGNAME"));
						LOCALITY=cursor.getString(cursor.getColumnIndex("LOCALITY"));
						DESC=cursor.getString(cursor.getColumnIndex("DESC"));
						headUrl=cursor.getString(cursor.getColumnIndex("headUrl"));
						int type=cursor.getInt(cursor.getColumnIndex("type"));
						int level = cursor.getInt(cursor.getColumnIndex("level"));
						// HIMG is read as raw bytes and is null for rows whose image was null when
						// inserted or updated.
						byte[] byImage = cursor.getBlob(cursor.getColumnIndex("HIMG"));
						NOTE=cursor.getString(cursor.getColumnIndex("NOTE"));
						publictype=cursor.getString(cursor.getColumnIndex("publictype"));
						StudyRouster rouster=new StudyRouster();
						rouster.setJid(Utils.decryptBASE64(jid));
						rouster.setGroupId(groupid);
						rouster.setName(Utils.decryptBASE64(name));  
						rouster.setSex(Utils.decryptBASE64(sex));
						rouster.setBDAY(Utils.decryptBASE64(BDAY));
						rouster.setLocal(Utils.decryptBASE64(local));
						rouster.setSignature(Utils.decryptBASE64(signature));
						rouster.setNickName(Utils.decryptBASE64(NICKNAME));
						rouster.setFn(Utils.decryptBASE64(FN));
						rouster.setPhone(Utils.decryptBASE64(phone));
						rouster.setROLE(Utils.decryptBASE64(ROLE));
						rouster.setDESC(Utils.decryptBASE64(DESC));
						rouster.setHeadImage(byImage);
						rouster.setNote(Utils.decryptBASE64(NOTE));
						rouster.setORGNAME(ORGNAME);
						rouster.setLOCALITY(LOCALITY);
						rouster.setHeadUrl(Utils.decryptBASE64(headUrl));
						rouster.setType(type);
						rouster.setLevel(level);
						rouster.setPublic_Type(publictype);
						list.add(rouster);
					}
					cursor.close();
					rs=true;
				}
				
			}
		} catch (Exception e) {
			
		}
		return rs;
	}
	/**
	 * Same read as queryRousterByGroupId with an added match on the public type, compared as
	 * escaped plain text because that is how the insert and update methods store it.
	 */
	public boolean queryRousterByGroupIdAndPublictype(String publictype,String groupId,List<StudyRouster> list,int leve)
	{
		boolean rs=false;
		try {
			if(mSQLiteDatabase==null)
			{
				rs=false;
			}
			else
			{
				if(tabbleIsExist("rouster_info"))
				{
					String strSql = "select *from rouster_info where groupid='%s' and publictype='%s'";
					strSql=String.format(strSql, escapeSql(groupId),escapeSql(publictype));
					// When leve is greater than zero, this query replaces the first one, so group,
					// public type and level filter the rows.
					if(leve>0)
					{
						strSql = "select *from rouster_info where groupid='%s' and publictype='%s' and level='%d'";
						strSql=String.format(strSql, escapeSql(groupId),escapeSql(publictype),leve);
					}
					Cursor cursor = mSQLiteDatabase.rawQuery(strSql, null);  
					String jid;
					String groupid;
					String name;
					String sex;
					String BDAY;
					String local;
					String signature;
					String NICKNAME;
					String FN;
					String phone;
					String ROLE;
					String ORGNAME;
					String LOCALITY;
					String DESC;
					String headUrl;
					String NOTE;
					String public_type;
					// The row mapping matches queryRousterByGroupId and queryByJid, so a column
					// added to the table has to be read in all three query methods.
					while(cursor.moveToNext())
					{
						jid = cursor.getString(cursor.getColumnIndex("jid")); 
						groupid = cursor.getString(cursor.getColumnIndex("groupid")); 
						name = cursor.getString(cursor.getColumnIndex("name"));  
						sex = cursor.getString(cursor.getColumnIndex("sex"));
						BDAY=cursor.getString(cursor.getColumnIndex("BDAY"));
						 local=cursor.getString(cursor.getColumnIndex("local"));
						signature=cursor.getString(cursor.getColumnIndex("signature"));
						NICKNAME=cursor.getString(cursor.getColumnIndex("NICKNAME"));
						FN=cursor.getString(cursor.getColumnIndex("FN"));
						phone=cursor.getString(cursor.getColumnIndex("phone"));
						ROLE=cursor.getString(cursor.getColumnIndex("ROLE"));
						ORGNAME=cursor.getString(cursor.getColumnIndex("ORGNAME"));
						LOCALITY=cursor.getString(cursor.getColumnIndex("LOCALITY"));
						DESC=cursor.getString(cursor.getColumnIndex("DESC"));
						headUrl=cursor.getString(cursor.getColumnIndex("headUrl"));
						int type=cursor.getInt(cursor.getColumnIndex("type"));
						int level = cursor.getInt(cursor.getColumnIndex("level"));
						byte[] byImage = cursor.getBlob(cursor.getColumnIndex("HIMG"));
						NOTE=cursor.getString(cursor.getColumnIndex("NOTE"));
						public_type=cursor.getString(cursor.getColumnIndex("publictype"));
						StudyRouster rouster=new StudyRouster();
						rouster.setJid(Utils.decryptBASE64(jid));
						rouster.setGroupId(groupid);
						rouster.setName(Utils.decryptBASE64(name));  
						rouster.setSex(Utils.decryptBASE64(sex));
						rouster.setBDAY(Utils.decryptBASE64(BDAY));
						rouster.setLocal(Utils.decryptBASE64(local));
						rouster.setSignature(Utils.decryptBASE64(signature));
						rouster.setNickName(Utils.decryptBASE64(NICKNAME));
						rouster.setFn(Utils.decryptBASE64(FN));
						rouster.setPhone(Utils.decryptBASE64(phone));
						rouster.setROLE(Utils.decryptBASE64(ROLE));
						rouster.setDESC(Utils.decryptBASE64(DESC));
						rouster.setHeadImage(byImage);
						rouster.setNote(Utils.decryptBASE64(NOTE));
						rouster.setORGNAME(ORGNAME);
						rouster.setLOCALITY(LOCALITY);
						rouster.setHeadUrl(Utils.decryptBASE64(headUrl));
						rouster.setType(type);
						rouster.setLevel(level);
						rouster.setPublic_Type(public_type);
						list.add(rouster);
					}
					cursor.close();
					rs=true;
				}
				
			}
		} catch (Exception e) {
			
		}
		return rs;
	}
	/**
	 * Returns the first row matching the jid, limited to grouid unless grouid is empty. Because
	 * uniqueness covers only the (jid, groupid) pair, an empty grouid can match the same jid in
	 * several groups, and just one of them, in no defined order, is returned. No database, no
	 * table, no match or any exception gives null; a null grouid throws on length() and also gives
	 * null.
	 */
	public StudyRouster queryByJid(String grouid,String rousterId)
	{
		StudyRouster rouster=null;
		try {
			if(mSQLiteDatabase==null)
			{
				rouster=null;
			}
			else
			{
				if(tabbleIsExist("rouster_info"))
				{
					String strSql="";
					if(grouid.length()==0)
					{
						strSql = "select *from rouster_info where  jid ='%s'";
						strSql=String.format(strSql, Utils.encryptBASE64(rousterId));
					}
					else
					{
						strSql = "select *from rouster_info where groupid='%s' and jid ='%s'";
						strSql=String.format(strSql, escapeSql(grouid),Utils.encryptBASE64(rousterId));
					}
					Cursor cursor = mSQLiteDatabase.rawQuery(strSql, null);
					String jid;
					String groupid;
					String name;
					String sex;
					String BDAY;
					String local;
					String signature;
					String NICKNAME;
					String FN;
					String phone;
					String ROLE;
					String ORGNAME;
					String LOCALITY;
					String DESC;
					String headUrl;
					String NOTE;
					String publictype;
					// An if instead of a loop, so only the first matching row is mapped.
					if(cursor.moveToNext())
					{
						jid = cursor.getString(cursor.getColumnIndex("jid")); 
						groupid = cursor.getString(cursor.getColumnIndex("groupid")); 
						name = cursor.getString(cursor.getColumnIndex("name"));  
						sex = cursor.getString(cursor.getColumnIndex("sex"));
						BDAY=cursor.getString(cursor.getColumnIndex("BDAY"));
						 local=cursor.getString(cursor.getColumnIndex("local"));
						signature=cursor.getString(cursor.getColumnIndex("signature"));
						NICKNAME=cursor.getString(cursor.getColumnIndex("NICKNAME"));
						FN=cursor.getString(cursor.getColumnIndex("FN"));
						phone=cursor.getString(cursor.getColumnIndex("phone"));
						ROLE=cursor.getString(cursor.getColumnIndex("ROLE"));
						ORGNAME=cursor.getString(cursor.getColumnIndex("ORGNAME"));
						LOCALITY=cursor.getString(cursor.getColumnIndex("LOCALITY"));
						DESC=cursor.getString(cursor.getColumnIndex("DESC"));
						headUrl=cursor.getString(cursor.getColumnIndex("headUrl"));
						int type=cursor.getInt(cursor.getColumnIndex("type"));
						int level = cursor.getInt(cursor.getColumnIndex("level"));
						byte[] byImage = cursor.getBlob(cursor.getColumnIndex("HIMG"));
						NOTE=cursor.getString(cursor.getColumnIndex("NOTE"));
						publictype=cursor.getString(cursor.getColumnIndex("publictype"));
						rouster=new StudyRouster();
						rouster.setJid(Utils.decryptBASE64(jid));
						rouster.setGroupId(groupid);
						rouster.setName(Utils.decryptBASE64(name));  
						rouster.setSex(Utils.decryptBASE64(sex));
						rouster.setBDAY(Utils.decryptBASE64(BDAY));
						rouster.setLocal(Utils.decryptBASE64(local));
						rouster.setSignature(Utils.decryptBASE64(signature));
						rouster.setNickName(Utils.decryptBASE64(NICKNAME));
						rouster.setFn(Utils.decryptBASE64(FN));
						rouster.setPhone(Utils.decryptBASE64(phone));
						rouster.setROLE(Utils.decryptBASE64(ROLE));
						rouster.setDESC(Utils.decryptBASE64(DESC));
						rouster.setHeadImage(byImage);
						rouster.setNote(Utils.decryptBASE64(NOTE));
						rouster.setORGNAME(ORGNAME);
						rouster.setLOCALITY(LOCALITY);
						rouster.setHeadUrl(Utils.decryptBASE64(headUrl));
						rouster.setType(type);
						rouster.setLevel(level);
						rouster.setPublic_Type(publictype);
					}
					cursor.close();
				}
					
			}
		} catch (Exception e) {
			rouster=null;
		}
		return rouster;	
	}
	/**
	 * Rewrites every member column except ORGNAME and LOCALITY for the row keyed by the encoded
	 * jid and plain group id. The ? sits before the where clause's %s slots, but those are filled
	 * by String.format, so args holds only the image, and a null image clears the stored blob.
	 * True only says the statement ran; a pair with no row changes nothing and still returns true.
	 */
	public boolean updateRouster(StudyRouster rouster)
	{
		boolean rs=false;
		try {
			if(mSQLiteDatabase!=null)
			{
				if(tabbleIsExist("rouster_info"))
				{
					String strSql = "update rouster_info set name='%s', sex='%s', BDAY='%s', NICKNAME='%s', local='%s', signature='%s',FN='%s', NOTE='%s',"
							+ "phone='%s',headUrl='%s',ROLE='%s', DESC='%s',type=%d,level=%d,publictype='%s',HIMG=? where jid='%s' and  groupid='%s'";
					strSql=String.format(strSql,Utils.encryptBASE64(rouster.getName()),
							Utils.encryptBASE64(rouster.getSex()),Utils.encryptBASE64(rouster.getBDAY()),
							Utils.encryptBASE64(rouster.getNickName()),Utils.encryptBASE64(rouster.getLocal()),
							Utils.encryptBASE64(rouster.getSignature()),Utils.encryptBASE64(rouster.getFn()),
							Utils.encryptBASE64(rouster.getNote()),Utils.encryptBASE64(rouster.getPhone()),
							Utils.encryptBASE64(rouster.getHeadUrl()),Utils.encryptBASE64(rouster.getROLE()),
							Utils.encryptBASE64(rouster.getDESC()),rouster.getType(),rouster.getLevel(),escapeSql(rouster.getPublicType()),
							Utils.encryptBASE64(rouster.getJid()),escapeSql(rouster.getGroupId())
							);
					Object [] args={rouster.getHeadImage()};
					mSQLiteDatabase.execSQL(strSql,args);
					rs=true;
				}
			}
		} catch (Exception e) {
		
		}
		return rs;
	}
	/**
	 * Runs updateRouster for each element inside one transaction. updateRouster catches its own
	 * exceptions, so a failing row does not stop the loop and the other updates are still
	 * committed; the result is false only when the database or table is missing or the loop itself
	 * throws.
	 */
	public boolean updateRousterList(List<StudyRouster> ls)
	{
		boolean rs=false;
		boolean began=false;
		try {
			if(mSQLiteDatabase!=null)
			{
				if(tabbleIsExist("rouster_info"))
				{
					mSQLiteDatabase.beginTransaction();
					began=true;
					for(int i=0;i<ls.size();i++)
					{
						StudyRouster r=ls.get(i);
						updateRouster(r);
					}
					mSQLiteDatabase.setTransactionSuccessful();
					rs=true;
				}
			}
		} catch (Exception e) {
			Log.i("好友插入失败",e.getMessage());
		}
		finally
		{
			if(began)
			{
				mSQLiteDatabase.endTransaction();
			}
		}
		return rs;
	}
	// Doubles single quotes so the value can be placed inside a quoted SQL literal
	private static String escapeSql(Object value)
	{
		// Applied to every value formatted into SQL in this class that does not pass through
		// Utils.encryptBASE64; for example it's becomes it''s, which SQLite reads back as it's.
		return String.valueOf(value).replace("'", "''");
	}

}
