/*
 * Reads the finder view id from the IGalleroCameraView layout attribute and falls back to
 * R.id.finder_overlay.
 */
package io.gallero.sdk.ui.camera.util

import android.content.Context
import android.util.AttributeSet

import androidx.annotation.IdRes

import io.gallero.sdk.base.R

class FinderViewAttributeHandlerImpl(context: Context, attrs: AttributeSet?) :
    FinderViewAttributeHandler {

    /**
     * -1 stands for "not read"; it stays -1 when attrs is null.
     */
    @IdRes
    private var finderViewIdAttr = -1

    init {
        attrs?.let {
            val typedArray = context
                .obtainStyledAttributes(it, R.styleable.IGalleroCameraView, 0, 0)
            try {
                finderViewIdAttr = typedArray.getResourceId(
                    R.styleable.IGalleroCameraView_finder_view_id,
                    R.id.finder_overlay
                )
            } finally {
                typedArray.recycle()
            }
        }
    }

    override val finderViewId: Int
        get() = if (finderViewIdAttr == -1) R.id.finder_overlay else finderViewIdAttr
}
