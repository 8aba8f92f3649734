/*
 * Stores notification messages in a local SQLite table, notify_message_info, and keeps a single
 * stored counter in a second table, notify_message_id. The constructor runs createChatMessage,
 * which creates both tables if they are missing and adds any missing columns from the param
 * schema. Every insert, update, delete and query after that checks for a non-null database and an
 * existing table, and builds its SQL text with String.format, passing each string value through
 * escapeSql. Query results pass through initStudyNotifyMessage and are appended to a
 * caller-supplied list. Nearly all failures are caught and reported as false, 0 or null.
 */
package com.mx.torvazo.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mx.torvazo.model.StudyMessage;

import java.util.List;

public class NotifyMessageDb {

    /**
     * Schema rows of column name, SQL type and declared length; the length is only used when the
     * type is VARCHAR. createChatMessage walks this array to add missing columns, so adding a row
     * here adds the column to existing databases on the next construction. The order does not
     * affect inserts, because insertCmd lists its columns by name.
     */
    private String[][] param = {
            {"id", "VARCHAR", "32"},
            {"toJid", "VARCHAR", "80"},
            {"toName", "VARCHAR", "80"},
            {"toImageURL", "VARCHAR", "80"},
            {"fromJID", "VARCHAR", "80"},
            {"fromName", "VARCHAR", "80"},
            {"fromImageURL", "VARCHAR", "80"},
            {"role", "INTEGER", "1"},
            {"status", "INTEGER", "1"},
            {"notifyStatus", "INTEGER", "1"},
            {"meaasgeTitle", "VARCHAR", "80"},
            {"textContent", "VARCHAR", "300"},
            {"imgContent", "VARCHAR", "80"},
            {"audioLong", "INTEGER", "1"},
            {"audioContent", "VARCHAR", "80"},
            {"note", "VARCHAR", "20"},
            {"notifyUrl", "VARCHAR", "80"},
            {"date", "VARCHAR", "80"},
            {"level", "INTEGER", "1"},
            {"messageType", "INTEGER", "1"},
            {"smallBitmap", "VARCHAR", "1024"},
    };

    /**
     * Stays null if the caller passes null, and then every public method returns false, 0 or null
     * without touching SQL.
     */
    private SQLiteDatabase mSQLiteDatabase = null;

    /**
     * @brief 构造函数
     */

    public NotifyMessageDb(SQLiteDatabase sqLiteDatabase) {
        // The field must be set before createChatMessage runs, because that method returns false
        // at once on a null database; its result is ignored here.
        mSQLiteDatabase = sqLiteDatabase;
        createChatMessage();
    }

    //转义单引号，用于拼接到 SQL 单引号字符串中；null 保持原样
    private static String escapeSql(String value) {
        // Doubling each quote keeps a value such as O'Neil as one literal, 'O''Neil'. A null
        // result, formatted by String.format with %s, becomes the text null inside the quotes.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Counts sqlite_master rows of type table with the trimmed name, so a result above 0 means the
     * table exists. A null name, an empty cursor or any exception all give false.
     */
    public boolean tabbleIsExist(String tableName) {
        boolean result = false;
        if (tableName == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            String sql = "select count(*) as c from Sqlite_master  where type ='table' and name ='" + escapeSql(tableName.trim()) + "' ";
            cursor = mSQLiteDatabase.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
        } catch (Exception e) {
            String strException = e.getMessage();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }

    //判断字段是否存在
    private boolean checkColumnExists(SQLiteDatabase db, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            // Matches any sqlite_master entry named tableName whose stored CREATE or ALTER text
            // contains columnName anywhere. The column name is passed unescaped inside the LIKE
            // pattern.
            cursor = db.rawQuery("select * from sqlite_master where name = ? and sql like ?", new String[]{tableName, "%" + columnName + "%"});
            // 表存在，并且返回行数大于0，这说明字段已经存在
            if (null != cursor && cursor.moveToFirst()) {
                result = true;
                // The finally block still closes the cursor before this return takes effect.
                return result;
            }
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Reached only when no row matched or the query threw, so both cases count as a missing
        // column.
        result = false;
        return result;
    }

    //添加定义
    public boolean createChatMessage() {
        // Returns true only if every step ran without an exception. A failure partway leaves any
        // columns already added in place, and a later construction adds only those still missing.
        boolean success = false;
        if (mSQLiteDatabase != null) {
            try {
                if (!tabbleIsExist("notify_message_info")) {
                    // The table starts with just the primary key id; all other columns come from
                    // the loop below.
                    final String CREATE_TABLE = String.format("create table %s (id VARCHAR(32) primary key)", "notify_message_info");
                    mSQLiteDatabase.execSQL(CREATE_TABLE);
                }
                for (int i = 0; i < param.length; i++) {
                    String columnName = param[i][0];
                    String typeString = param[i][1];
                    String lengthString = param[i][2];
                    // The id row in param is found here, because the CREATE text contains it, so
                    // it is never added a second time.
                    boolean isExist = checkColumnExists(mSQLiteDatabase, "notify_message_info", columnName);
                    if (!isExist) {
                        String addColum = "";
                        if (typeString.equals("VARCHAR")) {
                            addColum = String.format("ALTER TABLE '%s' ADD '%s' VARCHAR( %s )", "notify_message_info", columnName, lengthString);
                        } else if (typeString.equals("INTEGER")) {
                            addColum = String.format("ALTER TABLE '%s' ADD '%s' INTEGER", "notify_message_info", columnName);
                        }
                        mSQLiteDatabase.execSQL(addColum);
                    }
                }
                if (!tabbleIsExist("notify_message_id")) {
                    // The counter table holds exactly one row, seeded with 0, and is seeded only
                    // when the table is first created.
                    final String CREATE_TABLE = "create table notify_message_id(sid integer)";
                    mSQLiteDatabase.execSQL(CREATE_TABLE);
                    String strCmd = "insert into notify_message_id (sid) VALUES (0)";
                    mSQLiteDatabase.execSQL(strCmd);
                }
                success = true;
            } catch (Exception e) {
                success = false;
            }
        }
        return success;
    }

    //修改表数据
    public boolean setNotifyMessageId(int index) {
        // Overwrites sid in every row of notify_message_id, which is the single seeded row.
        // Returns false if that table is missing.
        boolean success = false;
        try {
            if (mSQLiteDatabase != null && tabbleIsExist("notify_message_id") == true) {
                String strCmd = "update notify_message_id set sid=%d";
                strCmd = String.format(strCmd, index);
                mSQLiteDatabase.execSQL(strCmd);
                success = true;
            }
        } catch (Exception ex) {
            success = false;
        }
        return success;
    }

    //查询表数据
    public int queryNotifyMessageId() {
        // Reads sid from the first row. If the database is null, the table is missing or the query
        // fails, it returns the default 0, which matches the seeded value.
        int notifyId = 0;
        try {
            if (mSQLiteDatabase != null && tabbleIsExist("notify_message_id") == true) {
                String strSql = "select *from notify_message_id";
                Cursor cursor = mSQLiteDatabase.rawQuery(strSql, null);
                if (cursor.moveToNext()) {
                    notifyId = cursor.getInt(cursor.getColumnIndex("sid"));
                }
                cursor.close();
            }
        } catch (Exception ex) {

        }
        return notifyId;
    }

    //删除表
    public boolean dropTable() {
        // Drops only notify_message_info; the counter table is kept. Later inserts and queries
        // return false until a new instance recreates the table.
        boolean success = false;
        try {
            if (mSQLiteDatabase != null && tabbleIsExist("notify_message_info")) {
                String strCmd = "DROP TABLE notify_message_info";
                mSQLiteDatabase.execSQL(strCmd);
                success = true;
            }
        } catch (Exception e) {
            success = false;
        }
        return success;
    }


    //sql 添加命令 string 语句
    private String insertCmd(StudyMessage chtMessage) {
        // Builds one INSERT with 21 named columns. The seven %d slots take messageType, level,
        // role, notifyStatus, status and audioLong, while date is written as the decimal text of
        // the long. For example, 1700000000000 is stored as '1700000000000' in the VARCHAR date
        // column.
        String strCmd = "insert into notify_message_info (id,toJid,toName,toImageURL,fromJID,fromName,fromImageURL,messageType,level,role,notifyStatus,status,meaasgeTitle,textContent,imgContent,audioLong,audioContent,note,notifyUrl,date,smallBitmap)VALUES ('%s','%s','%s','%s','%s','%s','%s',%d,%d,%d,%d,%d,'%s','%s','%s',%d,'%s','%s','%s','%s','%s')";

        strCmd = String.format(strCmd,
                escapeSql(chtMessage.getId()),
                escapeSql(chtMessage.getToJid()),
                escapeSql(chtMessage.getToName()),
                escapeSql(chtMessage.getToImageURL()),
                escapeSql(chtMessage.getFromJID()),
                escapeSql(chtMessage.getFromName()),
                escapeSql(chtMessage.getFromImageURL()),
                chtMessage.getMessageType(),
                chtMessage.getLevel(),
                chtMessage.getRole(),
                chtMessage.getNotifyStatus(),
                chtMessage.getSatus(),
                escapeSql(chtMessage.getMessageTitle()),
                escapeSql(chtMessage.getTextContent()),
                escapeSql(chtMessage.getImgContent()),
                chtMessage.getAudioLong(),
                escapeSql(chtMessage.getAudioContent()),
                escapeSql(chtMessage.getNote()),
                escapeSql(chtMessage.getNotifyUrl()),
                String.valueOf(chtMessage.getDate()),
                escapeSql(chtMessage.getSmallBitmap()));
        return strCmd;
    }

    //增加
    public boolean insertListNotifyMessage(List<StudyMessage> messages) {
        boolean success = false;
        // An empty list returns false before any transaction is opened.
        if (messages.size() == 0 || mSQLiteDatabase == null) {
            return false;
        }
        if (tabbleIsExist("notify_message_info") == false) {
            return false;
        }
        try {
            // All inserts share one transaction. If any row fails, for example on a duplicate
            // primary-key id, setTransactionSuccessful is skipped and endTransaction rolls back
            // every row in the batch.
            mSQLiteDatabase.beginTransaction();
            for (int i = 0; i < messages.size(); ++i) {
                StudyMessage chatMessage = messages.get(i);

                String strCmd = insertCmd(chatMessage);

                mSQLiteDatabase.execSQL(strCmd);
            }
            mSQLiteDatabase.setTransactionSuccessful();
            success = true;
        } catch (Exception ex) {
            success = false;
        } finally {
            mSQLiteDatabase.endTransaction();
        }
        return success;
    }

    //增加
    public boolean insertOneNotifyMessage(StudyMessage message) {
        // Runs outside any explicit transaction. A duplicate id makes execSQL throw, and the
        // method returns false.
        boolean success = false;
        try {
            if (mSQLiteDatabase != null && tabbleIsExist("notify_message_info")) {
                String strCmd = insertCmd(message);

                mSQLiteDatabase.execSQL(strCmd);

                success = true;
            }
        } catch (Exception e) {
            success = false;
        }
        return success;
    }

    //更新一消息
    public boolean updateOneNotifyMessage(StudyMessage message) {
        boolean success = false;
        try {
            if (mSQLiteDatabase != null && tabbleIsExist("notify_message_info") == true) {
                // Rewrites only status, date, notifyUrl and notifyStatus for the row with the
                // matching id. notifyStatus is quoted text such as '2', which SQLite's integer
                // affinity on that column stores as an integer. No matching id still returns true.
                String strCmd = "update notify_message_info set status=%d,date='%s',notifyUrl='%s',notifyStatus='%s' where id='%s'";
                strCmd = String.format(strCmd, message.getSatus(), String.valueOf(message.getDate()), escapeSql(message.getNotifyUrl()), message.getNotifyStatus(), escapeSql(message.getId()));
                mSQLiteDatabase.execSQL(strCmd);
                success = true;
            }
        } catch (Exception e) {
            success = false;
        }
        return success;
    }

    /**
     * Changes only imgContent for the row with the message's id. It returns true even when no row
     * has that id.
     */
    public boolean setMessageImagePath(StudyMessage message) {
        boolean success = false;
        try {
            if (mSQLiteDatabase != null && tabbleIsExist("notify_message_info") == true) {
                String strCmd = "update notify_message_info set imgContent='%s' where id='%s'";
                strCmd = String.format(strCmd, escapeSql(message.getImgContent()), escapeSql(message.getId()));
                mSQLiteDatabase.execSQL(strCmd);
                success = true;
            }
        } catch (Exception e) {
            success = false;
        }
        return success;
    }

    /**
     * Copies each column of the current cursor row into the message by column name, so it depends
     * on select * returning every param column. Long.valueOf throws on a null or non-numeric date,
     * and the calling query's catch then returns false.
     */
    private void initStudyNotifyMessage(StudyMessage message, Cursor cursor) {
        String id = cursor.getString(cursor.getColumnIndex("id"));
        String toJid = cursor.getString(cursor.getColumnIndex("toJid"));
        String toName = cursor.getString(cursor.getColumnIndex("toName"));
        String toImageURL = cursor.getString(cursor.getColumnIndex("toImageURL"));
        String fromJID = cursor.getString(cursor.getColumnIndex("fromJID"));
        String fromName = cursor.getString(cursor.getColumnIndex("fromName"));
        String fromImageURL = cursor.getString(cursor.getColumnIndex("fromImageURL"));
        int messageType = cursor.getInt(cursor.getColumnIndex("messageType"));
        int status = cursor.getInt(cursor.getColumnIndex("status"));
        int role = cursor.getInt(cursor.getColumnIndex("role"));
        int notifyStatus = cursor.getInt(cursor.getColumnIndex("notifyStatus"));
        int level = cursor.getInt(cursor.getColumnIndex("level"));
        String meaasgeTitle = cursor.getString(cursor.getColumnIndex("meaasgeTitle"));
        String textContent = cursor.getString(cursor.getColumnIndex("textContent"));
        String imgContent = cursor.getString(cursor.getColumnIndex("imgContent"));
        int audioLong = cursor.getInt(cursor.getColumnIndex("audioLong"));
        String audioContent = cursor.getString(cursor.getColumnIndex("audioContent"));
        String note = cursor.getString(cursor.getColumnIndex("note"));
        String notifyUrl = cursor.getString(cursor.getColumnIndex("notifyUrl"));
        String date = cursor.getString(cursor.getColumnIndex("date"));
        String smallBitmap = cursor.getString(cursor.getColumnIndex("smallBitmap"));

        message.setId(id);
        message.setToJid(toJid);
        message.setToName(toName);
        message.setToImageURL(toImageURL);
        message.setFromJID(fromJID);
        message.setFromName(fromName);
        message.setFromImageURL(fromImageURL);
        message.setMessageType(messageType);
        message.setStatus(status);
        message.setNotifyStatus(notifyStatus);
        message.setRole(role);
        message.setMessageTitle(meaasgeTitle);
        message.setTextContent(textContent);
        message.setImgContent(imgContent);
        message.setAudioLong(audioLong);
        message.setAudioContent(audioContent);
        message.setNote(note);
        message.setNotifyUrl(notifyUrl);
        message.setLevel(level);
        message.setDate(Long.valueOf(date));
        message.setSmallBitmap(smallBitmap);
    }

    //查询 指定好友的历史消息列表
    public boolean queryChatMessageListByOtherJid(List<StudyMessage> studyMessages, String otherJid, int offset) {
        // Appends to the caller's list without clearing it. If a row fails to convert, the rows
        // appended before it remain in the list even though the method returns false.
        boolean success = false;
        try {
            if (mSQLiteDatabase == null || tabbleIsExist("notify_message_info") == false) {
                success = false;
            } else {
                // Pages by 10 rows, newest date first. For example, offset 20 returns the 21st to
                // 30th rows for that toJid.
                String strSql = "select *from notify_message_info where toJid='%s' order by date desc limit 10 offset " + String.valueOf(offset);
                strSql = String.format(strSql, escapeSql(otherJid));
                Cursor cursor = mSQLiteDatabase.rawQuery(strSql, null);
                while (cursor.moveToNext()) {
                    StudyMessage message = new StudyMessage();
                    initStudyNotifyMessage(message, cursor);
                    studyMessages.add(message);
                }
                cursor.close();
                success = true;
            }
        } catch (Exception e) {
            success = false;
        }
        return success;
    }

    /**
     * Counts rows with status 0. The jid and level arguments select the filter: level -1 filters
     * on toJid only, an empty jid with any other level filters on level only, and otherwise both
     * apply. For example, ("", 2) counts unread rows at level 2 across all toJid values.
     */
    public int queryNotifyMessageNotReadCount(String jid, int level) {
        int count = 0;
        try {
            String strSql = "";
            if (mSQLiteDatabase == null) {
                count = 0;
            } else {
                if (tabbleIsExist("notify_message_info") == true) {
                    if (level == -1) {
                        strSql = "select count(*) from notify_message_info where toJid='%s' and status=0";
                        strSql = String.format(strSql, escapeSql(jid));
                    } else {
                        // A null jid throws here, and the catch returns 0.
                        if (jid.length() == 0) {
                            strSql = "select count(*) from notify_message_info where level=%d and status=0";
                            strSql = String.format(strSql, level);
                        } else {
                            strSql = "select count(*) from notify_message_info where toJid='%s' and status=0 and level=%d";
                            strSql = String.format(strSql, escapeSql(jid), level);
                        }
                    }

                    Cursor cursor = mSQLiteDatabase.rawQuery(strSql, null);
                    // count(*) yields a single row, so the loop reads that one value.
                    while (cursor.moveToNext()) {
                        count = cursor.getInt(0);
                    }
                    cursor.close();
                }
            }
        } catch (Exception e) {
            count = 0;
        }
        return count;
    }

    //指定聊天消息
    public boolean deleteOneNotifyMessage(StudyMessage chatMessage) {
        // Deletes by primary key, so at most one row is removed. A missing id still returns true.
        boolean success = false;
        try {
            if (mSQLiteDatabase != null && tabbleIsExist("notify_message_info") == true) {
                String strCmd = "delete from notify_message_info  where id='%s'";
                strCmd = String.format(strCmd, escapeSql(chatMessage.getId()));
                mSQLiteDatabase.execSQL(strCmd);
                success = true;
            }
        } catch (Exception ex) {
            success = false;
        }
        return success;
    }

    //指定聊天记录删除
    public boolean deleteNotifyMessage(String jid) {
        // Removes every message whose toJid equals jid, whatever its status or level.
        boolean success = false;
        try {
            if (mSQLiteDatabase != null && tabbleIsExist("notify_message_info") == true) {
                String strCmd = "delete from notify_message_info  where toJid='%s'";
                strCmd = String.format(strCmd, escapeSql(jid));
                mSQLiteDatabase.execSQL(strCmd);
                success = true;
            }
        } catch (Exception ex) {
            success = false;
        }
        return success;
    }

    //更新指定群的未读消息状态
    public boolean updateMessageStatusByGroupJid(int status, String groupJid) {
        // Only rows with status 0 are changed, so passing status 0 leaves the table unchanged.
        boolean success = false;
        try {
            if (mSQLiteDatabase != null && tabbleIsExist("notify_message_info") == true) {
                String strCmd = "update notify_message_info set status=%d where toJid='%s' and status=0";
                strCmd = String.format(strCmd, status, escapeSql(groupJid));
                mSQLiteDatabase.execSQL(strCmd);
                success = true;
            }
        } catch (Exception e) {
            success = false;
        }
        return success;
    }

    //查询最近列表
    public boolean queryMessageRecentlyMessageList(List<StudyMessage> studyMessages, int level) {
        boolean success = false;
        try {
            if (mSQLiteDatabase != null && tabbleIsExist("notify_message_info") == true) {
                String strSql = "";
                if (level == 1) {
                    // SQLite fills the bare columns from the row that holds max(date) in each
                    // group. The result is therefore one latest row per toJid, newest first. Level
                    // 1 selects only level-1 rows, and any other argument selects all rows whose
                    // level is not 1.
                    strSql = "select *, max(date) from notify_message_info where level=%d group by toJid  order by date desc";
                    strSql = String.format(strSql, level);
                } else {
                    strSql = "select *, max(date) from notify_message_info where level <> 1 group by toJid  order by date desc";
                }

                Cursor cursor = mSQLiteDatabase.rawQuery(strSql, null);
                while (cursor.moveToNext()) {
                    StudyMessage message = new StudyMessage();
                    initStudyNotifyMessage(message, cursor);
                    studyMessages.add(message);
                }
                cursor.close();
                success = true;
            }

        } catch (Exception e) {
            success = false;
        }
        return success;
    }

    /**
     * Returns the newest role-1 message for the given toJid, or null when there is none, when the
     * table is missing or when reading fails.
     */
    public StudyMessage getTopMessage(String villageJid) {
        StudyMessage message = null;
        try {
            if (mSQLiteDatabase == null || tabbleIsExist("notify_message_info") == false) {
                return null;
            } else {
                String strSql = "select *from notify_message_info where toJid='%s' and role=1 order by date desc limit 1 offset 0";
                strSql = String.format(strSql, escapeSql(villageJid));
                Cursor cursor = mSQLiteDatabase.rawQuery(strSql, null);
                boolean bFind = false;
                // A message is created before the cursor is read, so bFind must reset it to null
                // when no row matched.
                message = new StudyMessage();
                if (cursor.moveToNext()) {
                    initStudyNotifyMessage(message, cursor);
                    bFind = true;
                }
                cursor.close();
                if (!bFind) {
                    message = null;
                }
            }
        } catch (Exception e) {
            message = null;
        }
        return message;
    }

    //按消息类型查询列表
    public boolean queryChatMessageListByMessageType(List<StudyMessage> studyMessages, int messageType) {
        // Returns every message of the given type, newest first, with no paging. It appends to the
        // list and returns false when the database or table is missing.
        boolean success = true;
        try {
            if (mSQLiteDatabase != null && tabbleIsExist("notify_message_info") == true) {
                String strSql = "select *from notify_message_info where messageType=%d order by date desc";
                strSql = String.format(strSql, messageType);

                Cursor cursor = mSQLiteDatabase.rawQuery(strSql, null);
                while (cursor.moveToNext()) {
                    StudyMessage message = new StudyMessage();
                    initStudyNotifyMessage(message, cursor);
                    studyMessages.add(message);
                }
                cursor.close();
                success = true;
            } else {
                success = false;
            }
        } catch (Exception e) {
            success = false;
        }
        return success;
    }

    /**
     * Deletes type-200 rows whose note begins with toJid; the trailing % in the LIKE pattern makes
     * it a prefix match.
     */
    public boolean deleteAddMessage(String toJid) {
        boolean success = false;
        try {
            if (mSQLiteDatabase != null && tabbleIsExist("notify_message_info") == true) {
                String strCmd = "delete from notify_message_info where note like '" + escapeSql(toJid) + "%' and messageType=200";
                mSQLiteDatabase.execSQL(strCmd);
                success = true;
            }
        } catch (Exception e) {
            success = false;
        }
        return success;
    }

}
