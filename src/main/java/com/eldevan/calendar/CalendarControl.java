package com.eldevan.calendar;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class CalendarControl {
	/**
	 * Copies the bundled huangli database out of raw resources into app-private storage on first
	 * use, then opens it. Returns null if copying or opening throws.
	 */
	public static SQLiteDatabase openDatabase(Context context) {
		SQLiteDatabase db = null;
		try
		{
			String databaseFilename = context.getFileStreamPath(
					"huangli.db3").getPath();
			File dir = new File(databaseFilename);
			// The copy happens only once; later calls open the existing file directly.
			if(!dir.exists())
			{
				InputStream is = context.getResources().openRawResource(R.raw.huangli);
				FileOutputStream fos = new FileOutputStream(databaseFilename);
				byte[] buffer = new byte[1000];
				int count = 0;
				//开始复制
				while( true )
				{
					count = is.read(buffer);
					if(count > 0)
					{
						fos.write(buffer, 0 , count);
					}
					else
					{
						break;
					}
				}
				fos.close();
				is.close();
				db = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
			}else{
				db = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
			}
		} catch (Exception e) {
			//do not thing to do;
		}
		return db;
		
	 }
	
}
