/*
 * Copies a prebuilt SQLite database from the app's assets into the app's databases directory the
 * first time, then runs read queries on its tbl_ksk table. Rows with k_khum=0 and k_srok>0 are
 * read as srok entries under a k_khet, and rows with k_khum>0 as khum entries under a k_khet and
 * k_srok. Each query method opens the helper's readable database, collects the cursor into
 * results, then closes both the cursor and the database. When the version goes up, onUpgrade only
 * sets a flag, and updateDataBase must be called afterwards to delete the copied file and copy it
 * again.
 */
package com.ralnerix.schoolkhb.ui.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ralnerix.schoolkhb.ui.models.DataKhum;
import com.ralnerix.schoolkhb.ui.models.DataSrok;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    //The Android's default system path of your applicationdatabase.
    private static String DB_PATH = "";
    /**
     * The same name is used for the asset file and for the copied file on disk.
     */
    private static String DB_NAME = "SignKH.sqlite";
    private static final int DB_VERSION = 1;
    private boolean mNeedUpdate = false;
    private final Context mContext;
    private SQLiteDatabase mDataBase;
    /**
     * DB_PATH is set before copyDataBase because both the existence check and the copy build their
     * file path from it. The later getReadableDatabase opens the copied file, and this is where
     * onUpgrade can run.
     */
    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
        this.mContext = context;
        copyDataBase();
        this.getReadableDatabase();
    }

    /**
     * Left empty because the schema and the data come from the copied asset file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion)
            mNeedUpdate = true;
    }

    /**
     * Does nothing unless onUpgrade has set the flag. Copy failures come out of copyDataBase as an
     * Error, not as the declared IOException.
     */
    public void updateDataBase() throws IOException {
        if (mNeedUpdate) {
            File dbFile = new File(DB_PATH + DB_NAME);
            if (dbFile.exists())
                dbFile.delete();

            copyDataBase();

            mNeedUpdate = false;
        }
    }

    private boolean checkDataBase() {
        File dbFile = new File(DB_PATH + DB_NAME);
        return dbFile.exists();
    }

    /**
     * Runs only when the file is missing. getReadableDatabase first lets SQLiteOpenHelper create
     * the database file and its directory, and close releases that file so the asset can overwrite
     * it. An IOException is rethrown as an Error, which a catch of Exception will not intercept.
     */
    private void copyDataBase() {
        if (!checkDataBase()) {
            this.getReadableDatabase();
            this.close();
            try {
                Log.i("ContentValues", "AAA-DB try to copy DB...");
                copyDBFile();
            } catch (IOException mIOException) {
                throw new Error("ErrorCopyingDataBase");
            }
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. A 2500-byte asset is written as 1024, then
     * 1024, then 452 bytes.
     */
    private void copyDBFile() throws IOException {
        InputStream mInput = mContext.getAssets().open(DB_NAME);
        OutputStream mOutput = new FileOutputStream(DB_PATH + DB_NAME);
        byte[] mBuffer = new byte[1024];
        int mLength;
        while ((mLength = mInput.read(mBuffer)) > 0)
            mOutput.write(mBuffer, 0, mLength);
        mOutput.flush();
        mOutput.close();
        mInput.close();
    }

    /**
     * Opens the file directly instead of going through the helper. CREATE_IF_NECESSARY gives an
     * empty database if the file is absent.
     */
    public boolean openDataBase() throws SQLException {
        String mPath = DB_PATH + DB_NAME;
        mDataBase = SQLiteDatabase.openDatabase(mPath, null, SQLiteDatabase.CREATE_IF_NECESSARY);
        return mDataBase != null;
    }

    @Override
    public synchronized void close() {
        if (mDataBase != null)
            mDataBase.close();
        super.close();
    }
    public void test() {
        Log.d("AAA", "AAA-DBHelper-= test test test test test test ");

    }
    /**
     * Returns an empty list when nothing matches. A null kheyid becomes the SQL text k_khet=null,
     * which matches no rows.
     */
    public List<DataSrok> getSrokByKhetID(Integer kheyid) {
        mDataBase = this.getReadableDatabase();
        String sql = "SELECT id, k_srok, k_name FROM tbl_ksk WHERE k_srok>0 AND k_khum=0 AND k_khet=" +kheyid+ " ORDER BY k_srok ASC";
        Cursor cursor = mDataBase.rawQuery(sql, null);
        List<DataSrok> curList = new ArrayList<>();
        while (cursor.moveToNext()) {
            DataSrok cur = new DataSrok();
            curList.add(new DataSrok(cursor.getInt(0),cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        mDataBase.close();
        return curList;
    }
    /**
     * Returns an empty string when no srok row matches.
     */
    public String getSrokNameByKhetIDAndSrokID(Integer kheyid, Integer srok) {
        mDataBase = this.getReadableDatabase();
        String name = "";
        String sql = "SELECT k_name FROM tbl_ksk WHERE k_khet="+kheyid+" AND k_srok = "+srok+" AND k_khum = 0 ORDER BY k_srok ASC";
        Cursor cursor = mDataBase.rawQuery(sql, null);
        if (cursor.moveToNext()) {
            name = cursor.getString(0);
        }
        cursor.close();
        mDataBase.close();
        return name;
    }
    /**
     * The name is bound as a parameter, and a null name is bound as the text "null". The method
     * returns 0 when nothing matches, and parseInt throws if k_srok does not hold integer text.
     */
    public Integer getSrokIDByKhetIDAndSrokName(Integer kheyid, String name) {
        mDataBase = this.getReadableDatabase();
        Integer id=0;
        String sql = "SELECT k_srok FROM tbl_ksk WHERE k_khum=0 AND k_khet="+kheyid+" AND k_name=?";
        Cursor cursor = mDataBase.rawQuery(sql, new String[]{String.valueOf(name)});
        if (cursor.moveToNext()) {
            String tmp = cursor.getString(0);
           id = Integer.parseInt(tmp);
            Log.d("ContentValues", "AAAAAAAAAA=" + tmp);
        }
        cursor.close();
        mDataBase.close();
        return id;
    }
    /**
     * Lists khum rows under one khet and srok, ordered by k_khum, and returns an empty list when
     * there are none.
     */
    public List<DataKhum> getKhumBySrokID(Integer kheyid, Integer srokid) {
        mDataBase = this.getReadableDatabase();
        String sql = "SELECT id, k_khum, k_name FROM tbl_ksk WHERE k_khum>0 AND k_khet="+kheyid+" AND k_srok="+srokid+" ORDER BY k_khum ASC";
        Cursor cursor = mDataBase.rawQuery(sql, null);
        List<DataKhum> curList = new ArrayList<>();
        while (cursor.moveToNext()) {
            DataKhum cur = new DataKhum();
            curList.add(new DataKhum(cursor.getInt(0),cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        mDataBase.close();
        return curList;
    }
}
