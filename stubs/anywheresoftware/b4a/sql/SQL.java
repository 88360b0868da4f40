// Stand-in for the B4A runtime: SQL, an SQLite database file, and its cursor wrapper.
package anywheresoftware.b4a.sql;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;

public class SQL {
    private SQLiteDatabase db;

    /** Opens dir/fileName (creating the folders and, with create, the file), closing the one open before. */
    public void Initialize(String dir, String fileName, boolean create) {
        File f = new File(dir, fileName);
        if (db != null && db.isOpen() && f.getAbsolutePath().equals(db.getPath()))
            return;
        if (db != null)
            db.close();
        if (create)
            f.getParentFile().mkdirs();
        db = SQLiteDatabase.openDatabase(f.getAbsolutePath(), null,
                create ? SQLiteDatabase.CREATE_IF_NECESSARY : SQLiteDatabase.OPEN_READWRITE);
    }

    public boolean IsInitialized() {
        return db != null;
    }

    public Cursor ExecQuery(String query) {
        return ExecQuery2(query, null);
    }

    /** Runs the query and returns its rows, read in full (the database cursor is closed at once). */
    public Cursor ExecQuery2(String query, String[] args) {
        Cursor c = db.rawQuery(query, args);
        try {
            Rows rows = new Rows(c.getColumnNames(), c.getCount());
            Object[] row = new Object[c.getColumnCount()];
            while (c.moveToNext()) {
                for (int i = 0; i < row.length; i++) {
                    switch (c.getType(i)) {
                        case Cursor.FIELD_TYPE_INTEGER: row[i] = c.getLong(i); break;
                        case Cursor.FIELD_TYPE_FLOAT: row[i] = c.getDouble(i); break;
                        case Cursor.FIELD_TYPE_BLOB: row[i] = c.getBlob(i); break;
                        case Cursor.FIELD_TYPE_NULL: row[i] = null; break;
                        default: row[i] = c.getString(i);
                    }
                }
                rows.addRow(row);
            }
            return rows;
        } finally {
            c.close();
        }
    }

    public void ExecNonQuery(String statement) {
        db.execSQL(statement);
    }

    public void ExecNonQuery2(String statement, List args) {
        db.execSQL(statement, args.getObject().toArray());
    }

    public void Close() {
        if (db != null)
            db.close();
        db = null;
    }

    /** Query rows held in memory: nothing to release, so an unclosed one is not reported. */
    private static class Rows extends MatrixCursor {
        Rows(String[] columns, int count) {
            super(columns, count);
        }

        @Override
        protected void finalize() {
        }
    }

    public static class CursorWrapper extends AbsObjectWrapper<Cursor> {
        public int getRowCount() {
            return getObject().getCount();
        }

        public void setPosition(int position) {
            getObject().moveToPosition(position);
        }

        public String GetString(String column) {
            return getObject().getString(getObject().getColumnIndexOrThrow(column));
        }

        public int GetInt(String column) {
            return getObject().getInt(getObject().getColumnIndexOrThrow(column));
        }

        public void Close() {
            getObject().close();
        }
    }
}
