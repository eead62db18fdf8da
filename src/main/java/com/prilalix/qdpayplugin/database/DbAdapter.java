/*
 * Wraps a SQLiteOpenHelper built by createDB, which must run before any other method because they
 * all use helper. Reads and writes open the readable or writable database on demand through the
 * helper. Callers pass table names, where clauses and raw SQL straight through.
 */
package com.prilalix.qdpayplugin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 插件的本地数据库（qd_plugin_info）：表 transfer_repayment_banklist 存常用的转账、还款收款卡
 */
public class DbAdapter {
	private static final String CREATE_BANKLIST = "create table transfer_repayment_banklist ("
			+ "_id integer primary key autoincrement, payeebankname text, payeecardno text, payeename text,"
			+ " payeephone text, payerphone text, payercardno text, payercardname text, transfermoney text,"
			+ " paymoney text, fee text, apporderid text, inserttime text, agentno text, stype integer)";

	private SQLiteOpenHelper helper;

	/** 打开（没有时建立）数据库；版本升级时重建表 */
	public void createDB(Context context, String name, int version) {
		// SQLiteOpenHelper opens lazily, so onCreate or onUpgrade runs on the first
		// getReadableDatabase or getWritableDatabase call, not here.
		helper = new SQLiteOpenHelper(context, name, null, version) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL(CREATE_BANKLIST);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				// An upgrade drops all saved cards instead of migrating them.
				db.execSQL("drop table if exists transfer_repayment_banklist");
				onCreate(db);
			}
		};
	}

	/** 满足条件的行数 */
	public int getTotalCountForFilter(String table, String where, String... whereArgs) {
		Cursor c = helper.getReadableDatabase().query(table, new String[] { "count(*)" }, where, whereArgs, null,
				null, null);
		try {
			// count(*) returns one row; the 0 covers an empty cursor.
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	public long insert(String table, ContentValues values) {
		// Returns the new row id, or -1 when SQLite reports an error.
		return helper.getWritableDatabase().insert(table, null, values);
	}

	public int update(String table, ContentValues values, String where, String[] whereArgs) {
		return helper.getWritableDatabase().update(table, values, where, whereArgs);
	}

	/** 从第 offset 行起最多取 count 行；columns 为 null 时按建表顺序取全部列 */
	public Cursor getForPage_ForFilter(String table, String[] columns, int offset, int count, String where,
			String... whereArgs) {
		// offset and count form SQLite's "offset,count" LIMIT, e.g. 20 and 10 give rows 21 to 30.
		// No order is given, so the rows come back in whatever order SQLite returns them. The
		// caller owns and closes the cursor.
		return helper.getReadableDatabase().query(table, columns, where, whereArgs, null, null, null,
				offset + "," + count);
	}

	/** 执行一条删除语句 */
	public void delete1(String sql) {
		helper.getWritableDatabase().execSQL(sql);
	}
}
