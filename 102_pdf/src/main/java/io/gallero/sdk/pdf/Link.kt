/*
 * Carries one link's bounds, destination page index and URI, each of which may be null.
 */
package io.gallero.sdk.pdf

import android.graphics.RectF

class Link(val bounds: RectF?, val destPageIdx: Int?, val uri: String?) {
    private constructor() : this(null, null, null)
}
