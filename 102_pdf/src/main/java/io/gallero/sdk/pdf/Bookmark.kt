/*
 * Holds one bookmark node: a nullable title, a target page index and child bookmarks forming a
 * tree.
 */
package io.gallero.sdk.pdf

class Bookmark(val nativePtr: Long) {
    var title: String? = null
    var pageIdx: Long = 0
    var children: ArrayList<Bookmark> = arrayListOf()

    private constructor() : this(-1)

    fun hasChildren(): Boolean = children.isNotEmpty()
}
