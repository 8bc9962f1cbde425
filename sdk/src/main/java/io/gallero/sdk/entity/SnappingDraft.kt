/*
 * Holds an ordered, mutable list of pages together with a document name and a combined flag, and
 * is parceled through @Parcelize-generated code. Position-based accessors check the index first
 * and throw NoPageByIndexException when it falls outside 0 until size. Page-based lookups and
 * removals match by equality instead.
 */
package io.gallero.sdk.entity

import android.os.Parcelable
import io.gallero.sdk.persistence.page.legacy.Page
import kotlinx.parcelize.Parcelize

/**
 * Draft for saving intermediate data.
 * Holds multiple pages and metadata.
 *
 * @param documentName Name of the document
 * @param isCombined Does the document consist of combined pages
 */
@Parcelize
class SnappingDraft(private val pages: MutableList<Page> = mutableListOf(),
                         @JvmField var documentName: String? = null,
                         @JvmField var isCombined: Boolean = true): Parcelable {

    class NoPageByIndexException : IndexOutOfBoundsException()

    /**
     * Returns the backing list itself typed as read-only, so later edits made through this draft
     * show through it.
     */
    fun getPages(): List<Page> = pages

    fun addPage(page: Page) {
        pages.add(page)
    }

    fun addPage(position: Int, page: Page) = pages.add(position, page)

    @Throws(NoPageByIndexException::class)
    fun replacePage(position: Int, page: Page) {
        if (pages.size == 0 || position < 0 || position >= pages.size)
            throw NoPageByIndexException()
        pages.removeAt(position)
        // After removal the list is one shorter: replacing index 2 of three pages leaves size 2,
        // so the page is appended.
        if (position == pages.size) {
            pages.add(page)
        } else {
            pages.add(position, page)
        }
    }

    @Throws(NoPageByIndexException::class)
    fun getPage(position: Int): Page {
        if (pages.size == 0 || position < 0 || position >= pages.size)
            throw NoPageByIndexException()
        return pages[position]
    }

    @Throws(NoPageByIndexException::class)
    fun deletePage(position: Int) {
        if (pages.size == 0 || position < 0 || position >= pages.size)
            throw NoPageByIndexException()
        pages.removeAt(position)
    }

    fun deletePage(page: Page) {
        pages.remove(page)
    }

    /**
     * Returns -1 when the page is absent.
     */
    fun getPosition(page: Page): Int {
        return pages.indexOf(page)
    }

    fun size(): Int {
        return pages.size
    }

    fun isEmpty(): Boolean {
        return pages.isEmpty()
    }

    override fun describeContents(): Int {
        return 0
    }
}
