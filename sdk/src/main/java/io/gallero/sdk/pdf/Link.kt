package io.gallero.sdk.pdf

import android.graphics.RectF

/**
 * Class that represents a link element inside of a PDF Document.
 *
 * A link is an area of a page that leads to another page of the document
 * or to a URI.
 */
class Link(bounds: RectF?, destPageIdx: Int?, uri: String?) {

  /**
   * Rectangle of the link.
   */
  val bounds: RectF? = bounds      // This is the Rectangle of the link.

  /**
   * Destination of the link.
   */
  val destPageIdx: Int? = destPageIdx   // Destination of the link

  /**
   * URI of the link.
   *
   * This can typically be an internal URI, a weblink, a link to an email
   */
  val uri: String? = uri

  private constructor() : this(null, null, null)
}
