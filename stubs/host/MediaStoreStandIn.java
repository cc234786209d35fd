/*
 * Stand-in for the phone's media store, the host's part for the start and the tests (Robolectric
 * has no media provider): set MediaStoreStandIn.folder, then register it under authority "media".
 * It answers image and video queries with one row per file under the folder, from an in-memory
 * SQLite table filled anew on each query, honouring the projection, selection and sort order.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;

public class MediaStoreStandIn extends ContentProvider {
    public static File folder;
    private static final String[] IMAGES = {".jpg", ".jpeg", ".png"};
    private static final String[] VIDEOS = {".mp4", ".avi", ".mkv", ".3gp", ".flv"};
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT,"
                + " bucket_display_name TEXT, date_modified INTEGER)");
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder) {
        db.delete("media", null, null);
        add(folder, uri.getPathSegments().contains("video") ? VIDEOS : IMAGES);
        return db.query("media", projection, selection, selectionArgs, null, null, sortOrder);
    }

    private void add(File dir, String[] extensions) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                add(file, extensions);
                continue;
            }
            String name = file.getName();
            for (String extension : extensions) {
                if (name.toLowerCase().endsWith(extension)) {
                    ContentValues row = new ContentValues();
                    row.put("_data", file.getAbsolutePath());
                    row.put("_display_name", name);
                    row.put("title", name.substring(0, name.lastIndexOf('.')));
                    row.put("bucket_display_name", dir.getName());
                    row.put("date_modified", file.lastModified() / 1000);
                    db.insert("media", null, row);
                }
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
