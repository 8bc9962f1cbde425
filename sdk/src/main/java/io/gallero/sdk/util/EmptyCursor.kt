/*
 * A Cursor that reports no rows and no columns: every move and position check returns false, each
 * getter returns a fixed zero, empty or null value regardless of index, and observer,
 * notification, extras and close calls do nothing. The class keeps no state, so the companion
 * exposes one shared instance for reuse.
 */
package io.gallero.sdk.util

import android.content.ContentResolver
import android.database.CharArrayBuffer
import android.database.ContentObserver
import android.database.Cursor
import android.database.DataSetObserver
import android.net.Uri
import android.os.Bundle

/**
 * A Cursor with no contents.
 */
class EmptyCursor : Cursor {
  override fun getCount(): Int = 0

  /**
   * Position stays 0 because no move call changes any state.
   */
  override fun getPosition(): Int = 0

  override fun move(offset: Int): Boolean = false

  override fun moveToPosition(position: Int): Boolean = false

  override fun moveToFirst(): Boolean = false

  override fun moveToLast(): Boolean = false

  override fun moveToNext(): Boolean = false

  override fun moveToPrevious(): Boolean = false

  override fun isFirst(): Boolean = false

  override fun isLast(): Boolean = false

  override fun isBeforeFirst(): Boolean = false

  override fun isAfterLast(): Boolean = false

  /**
   * Any name yields -1, and getColumnIndexOrThrow throws for every name.
   */
  override fun getColumnIndex(columnName: String): Int = -1

  /**
   * Callers resolving columns this way must catch IllegalArgumentException, since no name ever
   * matches.
   */
  override fun getColumnIndexOrThrow(columnName: String): Int {
    throw IllegalArgumentException("EmptyCursor doesn't have any columns")
  }

  override fun getColumnName(columnIndex: Int): String? = null

  override fun getColumnNames(): Array<String> = arrayOf()

  override fun getColumnCount(): Int = 0

  /**
   * Returns an empty array rather than null, unlike getString, which returns null.
   */
  override fun getBlob(columnIndex: Int): ByteArray = byteArrayOf()

  override fun getString(columnIndex: Int): String? = null

  override fun copyStringToBuffer(columnIndex: Int, charArrayBuffer: CharArrayBuffer) { }

  override fun getShort(columnIndex: Int): Short = 0

  override fun getInt(columnIndex: Int): Int = 0

  override fun getLong(columnIndex: Int): Long = 0

  override fun getFloat(columnIndex: Int): Float = 0.toFloat()

  override fun getDouble(columnIndex: Int): Double = 0.toDouble()

  override fun getType(columnIndex: Int): Int = 0

  /**
   * Reports false for every index, so callers checking for null get no signal and read 0, an empty
   * array or a null String instead.
   */
  override fun isNull(columnIndex: Int): Boolean = false

  override fun deactivate() { }

  override fun requery(): Boolean = false

  override fun close() { }

  /**
   * Stays false even after close(), because close() records nothing.
   */
  override fun isClosed(): Boolean = false

  override fun registerContentObserver(contentObserver: ContentObserver) { }

  override fun unregisterContentObserver(contentObserver: ContentObserver) { }

  override fun registerDataSetObserver(dataSetObserver: DataSetObserver) { }

  override fun unregisterDataSetObserver(dataSetObserver: DataSetObserver) { }

  override fun setNotificationUri(contentResolver: ContentResolver, uri: Uri) { }

  override fun getNotificationUri(): Uri? = null

  override fun getWantsAllOnMoveCalls(): Boolean = false

  override fun setExtras(extras: Bundle) { }

  override fun getExtras(): Bundle? = null

  override fun respond(bundle: Bundle): Bundle? = null

  companion object {
    @JvmField
    val instance: EmptyCursor = EmptyCursor()
  }
}
