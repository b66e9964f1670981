/*
 * Provides one shared SQLite helper for a database that ships as an app asset. getInstance builds
 * the helper using the app's version code. When no database file exists yet, the constructor
 * copies the asset into the app's database folder. The create and upgrade callbacks do nothing.
 */
package com.mellelix.answeringmachine.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DBHelper extends SQLiteOpenHelper {

	private static String TAG = "DBHelper"; // Tag for LogCat
	private static DBHelper instance;
	private static boolean DEBUG = true;
	private Context mContext;
	private static final String DB_NAME = "answeringMachineDB.sqlite";
	private static String PKG;

	/**
	 * Reuses the stored helper unless there is none yet or the Context passed in differs from the
	 * one it holds. The version passed on is the package versionCode, or 0 if the lookup fails.
	 */
	public static DBHelper getInstance(Context ctx) {
		int mVersionNumber = 0;
		try {
			String pkg = ctx.getPackageName();
			mVersionNumber = ctx.getPackageManager().getPackageInfo(pkg, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		if (instance == null || !ctx.equals(instance.mContext))
			instance = new DBHelper(ctx, mVersionNumber);
		return instance;
	}

	private DBHelper(Context context, int version) {
		super(context, DB_NAME, null, version);
		mContext = context;
		PKG = context.getPackageName();
		File file = context.getDatabasePath(DB_NAME);
		// Copies only when no file is at the path, so an existing database is never overwritten by
		// the asset.
		if(!file.exists())
		{
		if(DEBUG)Log.i(TAG,"COPYING DATABASE TO PRIVATE FOLDER");
		try {
			InputStream iStream = context.getAssets().open(DB_NAME);
		  file.getParentFile().mkdirs();
		  FileOutputStream fos = new FileOutputStream(file);
		  // Streams the asset in 1024-byte chunks and writes only len bytes of each; read returns
		  // -1 at the end.
		  byte[] bte = new byte[1024];
		  int len;
		  while((len = iStream.read(bte))!=-1)
			  fos.write(bte, 0, len);
		  iStream.close();
		  fos.close();
		  if(DEBUG)Log.i(TAG,"DATABASE SUCCESSFULLY COPIED TO PRIVATE FOLDER");
		} catch (IOException e) {
		  if(DEBUG)Log.i(TAG,"ERROR COPYING THE DATABASE");
		  // A partial copy would pass the exists check on every later start; the next start copies again.
		  file.delete();
		}
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
