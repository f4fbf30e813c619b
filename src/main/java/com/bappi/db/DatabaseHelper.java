/*
 * Makes sure the database file exists before SQLiteOpenHelper opens it, so the helper opens copied
 * content instead of creating an empty file. A missing file is filled through
 * EncryptedAssetDatabase into a temporary file and then renamed into place, and onCreate adds user
 * tables with IF NOT EXISTS, leaving any existing tables as they are.
 */
package com.bappi.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.regex.Pattern;

import unnamed.EncryptedAssetDatabase;

/**
 * Opens the app database. On first use the content database is copied from assets/db; onCreate
 * then adds the user tables (scores, study plan, progress) to the copied file.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "fiftylanguages.db";

	/**
	 * Matches names ending in .db that start with fiftylanguages and have no slash after it, such
	 * as fiftylanguages.db; fiftylanguages.db.tmp fails because the match must end at .db.
	 */
	public static final Pattern DATABSE_FILE_PATTERN = Pattern.compile("fiftylanguages[^/]*\\.db$");

	private final Context context;

	public DatabaseHelper(Context context) {
		// Schema version 1 with the default cursor factory; onUpgrade is empty, so no migration
		// runs.
		super(context, DATABASE_NAME, null, 1);
		this.context = context;
	}

	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		File file = context.getDatabasePath(DATABASE_NAME);
		// Only existence is checked, not whether the file is complete or valid.
		if (!file.exists()) {
			try {
				installDatabase(file);
			} catch (IOException e) {
				// Wrapped in an unchecked SQLiteException because this override cannot throw
				// IOException.
				throw new SQLiteException("cannot install " + file, e);
			}
		}
		return super.getWritableDatabase();
	}

	// The parts are copied to a temporary file first, so an interrupted copy is never opened.
	private void installDatabase(File file) throws IOException {
		file.getParentFile().mkdirs();
		File temp = new File(file.getPath() + ".tmp");
		OutputStream out = new FileOutputStream(temp);
		try {
			EncryptedAssetDatabase.copyAssetDatabase(context, out);
		} finally {
			// After a failed copy the temporary file stays, and the next attempt truncates and
			// rewrites it.
			out.close();
		}
		if (!temp.renameTo(file)) {
			throw new IOException("cannot rename " + temp);
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS score (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, score TEXT, language_code TEXT, lesson_index TEXT, created TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS study_plan (learning_code TEXT NOT NULL, native_code TEXT NOT NULL, data_id INTEGER NOT NULL, learning_text TEXT, native_text TEXT, PRIMARY KEY (learning_code, native_code, data_id))");
		db.execSQL("CREATE TABLE IF NOT EXISTS progress (language_code TEXT NOT NULL, sort_no INTEGER NOT NULL, word_list INTEGER NOT NULL DEFAULT 0, flash_card INTEGER NOT NULL DEFAULT 0, did_you_know INTEGER NOT NULL DEFAULT 0, written INTEGER NOT NULL DEFAULT 0, multiple_choice INTEGER NOT NULL DEFAULT 0, word_order INTEGER NOT NULL DEFAULT 0, bubble INTEGER NOT NULL DEFAULT 0, fill_in_blank INTEGER NOT NULL DEFAULT 0, PRIMARY KEY (language_code, sort_no))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
