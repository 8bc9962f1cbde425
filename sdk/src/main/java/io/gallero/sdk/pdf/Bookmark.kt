package io.gallero.sdk.pdf

import java.util.ArrayList

/**
 * Class that represents a bookmark element inside of a PDF Document.
 *
 * Bookmarks are a sequence of titles with correlating links.
 * This class models a linked bookmark to a page within the PDF-Document,
 * together with its child bookmarks.
 */
class Bookmark(val nativePtr: Long) {

  private constructor() : this(-1L)

  /** Title of the bookmark */
  var title : String? = null      // The "title" (label) of the bookmark (what you see in PDFViewers)

  /** Destination of the link (what page the link leads to inside of the document) */
  var pageIdx : Long = 0         // The destination of the link (what page the link leads to inside of the document)

  /**
   * Children of this Bookmark
   *
   * A Array/List of children that are connected to the bookmark element.
   */
  var children: ArrayList<Bookmark> = ArrayList()

  /**
   * Checks if children exist for this Bookmark element
   */
  fun hasChildren(): Boolean = children.isNotEmpty()
}
