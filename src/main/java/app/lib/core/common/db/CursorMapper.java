package app.lib.core.common.db;

import android.database.Cursor;

/**
 * Reads one value from the current row of a cursor.
 */
public interface CursorMapper<T> {

    T mapper(Cursor cursor);
}
