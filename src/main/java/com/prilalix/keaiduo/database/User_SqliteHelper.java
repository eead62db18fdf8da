/*
 * Creates six SQLite tables on first open. On any version change it drops all six and rebuilds
 * them through onCreate, so stored rows do not survive an upgrade. query returns every row and
 * column of a named table from the readable database. insert, update and delete each run a
 * caller-supplied SQL statement on the writable database.
 */
package com.prilalix.keaiduo.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class User_SqliteHelper extends SQLiteOpenHelper {
 /**
  * name, factory and version go straight to SQLiteOpenHelper. Raising version on a later open
  * makes onUpgrade run.
  */
 public User_SqliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
  super(context, name, factory, version);
 }
 @Override
 public void onCreate(SQLiteDatabase db) {
	 String userElse = "create table user_else(id INTEGER PRIMARY KEY AUTOINCREMENT,userName text,isdefult INTEGER)";//用户列表
	 // user_other has no primary key, so rows with the same id can coexist.
	 String userNumber = "create table user_other(id integer ,firstRun text)";//用户一些配置信息
	 String QQnumber = "create table qqnumber(qqNumber text)";//QQ点数充值号码
	 String Mobnumber = "create table moblenumber(moblenumber text)";//手机充值号码
	 String Areanumber = "create table area(area text)";//地区
	 String Telnumber = "create table telnumber(telnumber text)";//座机缴费号码
  db.execSQL(userElse);
  db.execSQL(userNumber);
  db.execSQL(QQnumber);
  db.execSQL(Mobnumber);
  db.execSQL(Areanumber);
  db.execSQL(Telnumber);
  Log.e("onCreate","onCreate");
 }
 @Override
 public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	 Log.e("onUpgrade","onUpgrade");
  String userElse = "drop table if exists user_else";
  String userNumber = "drop table if exists user_other";
  db.execSQL(userElse);
  db.execSQL(userNumber);
  // onCreate recreates every table, so all of them must be dropped first
  db.execSQL("drop table if exists qqnumber");
  db.execSQL("drop table if exists moblenumber");
  db.execSQL("drop table if exists area");
  db.execSQL("drop table if exists telnumber");
  // The create statements lack IF NOT EXISTS, so onCreate only succeeds after every table has been
  // dropped.
  onCreate(db);
 }
 // select
 public Cursor query(String table) {
  SQLiteDatabase db = this.getReadableDatabase();
  // Passing null for the columns and clauses selects all columns and rows with no ordering. The
  // caller owns the returned cursor and must close it.
  Cursor cursor = db
    .query(table, null, null, null, null, null, null);
  return cursor;
 }
 // insert
 public boolean insert(String sql) {
  // true comes back whenever execSQL does not throw; a failing statement raises an exception
  // rather than returning false. The three write methods are identical, so the method name does
  // not limit what SQL runs.
  SQLiteDatabase db = this.getWritableDatabase();
  db.execSQL(sql);
  return true;
 }
 // update
 public boolean update(String sql) {
  SQLiteDatabase db = this.getWritableDatabase();
  db.execSQL(sql);
  return true;
 }
 // delete
 public boolean delete(String sql) {
  SQLiteDatabase db = this.getWritableDatabase();
  db.execSQL(sql);
  return true;
 }
}
