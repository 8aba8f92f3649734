/*
 * Stores news lists and home-page entries in an SQLite database handed in by the caller. Ten
 * tables with one shared schema hold NewsData rows, one table for each pair of a texttype code
 * ("0" to "4") and a recommend flag (0, or any other value). A separate homemain table holds
 * StudyNews rows. The constructor creates any missing tables, and the query, insert and delete
 * methods first check through tabbleIsExist that the selected table exists. News string fields go
 * through Utils.encryptBASE64 when written and Utils.decryptBASE64 when read, while homemain
 * values are stored as given. Each public boolean method catches its exceptions and reports
 * failure only as false; insertNewsLis also logs the failure.
 */
package com.mx.torvazo.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.mx.torvazo.model.NewsData;
import com.mx.torvazo.model.StudyNews;
import com.mx.torvazo.utils.Utils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps no state besides the database handle. It never opens or closes that database, so the
 * caller owns its lifetime.
 */
public class NewsDb {

    /**
     * Shared by all methods. When it is null, every public boolean method returns false and the
     * constructor creates nothing.
     */
    private SQLiteDatabase mSQLiteDatabase;

    public NewsDb(SQLiteDatabase sqLiteDatabase) {
        mSQLiteDatabase = sqLiteDatabase;
        // Table creation runs here so the other methods find their tables on first use. The
        // boolean result is ignored, so a failed creation only shows up later, when those methods
        // return false.
        creatNewsTable();
    }

    /**
     * 创建表
     */
    public boolean creatNewsTable() {
        // Stays false when the handle is null or any statement throws. Tables created before a
        // failure are kept, because no transaction wraps these statements.
        boolean isSuccess = false;
        try {
            // Each table is created only when missing, so calling this again after the
            // constructor, or after dropTable, is harmless.
            if (mSQLiteDatabase != null) {
                if (!tabbleIsExist("news_recommended")) {
                    String CREATE_TABLE = creatTable("news_recommended");
                    mSQLiteDatabase.execSQL(CREATE_TABLE);
                }
                if (!tabbleIsExist("news_notrecommended")) {
                    String CREATE_TABLE = creatTable("news_notrecommended");
                    mSQLiteDatabase.execSQL(CREATE_TABLE);
                }
                if (!tabbleIsExist("regulations_recommended")) {
                    String CREATE_TABLE = creatTable("regulations_recommended");
                    mSQLiteDatabase.execSQL(CREATE_TABLE);
                }
                if (!tabbleIsExist("regulations_notrecommended")) {
                    String CREATE_TABLE = creatTable("regulations_notrecommended");
                    mSQLiteDatabase.execSQL(CREATE_TABLE);
                }
                if (!tabbleIsExist("notify_recommended")) {
                    String CREATE_TABLE = creatTable("notify_recommended");
                    mSQLiteDatabase.execSQL(CREATE_TABLE);
                }
                if (!tabbleIsExist("notify_notrecommended")) {
                    String CREATE_TABLE = creatTable("notify_notrecommended");
                    mSQLiteDatabase.execSQL(CREATE_TABLE);
                }
                if (!tabbleIsExist("security_recommended")) {
                    String CREATE_TABLE = creatTable("security_recommended");
                    mSQLiteDatabase.execSQL(CREATE_TABLE);
                }
                if (!tabbleIsExist("security_notrecommended")) {
                    String CREATE_TABLE = creatTable("security_notrecommended");
                    mSQLiteDatabase.execSQL(CREATE_TABLE);
                }
                if (!tabbleIsExist("market_recommended")) {
                    String CREATE_TABLE = creatTable("market_recommended");
                    mSQLiteDatabase.execSQL(CREATE_TABLE);
                }
                if (!tabbleIsExist("market_notrecommended")) {
                    String CREATE_TABLE = creatTable("market_notrecommended");
                    mSQLiteDatabase.execSQL(CREATE_TABLE);
                }
                // homemain has its own schema. Its sendtime is stored as plain text, which lets
                // queryHomemain order rows in SQL.
                if (!tabbleIsExist("homemain")) {
                    String CREATE_TABLE = "create table homemain("
                            + "id VARCHAR(32) primary key,imgBitmap VARCHAR(1024),sendtime VARCHAR(300), imgContent VARCHAR(300))";
                    mSQLiteDatabase.execSQL(CREATE_TABLE);
                }
                // Reached only after all eleven checks pass, even when every table already
                // existed.
                isSuccess = true;
            }
        } catch (Exception e) {
        }
        return isSuccess;
    }

    public boolean dropTable() {
        boolean isSuccess = false;
        String strCmd;
        try {
            if (mSQLiteDatabase != null) {
                // Tables are dropped in a fixed order, and the method returns false at the first
                // one that is missing. Tables dropped before that point stay dropped, and homemain
                // is never touched here.
                if (tabbleIsExist("news_recommended")) {
                    strCmd = "DROP TABLE news_recommended";
                    mSQLiteDatabase.execSQL(strCmd);
                } else {
                    return isSuccess;
                }
                if (tabbleIsExist("news_notrecommended")) {
                    strCmd = "DROP TABLE news_notrecommended";
                    mSQLiteDatabase.execSQL(strCmd);
                } else {
                    return isSuccess;
                }
                if (tabbleIsExist("regulations_recommended")) {
                    strCmd = "DROP TABLE regulations_recommended";
                    mSQLiteDatabase.execSQL(strCmd);
                } else {
                    return isSuccess;
                }
                if (tabbleIsExist("regulations_notrecommended")) {
                    strCmd = "DROP TABLE regulations_notrecommended";
                    mSQLiteDatabase.execSQL(strCmd);
                } else {
                    return isSuccess;
                }
                if (tabbleIsExist("notify_recommended")) {
                    strCmd = "DROP TABLE notify_recommended";
                    mSQLiteDatabase.execSQL(strCmd);
                } else {
                    return isSuccess;
                }
                if (tabbleIsExist("notify_notrecommended")) {
                    strCmd = "DROP TABLE notify_notrecommended";
                    mSQLiteDatabase.execSQL(strCmd);
                } else {
                    return isSuccess;
                }
                if (tabbleIsExist("security_recommended")) {
                    strCmd = "DROP TABLE security_recommended";
                    mSQLiteDatabase.execSQL(strCmd);
                } else {
                    return isSuccess;
                }
                if (tabbleIsExist("security_notrecommended")) {
                    strCmd = "DROP TABLE security_notrecommended";
                    mSQLiteDatabase.execSQL(strCmd);
                } else {
                    return isSuccess;
                }
                if (tabbleIsExist("market_recommended")) {
                    strCmd = "DROP TABLE market_recommended";
                    mSQLiteDatabase.execSQL(strCmd);
                } else {
                    return isSuccess;
                }
                if (tabbleIsExist("market_notrecommended")) {
                    strCmd = "DROP TABLE market_notrecommended";
                    mSQLiteDatabase.execSQL(strCmd);
                } else {
                    return isSuccess;
                }
                // True only when all ten news tables existed and were dropped. Afterwards the news
                // methods return false until creatNewsTable runs again.
                isSuccess = true;
            }
        } catch (Exception e) {
        }
        return isSuccess;
    }

    // 生成建表语句
    private String creatTable(String strTableName) {
        // Schema shared by the ten news tables. The 17 columns match the column lists in
        // insertNewsLis. Most hold Utils.encryptBASE64 output; only recommended holds a plain
        // integer. SQLite does not enforce VARCHAR lengths.
        String CREATE_TABLE = "create table " + strTableName
                + " (" + "id VARCHAR(20) primary key," + "title VARCHAR(200),"
                + "contents VARCHAR(4000)," + "summary VARCHAR(1000),"
                + "recommended integer,"
                + "newsUrl VARCHAR(100)," + "picturePath VARCHAR(100),"
                + "sendUsercode VARCHAR(200)," + "sendusername VARCHAR(20),"
                + "sendheadphoto VARCHAR(200)," + "sendtype VARCHAR(20),"
                + "sendOrgid VARCHAR(20)," + "sendorgname VARCHAR(20),"
                + "areaid VARCHAR(200)," + "areaname VARCHAR(20),"
                + "sendtime VARCHAR(20)," + "differencetime integer"
                + ")";
        return CREATE_TABLE;
    }

    private boolean tabbleIsExist(String tableName) {
        boolean result = false;
        // A null name counts as absent. The trim below means surrounding spaces do not affect the
        // lookup.
        if (tableName == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            // Counts sqlite_master entries of type table with the given name. A count above zero
            // means the table exists.
            String sql = "select count(*) as c from Sqlite_master  where type ='table' and name ='"
                    + tableName.trim() + "' ";
            cursor = mSQLiteDatabase.rawQuery(sql, null);
            // count(*) always returns exactly one row, so this runs once. A failed query or a null
            // handle ends in the catch below, and the result stays false.
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }

        } catch (Exception e) {
            e.getMessage();
        } finally {
            // The cursor is closed on both the success and exception paths.
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }

    // 插入新闻列表
    public boolean insertNewsLis(List<NewsData> ls, int recommend, String texttype) {
        // recommend 0 selects the *_notrecommended table and any other value selects
        // *_recommended. texttype "0" news, "1" notify, "2" regulations, "3" security and "4"
        // market select the table prefix. The table check runs before the transaction, so a
        // missing table returns false without opening one.
        boolean isSuccess = false;
        boolean inTransaction = false;
        try {
            if (mSQLiteDatabase != null) {
                // A texttype outside "0" to "4" matches no branch here, so no table check runs,
                // and the statement built in the loop stays empty.
                if (texttype.equals("0")) {
                    if (recommend == 0) {
                        if (!tabbleIsExist("news_notrecommended")) {
                            return isSuccess;
                        }
                    } else {
                        if (!tabbleIsExist("news_recommended")) {
                            return isSuccess;
                        }
                    }
                } else if (texttype.equals("1")) {
                    if (recommend == 0) {
                        if (!tabbleIsExist("notify_notrecommended")) {
                            return isSuccess;
                        }
                    } else {
                        if (!tabbleIsExist("notify_recommended")) {
                            return isSuccess;
                        }
                    }
                } else if (texttype.equals("2")) {
                    if (recommend == 0) {
                        if (!tabbleIsExist("regulations_notrecommended")) {
                            return isSuccess;
                        }
                    } else {
                        if (!tabbleIsExist("regulations_recommended")) {
                            return isSuccess;
                        }
                    }
                } else if (texttype.equals("3")) {
                    if (recommend == 0) {
                        if (!tabbleIsExist("security_notrecommended")) {
                            return isSuccess;
                        }
                    } else {
                        if (!tabbleIsExist("security_recommended")) {
                            return isSuccess;
                        }
                    }
                } else if (texttype.equals("4")) {
                    if (recommend == 0) {
                        if (!tabbleIsExist("market_notrecommended")) {
                            return isSuccess;
                        }
                    } else {
                        if (!tabbleIsExist("market_recommended")) {
                            return isSuccess;
                        }
                    }
                }

                // inTransaction records that the transaction has begun, so the finally block ends
                // only one that was actually started.
                mSQLiteDatabase.beginTransaction();
                inTransaction = true;

                // An empty list runs no inserts, commits, and returns true.
                for (int i = 0; i < ls.size(); i++) {
                    NewsData newsData = ls.get(i);

                    String strCmd = "";
                    if (texttype.equals("0")) {
                        if (recommend == 0) {
                            strCmd = "insert into news_notrecommended (id,title,picturePath,contents,summary,recommended,newsUrl,sendUsercode,sendusername,sendheadphoto,sendtype,sendOrgid,sendorgname,areaid,areaname,sendtime,differencetime)"
                                    + "VALUES ('%s','%s','%s','%s','%s',%d,'%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s')";
                        } else {
                            strCmd = "insert into news_recommended (id,title,picturePath,contents,summary,recommended,newsUrl,sendUsercode,sendusername,sendheadphoto,sendtype,sendOrgid,sendorgname,areaid,areaname,sendtime,differencetime)"
                                    + "VALUES ('%s','%s','%s','%s','%s',%d,'%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s')";
                        }
                    } else if (texttype.equals("1")) {
                        if (recommend == 0) {
                            strCmd = "insert into notify_notrecommended (id,title,picturePath,contents,summary,recommended,newsUrl,sendUsercode,sendusername,sendheadphoto,sendtype,sendOrgid,sendorgname,areaid,areaname,sendtime,differencetime)"
                                    + "VALUES ('%s','%s','%s','%s','%s',%d,'%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s')";
                        } else {
                            strCmd = "insert into notify_recommended (id,title,picturePath,contents,summary,recommended,newsUrl,sendUsercode,sendusername,sendheadphoto,sendtype,sendOrgid,sendorgname,areaid,areaname,sendtime,differencetime)"
                                    + "VALUES ('%s','%s','%s','%s','%s',%d,'%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s')";
                        }
                    } else if (texttype.equals("2")) {
                        if (recommend == 0) {
                            strCmd = "insert into regulations_notrecommended (id,title,picturePath,contents,summary,recommended,newsUrl,sendUsercode,sendusername,sendheadphoto,sendtype,sendOrgid,sendorgname,areaid,areaname,sendtime,differencetime)"
                                    + "VALUES ('%s','%s','%s','%s','%s',%d,'%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s')";
                        } else {
                            strCmd = "insert into regulations_recommended (id,title,picturePath,contents,summary,recommended,newsUrl,sendUsercode,sendusername,sendheadphoto,sendtype,sendOrgid,sendorgname,areaid,areaname,sendtime,differencetime)"
                                    + "VALUES ('%s','%s','%s','%s','%s',%d,'%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s')";
                        }
                    } else if (texttype.equals("3")) {
                        if (recommend == 0) {
                            strCmd = "insert into security_notrecommended (id,title,picturePath,contents,summary,recommended,newsUrl,sendUsercode,sendusername,sendheadphoto,sendtype,sendOrgid,sendorgname,areaid,areaname,sendtime,differencetime)"
                                    + "VALUES ('%s','%s','%s','%s','%s',%d,'%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s')";
                        } else {
                            strCmd = "insert into security_recommended (id,title,picturePath,contents,summary,recommended,newsUrl,sendUsercode,sendusername,sendheadphoto,sendtype,sendOrgid,sendorgname,areaid,areaname,sendtime,differencetime)"
                                    + "VALUES ('%s','%s','%s','%s','%s',%d,'%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s')";
                        }
                    } else if (texttype.equals("4")) {
                        if (recommend == 0) {
                            strCmd = "insert into market_notrecommended (id,title,picturePath,contents,summary,recommended,newsUrl,sendUsercode,sendusername,sendheadphoto,sendtype,sendOrgid,sendorgname,areaid,areaname,sendtime,differencetime)"
                                    + "VALUES ('%s','%s','%s','%s','%s',%d,'%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s')";
                        } else {
                            strCmd = "insert into market_recommended (id,title,picturePath,contents,summary,recommended,newsUrl,sendUsercode,sendusername,sendheadphoto,sendtype,sendOrgid,sendorgname,areaid,areaname,sendtime,differencetime)"
                                    + "VALUES ('%s','%s','%s','%s','%s',%d,'%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s')";
                        }
                    }
                    // The 17 arguments follow the column list in order: five %s, then %d for
                    // recommended, then eleven %s. recommended is the one value not passed through
                    // Utils.encryptBASE64, and %d requires it to be an integer type, or format
                    // throws.
                    strCmd = String.format(strCmd, Utils.encryptBASE64(newsData.getId()),
                            Utils.encryptBASE64(newsData.getTitle()),
                            Utils.encryptBASE64(newsData.getPicturePath()),
                            Utils.encryptBASE64(newsData.getContents()),
                            Utils.encryptBASE64(newsData.getSummary()),
                            newsData.getRecommended(),
                            Utils.encryptBASE64(newsData.getNewsUrl()),
                            Utils.encryptBASE64(newsData.getSendUsercode()),
                            Utils.encryptBASE64(newsData.getSendusername()),
                            Utils.encryptBASE64(newsData.getSendheadphoto()),
                            Utils.encryptBASE64(newsData.getSendtype()),
                            Utils.encryptBASE64(newsData.getSendOrgid()),
                            Utils.encryptBASE64(newsData.getSendorgname()),
                            Utils.encryptBASE64(newsData.getAreaid()),
                            Utils.encryptBASE64(newsData.getAreaname()),
                            Utils.encryptBASE64(newsData.getSendtime()),
                            Utils.encryptBASE64(newsData.getDifferencetime()));
                    // A duplicate id breaks the primary key and throws. The exception skips
                    // setTransactionSuccessful, so endTransaction discards every row of this
                    // batch. For example, if the second of three items fails, none of the three
                    // remain.
                    mSQLiteDatabase.execSQL(strCmd);
                }
                // Marks the batch for commit. The commit itself happens in endTransaction in the
                // finally block.
                mSQLiteDatabase.setTransactionSuccessful();
                isSuccess = true;
            }
        } catch (Exception e) {
            // 插入失败
            Log.i("新闻插入失败", e.getMessage());
        } finally {
            // Always pairs with beginTransaction when one was started, whether the loop succeeded
            // or threw.
            if (inTransaction) {
                mSQLiteDatabase.endTransaction();
            }
        }
        return isSuccess;
    }

    // 数据赋值
    private void initNewsData(NewsData newsData, Cursor RawCursor) {
        // The cursor must already be on a row. Columns are found by name, so the column order of
        // select * does not matter.
        String id = RawCursor.getString(RawCursor.getColumnIndex("id"));
        String title = RawCursor.getString(RawCursor.getColumnIndex("title"));
        String picturePath = RawCursor.getString(RawCursor.getColumnIndex("picturePath"));
        String contents = RawCursor.getString(RawCursor.getColumnIndex("contents"));
        // recommended was written with %d and not encoded, so it is read raw and parsed as an
        // integer rather than passed to Utils.decryptBASE64.
        String recommended = RawCursor.getString(RawCursor.getColumnIndex("recommended"));
        String url = RawCursor.getString(RawCursor.getColumnIndex("newsUrl"));
        String summary = RawCursor.getString(RawCursor.getColumnIndex("summary"));
        String sendUsercode = RawCursor.getString(RawCursor.getColumnIndex("sendUsercode"));
        String sendusername = RawCursor.getString(RawCursor.getColumnIndex("sendusername"));
        String sendheadphoto = RawCursor.getString(RawCursor.getColumnIndex("sendheadphoto"));
        String sendtype = RawCursor.getString(RawCursor.getColumnIndex("sendtype"));
        String sendOrgid = RawCursor.getString(RawCursor.getColumnIndex("sendOrgid"));
        String sendorgname = RawCursor.getString(RawCursor.getColumnIndex("sendorgname"));
        String areaid = RawCursor.getString(RawCursor.getColumnIndex("areaid"));
        String areaname = RawCursor.getString(RawCursor.getColumnIndex("areaname"));
        String sendtime = RawCursor.getString(RawCursor.getColumnIndex("sendtime"));
        String differencetime = RawCursor.getString(RawCursor.getColumnIndex("differencetime"));

        // The other 16 string fields are decoded with Utils.decryptBASE64, the inverse of the
        // encoding used in insertNewsLis.
        newsData.setId(Utils.decryptBASE64(id));
        newsData.setTitle(Utils.decryptBASE64(title));
        newsData.setPicturePath(Utils.decryptBASE64(picturePath));
        newsData.setContents(Utils.decryptBASE64(contents));
        newsData.setSummary(Utils.decryptBASE64(summary));
        if (recommended.length() > 0) {
            newsData.setRecommended(Integer.valueOf(recommended));
        }
        newsData.setSendusername(Utils.decryptBASE64(sendusername));
        newsData.setSendUsercode(Utils.decryptBASE64(sendUsercode));
        newsData.setSendheadphoto(Utils.decryptBASE64(sendheadphoto));
        newsData.setSendtype(Utils.decryptBASE64(sendtype));
        newsData.setSendOrgid(Utils.decryptBASE64(sendOrgid));
        newsData.setSendorgname(Utils.decryptBASE64(sendorgname));
        newsData.setAreaid(Utils.decryptBASE64(areaid));
        newsData.setAreaname(Utils.decryptBASE64(areaname));
        newsData.setSendtime(Utils.decryptBASE64(sendtime));
        newsData.setDifferencetime(Utils.decryptBASE64(differencetime));
        newsData.setNewsUrl(Utils.decryptBASE64(url));
    }

    // 获取最新新闻
    public boolean querylastNews(NewsData newsData, int texttype) {
        // Fills newsData from the single latest row across the recommended and not-recommended
        // tables of one type. texttype 0 uses the news tables and any other value uses the notify
        // tables. Both tables must exist, or false is returned.
        boolean isSuccess = false;
        String strSql;
        Cursor RawCursor0 = null;
        Cursor RawCursor1 = null;
        try {
            if (mSQLiteDatabase != null) {
                String sendtime0 = "";
                String sendtime1 = "";
                // If the second table is missing, the return inside try still runs the finally
                // block, which closes the first cursor.
                if (texttype == 0) {
                    if (tabbleIsExist("news_notrecommended")) {
                        // Only the row with the latest sendtime is used. It stays open so initNewsData
                        // can read it after the comparison below.
                        strSql = "select *from news_notrecommended";
                        RawCursor0 = mSQLiteDatabase.rawQuery(strSql, null);
                        sendtime0 = moveToLatest(RawCursor0);
                    } else {
                        return isSuccess;
                    }
                } else {
                    if (tabbleIsExist("notify_notrecommended")) {
                        strSql = "select *from notify_notrecommended";
                        RawCursor0 = mSQLiteDatabase.rawQuery(strSql, null);
                        sendtime0 = moveToLatest(RawCursor0);
                    } else {
                        return isSuccess;
                    }
                }

                if (texttype == 0) {

                    if (tabbleIsExist("news_recommended")) {
                        strSql = "select *from news_recommended";
                        RawCursor1 = mSQLiteDatabase.rawQuery(strSql, null);
                        sendtime1 = moveToLatest(RawCursor1);
                    } else {
                        return isSuccess;
                    }
                } else {
                    if (tabbleIsExist("notify_recommended")) {
                        strSql = "select *from notify_recommended";
                        RawCursor1 = mSQLiteDatabase.rawQuery(strSql, null);
                        sendtime1 = moveToLatest(RawCursor1);
                    } else {
                        return isSuccess;
                    }
                }

                // Plain String order is used, so sendtime strings must have a fixed-width format
                // to sort by time. For example, "9" beats "10" because '9' > '1'. Ties, and two
                // empty tables, fall to the recommended cursor.
                if (sendtime0.compareTo(sendtime1) > 0) {
                    initNewsData(newsData, RawCursor0);
                } else {
                    initNewsData(newsData, RawCursor1);
                }
                // With both tables empty, each cursor sits before its first row and initNewsData
                // throws. The exception is caught, so the method returns false and newsData is
                // left unfilled.
                isSuccess = true;
            }
        } catch (Exception e) {
        } finally {
            if (RawCursor0 != null) {
                RawCursor0.close();
            }
            if (RawCursor1 != null) {
                RawCursor1.close();
            }
        }
        return isSuccess;
    }

    // Moves the cursor to the row with the greatest decoded sendtime and returns that value, or ""
    // when there is no row.
    private String moveToLatest(Cursor cursor) {
        // A position of -1 means no row has been chosen yet. It also lets the first row win even
        // when its decoded sendtime is empty, since "".compareTo("") is 0.
        String latest = "";
        int position = -1;
        while (cursor.moveToNext()) {
            String sendtime = Utils.decryptBASE64(cursor.getString(cursor.getColumnIndex("sendtime")));
            // Only a strictly greater value replaces the current one, so among equal sendtimes the
            // earliest row is kept. For example, rows "A", "C", "B" end at position 1 with "C".
            if (position < 0 || sendtime.compareTo(latest) > 0) {
                latest = sendtime;
                position = cursor.getPosition();
            }
        }
        // With no rows this moves to -1, which leaves the cursor before the first row; the caller
        // then receives "".
        cursor.moveToPosition(position);
        return latest;
    }

    // 查询新闻列表
    public boolean queryNewsByRecommend(int recommend, List<NewsData> list, String texttype) {
        // Appends rows from one table, chosen the same way as in insertNewsLis, to the caller's
        // list. Entries already in the list are kept and never reordered.
        boolean isSuccess = false;
        String strSql;
        try {
            if (mSQLiteDatabase != null) {
                strSql = "";
                // A texttype outside "0" to "4" leaves strSql empty and skips the table check.
                if (texttype.equals("0")) {
                    if (recommend == 0) {
                        if (tabbleIsExist("news_notrecommended")) {
                            strSql = "select *from news_notrecommended";
                        } else {
                            return isSuccess;
                        }
                    } else {
                        if (tabbleIsExist("news_recommended")) {
                            strSql = "select *from news_recommended";
                        } else {
                            return isSuccess;
                        }
                    }

                } else if (texttype.equals("1")) {
                    if (recommend == 0) {
                        if (tabbleIsExist("notify_notrecommended")) {
                            strSql = "select *from notify_notrecommended";
                        } else {
                            return isSuccess;
                        }
                    } else {
                        if (tabbleIsExist("notify_recommended")) {
                            strSql = "select *from notify_recommended";
                        } else {
                            return isSuccess;
                        }
                    }

                } else if (texttype.equals("2")) {
                    if (recommend == 0) {
                        if (tabbleIsExist("regulations_notrecommended")) {
                            strSql = "select *from regulations_notrecommended";
                        } else {
                            return isSuccess;
                        }
                    } else {
                        if (tabbleIsExist("regulations_recommended")) {
                            strSql = "select *from regulations_recommended";
                        } else {
                            return isSuccess;
                        }
                    }

                } else if (texttype.equals("3")) {
                    if (recommend == 0) {
                        if (tabbleIsExist("security_notrecommended")) {
                            strSql = "select *from security_notrecommended";
                        } else {
                            return isSuccess;
                        }
                    } else {
                        if (tabbleIsExist("security_recommended")) {
                            strSql = "select *from security_recommended";
                        } else {
                            return isSuccess;
                        }
                    }

                } else if (texttype.equals("4")) {
                    if (recommend == 0) {
                        if (tabbleIsExist("market_notrecommended")) {
                            strSql = "select *from market_notrecommended";
                        } else {
                            return isSuccess;
                        }
                    } else {
                        if (tabbleIsExist("market_recommended")) {
                            strSql = "select *from market_recommended";
                        } else {
                            return isSuccess;
                        }
                    }

                }
                // The query has no ORDER BY, so not-recommended rows arrive in whatever order
                // SQLite returns them.
                Cursor cursor = mSQLiteDatabase.rawQuery(strSql, null);
                try {
                    // start marks where this call's rows begin, so the sort and trim below leave
                    // earlier list entries alone.
                    int start = list.size();
                    while (cursor.moveToNext()) {
                        NewsData newsData = new NewsData();
                        initNewsData(newsData, cursor);
                        list.add(newsData);
                    }
                    // Recommended rows are ordered by decoded sendtime, latest first, and five are kept.
                    if (recommend != 0) {
                        // The sort runs on a subList view, so sorting it reorders the backing list
                        // in place. It must finish before the removals below change the list size.
                        Collections.sort(list.subList(start, list.size()), new Comparator<NewsData>() {
                            @Override
                            public int compare(NewsData a, NewsData b) {
                                // A null sendtime throws here. The exception is caught, and the
                                // unsorted rows already appended stay in the list even though the
                                // method returns false.
                                return b.getSendtime().compareTo(a.getSendtime());
                            }
                        });
                        // Removes from the tail until five new entries remain. For example, with 2
                        // entries already present and 8 recommended rows read, the size goes from
                        // 10 down to 7.
                        while (list.size() > start + 5) {
                            list.remove(list.size() - 1);
                        }
                    }
                } finally {
                    // The inner finally closes the cursor before the outer catch handles any
                    // exception.
                    cursor.close();
                }
                isSuccess = true;
            }
        } catch (Exception e) {
        }
        return isSuccess;
    }

    // 删除表记录
    public boolean deleteNews(int recommend, String texttype) {
        // Removes every row of the selected table but keeps the table. The table is selected by
        // recommend and texttype as in insertNewsLis.
        boolean isSuccess = false;
        try {
            String strCmd = "";
            if (mSQLiteDatabase != null) {
                if (texttype.equals("0")) {
                    if (recommend == 0) {
                        if (tabbleIsExist("news_notrecommended")) {
                            strCmd = "delete from news_notrecommended";
                        } else {
                            return isSuccess;
                        }
                    } else {
                        if (tabbleIsExist("news_recommended")) {
                            strCmd = "delete from news_recommended";
                        } else {
                            return isSuccess;
                        }
                    }

                } else if (texttype.equals("1")) {
                    if (recommend == 0) {
                        if (tabbleIsExist("notify_notrecommended")) {
                            strCmd = "delete from notify_notrecommended";
                        } else {
                            return isSuccess;
                        }
                    } else {
                        if (tabbleIsExist("notify_recommended")) {
                            strCmd = "delete from notify_recommended";
                        } else {
                            return isSuccess;
                        }
                    }
                } else if (texttype.equals("2")) {
                    if (recommend == 0) {
                        if (tabbleIsExist("regulations_notrecommended")) {
                            strCmd = "delete from regulations_notrecommended";
                        } else {
                            return isSuccess;
                        }
                    } else {
                        if (tabbleIsExist("regulations_recommended")) {
                            strCmd = "delete from regulations_recommended";
                        } else {
                            return isSuccess;
                        }
                    }

                } else if (texttype.equals("3")) {
                    if (recommend == 0) {
                        if (tabbleIsExist("security_notrecommended")) {
                            strCmd = "delete from security_notrecommended";
                        } else {
                            return isSuccess;
                        }
                    } else {
                        if (tabbleIsExist("security_recommended")) {
                            strCmd = "delete from security_recommended";
                        } else {
                            return isSuccess;
                        }
                    }

                } else if (texttype.equals("4")) {
                    if (recommend == 0) {
                        if (tabbleIsExist("market_notrecommended")) {
                            strCmd = "delete from market_notrecommended";
                        } else {
                            return isSuccess;
                        }
                    } else {
                        if (tabbleIsExist("market_recommended")) {
                            strCmd = "delete from market_recommended";
                        } else {
                            return isSuccess;
                        }
                    }

                }
                // Runs only after a table was found. Other texttype values reach here with an
                // empty statement.
                mSQLiteDatabase.execSQL(strCmd);
                isSuccess = true;
            }
        } catch (Exception e) {
        }
        return isSuccess;
    }

    // 删除homemain记录
    public boolean deleteHomemain(String id) {
        // Deletes the homemain row whose id equals the argument. The id is bound as a parameter
        // and not built into the SQL text.
        boolean isSuccess = false;
        String strCmd;
        try {
            // An empty id returns false without a query. A null id throws here and is caught,
            // which also gives false.
            if (id.length() != 0) {
                if (mSQLiteDatabase != null) {
                    if (tabbleIsExist("homemain")) {
                        strCmd = "delete from homemain where id=?";
                        mSQLiteDatabase.execSQL(strCmd, new Object[]{id});
                    } else {
                        return isSuccess;
                    }
                    // True when the statement ran, even if no row matched the id.
                    isSuccess = true;
                }
            }
        } catch (Exception e) {
            // 删除失败
        }
        return isSuccess;
    }

    // 查询homemain记录
    public boolean queryHomemain(List<StudyNews> ls) {
        // Appends all homemain rows to ls, newest first. Because sendtime is stored unencoded in
        // this table, the SQL ORDER BY can sort it directly, though as text.
        boolean isSuccess = false;
        String strSql;
        try {
            if (mSQLiteDatabase != null) {
                if (tabbleIsExist("homemain")) {
                    strSql = "select *from homemain order by sendtime desc";
                } else {
                    return isSuccess;
                }
                Cursor RawCursor = mSQLiteDatabase.rawQuery(strSql, null);
                // Values are copied as stored, with no decoding. A null that went through
                // insertHomemain comes back as the text "null".
                while (RawCursor.moveToNext()) {
                    String id = RawCursor.getString(RawCursor.getColumnIndex("id"));
                    String imgBitmap = RawCursor.getString(RawCursor.getColumnIndex("imgBitmap"));
                    String imgContent = RawCursor.getString(RawCursor.getColumnIndex("imgContent"));
                    String sendtime = RawCursor.getString(RawCursor.getColumnIndex("sendtime"));

                    StudyNews s = new StudyNews();
                    s.setId(id);
                    s.setImageBmp(imgBitmap);
                    s.setContentUrl(imgContent);
                    s.setSendtime(sendtime);
                    ls.add(s);
                }
                // Reached only when every row was read without an exception.
                RawCursor.close();
                isSuccess= true;
            }
        } catch (Exception e) {
        }
        return isSuccess;
    }

    // 插入homemain记录
    public boolean insertHomemain(StudyNews studyNews) {
        // Adds one homemain row, with its four values bound as parameters.
        boolean isSuccess = false;
        try {
            if (mSQLiteDatabase != null) {
                if (tabbleIsExist("homemain")) {
                    // id is the primary key, so inserting an existing id throws. The catch turns
                    // that into false, and the existing row is left unchanged.
                    String strCmd = "insert into homemain (id,imgBitmap,imgContent,sendtime)" +
                            "VALUES (?,?,?,?)";
                    // 空值按文本"null"保存
                    mSQLiteDatabase.execSQL(strCmd, new Object[]{String.valueOf(studyNews.getId()),
                            String.valueOf(studyNews.getImageBmp()),
                            String.valueOf(studyNews.getContentUrl()),
                            String.valueOf(studyNews.getsendtime())});
                } else {
                    return isSuccess;
                }
                // Set only when the insert ran without throwing. A missing homemain table has
                // already returned false above.
                isSuccess = true;
            }
        } catch (Exception e) {
            // 插入失败
        }
        return isSuccess;
    }


}
