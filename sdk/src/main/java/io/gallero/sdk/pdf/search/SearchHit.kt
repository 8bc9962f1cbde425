package io.gallero.sdk.pdf.search

import android.graphics.Rect

class SearchHit {

    /** the page index of the hit */
    @JvmField
    var pageIndex: Int = 0

    /** The bounding box of the hit in the pdf document */
    @JvmField
    var bounds: Rect? = null
}
