/*
 * Collects view helpers: fitting a rotated image inside a view's padded area, saving and restoring
 * a view's transform through its tag, running code once before the next draw, and animator
 * listeners. OnceAnimatorListener handles an animation's end only once per start, and
 * LayerTypeAnimatorListener builds on it to switch a view to a hardware layer while it animates.
 */
package io.gallero.sdk.view

import android.animation.Animator
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver

object ViewUtils {

    val visibleAlpha get() = VISIBLE_ALPHA
    val hiddenAlpha get() = HIDDEN_ALPHA

    val defaultFitScale get() = DEFAULT_FIT_SCALE
    val defaultRotation get() = DEFAULT_ROTATION

    /**
     * Returning false from onCreateActionMode means Android does not start the action mode. The
     * property is a var, so callers can replace it.
     */
    var actionModeCallback: ActionMode.Callback = object : ActionMode.Callback {
        override fun onPrepareActionMode(mode: ActionMode, menu: Menu) = false

        override fun onDestroyActionMode(mode: ActionMode) {
        }

        override fun onCreateActionMode(mode: ActionMode, menu: Menu) = false

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem) = false
    }

    @JvmStatic
    fun computeFitScale(view: View, rotation: Float, imageBounds: RectF): Float {
        // The target rectangle is the view's content area, its size minus padding on each side.
        val dstRect = RectF(0f, 0f,
                view.width.toFloat() - view.paddingLeft - view.paddingRight,
                view.height.toFloat() - view.paddingBottom - view.paddingTop)

        val matrix = Matrix()
        matrix.setRotate(rotation, imageBounds.centerX(), imageBounds.centerY())
        // mapRect rewrites imageBounds in place, so the caller's RectF ends up holding the rotated
        // axis-aligned bounds.
        matrix.mapRect(imageBounds)
        matrix.reset()
        matrix.setRectToRect(imageBounds, dstRect, Matrix.ScaleToFit.FILL)

        val matrixValues = FloatArray(9)
        matrix.getValues(matrixValues)

        // The smaller axis scale keeps the whole rotated image visible. For example, a 200x100
        // image rotated 90 degrees gives 100x200 bounds; in a 100x100 content area scaleX is 1 and
        // scaleY is 0.5, so 0.5 is returned.
        return minOf(
                matrixValues[Matrix.MSCALE_X],
                matrixValues[Matrix.MSCALE_Y])
    }

    fun saveViewState(view: View) {
        // This overwrites any existing tag. The six values are stored in the order that the index
        // constants below read them back.
        view.tag = floatArrayOf(
                view.translationX,
                view.translationY,
                view.scaleX,
                view.scaleY,
                view.rotation,
                view.alpha)
    }

    fun restoreViewState(view: View) {
        // A view with no saved tag is left unchanged.
        view.tag ?: return

        // A tag that is not a FloatArray, for example one set by other code, throws instead of
        // being read.
        val propertyArray = view.tag as? FloatArray ?: throw IllegalStateException()
        view.translationX = propertyArray[TRANSLATION_X_INDEX]
        view.translationY = propertyArray[TRANSLATION_Y_INDEX]
        view.scaleX = propertyArray[SCALE_X_INDEX]
        view.scaleY = propertyArray[SCALE_Y_INDEX]
        view.rotation = propertyArray[ROTATION_INDEX]
        view.alpha = propertyArray[ALPHA_INDEX]
    }

    fun runOnPreDraw(view: View, runnable: Runnable) {
        view.viewTreeObserver.addOnPreDrawListener(OneShotPreDrawListener(runnable, view))
    }

    fun getVisibleRect(view: View): Rect {
        val visibleRect = Rect()
        view.getGlobalVisibleRect(visibleRect)
        return visibleRect
    }

    /**
     * A null bitmap returns the default fit scale of 1.
     */
    fun fitScaleForBitmap(bitmap: Bitmap?, view: View, rotation: Float): Float {
        if (bitmap == null) return defaultFitScale
        return computeFitScale(view, rotation, RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()))
    }

    fun fitScaleForDrawable(drawable: Drawable?, view: View, rotation: Float): Float {
        if (drawable == null) return defaultFitScale
        return computeFitScale(view, rotation, RectF(0f, 0f, drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat()))
    }

    class OneShotPreDrawListener(
            private val runnable: Runnable,
            private val view: View
    ) : ViewTreeObserver.OnPreDrawListener {
        /**
         * The finally block unregisters the listener even if the runnable throws. Returning true
         * lets the frame draw.
         */
        override fun onPreDraw(): Boolean {
            try {
                runnable.run()
            } finally {
                view.viewTreeObserver.removeOnPreDrawListener(this)
            }

            return true
        }
    }

    open class OnceAnimatorListener : Animator.AnimatorListener {
        /**
         * This flag stops onAnimationEnd from running handleAnimationEnd twice for one run.
         * onAnimationStart resets it, so a reused animator is handled again on each run.
         */
        private var endHandled = false

        override fun onAnimationStart(animator: Animator) {
            endHandled = false
        }

        override fun onAnimationEnd(animator: Animator) {
            if (endHandled) return
            handleAnimationEnd(animator)
            endHandled = true
        }

        open fun handleAnimationEnd(animator: Animator) {
        }

        override fun onAnimationCancel(animator: Animator) {
        }

        override fun onAnimationRepeat(animator: Animator) {
        }
    }

    class LayerTypeAnimatorListener(
            private val view: View) : OnceAnimatorListener() {
        /**
         * The layer type is captured when the listener is constructed, not when the animation
         * starts, and it is restored at the end.
         */
        private val savedLayerType: Int = view.layerType

        override fun onAnimationStart(animator: Animator) {
            super.onAnimationStart(animator)
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }

        override fun handleAnimationEnd(animator: Animator) {
            view.setLayerType(savedLayerType, null)
        }
    }

    private const val VISIBLE_ALPHA = 1f
    private const val HIDDEN_ALPHA = 0f

    private const val DEFAULT_FIT_SCALE = 1f
    private const val DEFAULT_ROTATION = 0f

    private const val TRANSLATION_X_INDEX = 0
    private const val TRANSLATION_Y_INDEX = 1
    private const val SCALE_X_INDEX = 2
    private const val SCALE_Y_INDEX = 3
    private const val ROTATION_INDEX = 4
    private const val ALPHA_INDEX = 5
}
