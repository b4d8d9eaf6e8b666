package com.daldario.cartoon;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// Opens a prebuilt database from assets. On first use the file is copied into the app's
// databases folder; later uses open that copy, so progress and results persist.
public class ExternalDbOpenHelper extends SQLiteOpenHelper {

	public ExternalDbOpenHelper(Context context, String dbName) {
		super(context, dbName, null, 1);

		File dbFile = context.getDatabasePath(dbName);
		if (!dbFile.exists()) {
			copyDataBase(context, dbName, dbFile);
		}
	}

	// copies the database from assets
	private void copyDataBase(Context context, String dbName, File dbFile) {
		dbFile.getParentFile().mkdirs();
		try {
			InputStream input = context.getAssets().open(dbName);
			OutputStream output = new FileOutputStream(dbFile);
			byte[] buffer = new byte[8192];
			int length;
			while ((length = input.read(buffer)) > 0) {
				output.write(buffer, 0, length);
			}
			output.close();
			input.close();
		} catch (IOException e) {
			throw new RuntimeException("Error copying database " + dbName, e);
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
