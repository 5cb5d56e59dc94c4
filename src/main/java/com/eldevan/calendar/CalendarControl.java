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
			File dbFile = new File(databaseFilename);
			// The copy happens only once; later calls open the existing file directly.
			if(!dbFile.exists())
			{
				InputStream is = context.getResources().openRawResource(R.raw.huangli);
				// The copy goes to a temporary file and takes the database's name only once it is
				// whole, so a failed copy is made again on the next call.
				File tmp = new File(databaseFilename + ".tmp");
				FileOutputStream fos = null;
				try
				{
					fos = new FileOutputStream(tmp);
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
				}
				finally
				{
					if(fos != null)
					{
						fos.close();
					}
					is.close();
				}
				tmp.renameTo(dbFile);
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
