package io.gallero.sdk.util

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.util.log.LoggerProvider

import java.io.File

object FileChooserUtils {
    private const val CONTENT_SCHEME: String = "content"
    private const val FILE_SCHEME: String = "file"
    private const val EXTERNALSTORAGE_AUTHORITY: String = "com.android.externalstorage.documents"
    private const val DOWNLOADS_AUTHORITY: String = "com.android.providers.downloads.documents"
    private const val MEDIA_AUTHORITY: String = "com.android.providers.media.documents"
    private const val PUBLIC_DOWNLOADS_LINK = "content://downloads/public_downloads"
    private const val TAG = "FileChooserUtils"

    /**
     * Document URIs are checked before the plain content scheme because they also use the content
     * scheme. Checked the other way round, every document URI would reach the unsupported branch.
     * Returns null when no path can be resolved.
     */
    @JvmStatic
    fun getPath(
        context: Context,
        uri: Uri,
        fileIOProcessor: FileIOProcessor
    ): String? {
        return when {
            // DocumentProvider
            DocumentsContract.isDocumentUri(context, uri) -> {
                when {
                    // ExternalStorageProvider
                    isExternalStorageDocument(uri) -> {
                        val docId = DocumentsContract.getDocumentId(uri)
                        // Document ids have the form "type:rest". For example,
                        // "primary:DCIM/a.jpg" gives type "primary" and the path part
                        // "DCIM/a.jpg".
                        val split = docId.split(":").toTypedArray()
                        val type = split[0]
                        // Only the primary volume is resolved. Any other volume yields null.
                        if (type.equals("primary", ignoreCase = true)) {
                            Environment.getExternalStorageDirectory()
                                .toString() + "/" + split[1]
                        } else null
                    }
                    // DownloadsProvider
                    isDownloadsDocument(uri) -> {
                        val id = DocumentsContract.getDocumentId(uri)
                        val contentUri = ContentUris.withAppendedId(
                            Uri.parse(PUBLIC_DOWNLOADS_LINK), id.toLongOrNull() ?: return null
                        )
                        getDataColumn(context, contentUri, null, null)
                    }
                    // MediaProvider
                    isMediaDocument(uri) -> {
                        val docId = DocumentsContract.getDocumentId(uri)
                        val split = docId.split(":").toTypedArray()
                        val type = split[0]
                        var contentUri: Uri? = null
                        // Only "image" maps to a collection. For other types contentUri stays
                        // null, and getDataColumn then returns "".
                        when (type) {
                            "image" -> {
                                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            }
                        }
                        // Selects by row id, passed as an argument. For example, "image:17"
                        // queries row 17.
                        val selection = "_id=?"
                        val selectionArgs = arrayOf(split[1])
                        getDataColumn(
                            context, contentUri,
                            selection,
                            selectionArgs
                        )
                    }
                    else -> null
                }
            }
            // MediaStore (and general)
            uri.scheme.equals(CONTENT_SCHEME, ignoreCase = true) -> {
                // Content URIs from other providers are never turned into a path. This branch
                // always returns null.
                LoggerProvider.getLogger().w(
                    TAG,
                    "Getting path from content uri is not supported anymore due to security reasons."
                )
                null
            }
            // File
            uri.scheme.equals(FILE_SCHEME, ignoreCase = true) || uri.scheme.isNullOrEmpty() -> {
                uri.path?.let {
                    // Rebuilding through File normalizes separators, so a trailing or doubled
                    // slash is dropped.
                    Uri.fromFile(File(it)).path
                }
            }
            else -> null
        }
    }

    /**
     * Get the value of the data column for this Uri. This is useful for
     * MediaStore Uris, and other file-based ContentProviders.
     *
     * @param context       The context.
     * @param uri           The Uri to query.
     * @param selection     (Optional) Filter used in the query.
     * @param selectionArgs (Optional) Selection arguments used in the query.
     * @return The value of the _data column, which is typically a file path.
     */
    @JvmStatic
    fun getDataColumn(
        context: Context?, uri: Uri?, selection: String?,
        selectionArgs: Array<String>?
    ): String {
        val column = "_data"
        val projection = arrayOf(
            column
        )
        // Without a context no query is made. The result falls back to the URI path or "", so this
        // never returns null.
        if (context == null) {
            return uri?.path ?: ""
        }
        if (uri != null) {
            val cursor = context.contentResolver?.query(
                uri, projection, selection, selectionArgs,
                null
            )
            if (cursor != null) {
                try {
                    // Throws IllegalArgumentException if the provider has no _data column.
                    val column_index: Int = cursor.getColumnIndexOrThrow(column)
                    // Only the first row is read.
                    if (cursor.moveToFirst()) {
                        cursor.getString(column_index)?.let { return it }
                    }
                } finally {
                    CursorUtil.closeQuietly(cursor)
                }
            }
        }
        return uri?.path ?: ""
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    @JvmStatic
    fun isExternalStorageDocument(uri: Uri): Boolean {
        return EXTERNALSTORAGE_AUTHORITY == uri.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    @JvmStatic
    fun isDownloadsDocument(uri: Uri): Boolean {
        return DOWNLOADS_AUTHORITY == uri.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    @JvmStatic
    fun isMediaDocument(uri: Uri): Boolean {
        return MEDIA_AUTHORITY == uri.authority
    }
}
