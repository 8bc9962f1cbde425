/*
 * Holds an ordered, parcelable list of captured pages plus a document name and combine flag,
 * edited by position or by page. Index-based reads, replacements and deletions reject out-of-range
 * positions with NoPageByIndexException.
 */
package io.gallero.sdk.entity

import android.os.Parcelable
import io.gallero.sdk.persistence.page.legacy.Page
import kotlinx.parcelize.Parcelize

@Parcelize
class SnappingDraft(val pages: MutableList<Page> = mutableListOf(), @JvmField var documentName: String? = null, @JvmField var isCombined: Boolean = true) : Parcelable {

    fun addPage(page: Page) {
        pages.add(page)
    }

    fun addPage(position: Int, page: Page) {
        pages.add(position, page)
    }

    /**
     * Removes the old page, then reinserts at the same index; e.g. size 3, position 2: removal
     * leaves size 2, so the new page is appended.
     */
    fun replacePage(position: Int, page: Page) {
        if (pages.size == 0 || position < 0 || position >= pages.size) throw NoPageByIndexException()
        pages.removeAt(position)
        if (position == pages.size)
            pages.add(page)
        else
            pages.add(position, page)
    }

    fun getPage(position: Int): Page {
        if (pages.size == 0 || position < 0 || position >= pages.size) throw NoPageByIndexException()
        return pages[position]
    }

    fun deletePage(position: Int) {
        if (pages.size == 0 || position < 0 || position >= pages.size) throw NoPageByIndexException()
        pages.removeAt(position)
    }

    fun deletePage(page: Page) {
        pages.remove(page)
    }

    /**
     * Returns -1 when the page is absent, as indexOf does.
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

    class NoPageByIndexException : IndexOutOfBoundsException()
}
