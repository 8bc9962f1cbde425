/*
 * Helpers for Android cursors: closing without letting errors escape, checking for rows, and
 * returning one shared cursor with no columns and no rows.
 */
package io.gallero.sdk.util

import android.database.Cursor
import android.database.MatrixCursor

import io.gallero.sdk.util.log.LoggerProvider

object CursorUtil {
    @JvmStatic
    fun closeQuietly(cursor: Cursor?) {
        // Any exception thrown while closing is logged and not rethrown, so this can run in a
        // finally block without hiding the original error.
        try {
            if (cursor != null && !cursor.isClosed) cursor.close()
        } catch (e: Exception) {
            LoggerProvider.getLogger().logException(e)
        }
    }

    @JvmStatic
    fun hasElements(cursor: Cursor?) = cursor != null && cursor.count > 0

    @JvmStatic
    fun emptyCursor(): Cursor = EmptyCursor.EMPTY_CURSOR

    /** Cursor without any columns or rows. */
    class EmptyCursor private constructor() : MatrixCursor(emptyArray()) {
        companion object {
            /**
             * Built once with the companion object and returned by every emptyCursor call.
             */
            val EMPTY_CURSOR = EmptyCursor()
        }
    }
}
