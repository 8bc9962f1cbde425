/*
 * Animates a quarter-turn rotation of one review page and switches its scale so the turned image
 * fits its container. The container size and the preview's cached pixel bounds give one alternate
 * scale. Each rotate adds 90 degrees to the target angle and toggles the target scale between 1
 * and that value. Animators move the Compose float states toward these targets frame by frame.
 * setContainerViewSize must run before rotate so the alternate scale is known.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.BitmapFactory
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnticipateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.ui.unit.IntSize
import androidx.core.net.toFile
import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A composable state that reflects page rotation interactions.
 */
public class PageReviewRotationState (
    val scope: CoroutineScope,
    private val pageIndex: Int = 0,
    private val page: Page,
    private val fileIOProcessor: FileIOProcessor
) {

    /**
     * Targets of the latest request, while the Compose states below hold the values shown on
     * screen.
     */
    private var viewRotation = 0f
    private var viewScale = 1f

    private val _rotation = mutableFloatStateOf(0f)
    val rotation: State<Float> = _rotation

    private val _scale = mutableFloatStateOf(1f)
    val scale: State<Float> = _scale

    /**
     * Shared options that decode only the bounds, filling outWidth and outHeight without loading
     * pixels.
     */
    private val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    private var _imageSize: IntSize? = null
    private var alteredImageScale = 0f

    /**
     * The size is read once on a background dispatcher and cached. If reading fails it falls back
     * to 1x1.
     */
    private suspend fun imageSize() = (_imageSize ?: withContext(Dispatchers.Default) {
        val size = runCatching {
            fileIOProcessor.readImage(page.documentPreviewFileUri.toFile(), options)
            IntSize(options.outWidth, options.outHeight)
        }
        _imageSize = size.getOrDefault(IntSize(1,1))
        _imageSize!!
    })

    private suspend fun imageWidth() = imageSize().width

    private suspend fun imageHeight() = imageSize().height

    /**
     * Creates a new set running rotation/scale animations upon calling [PageReviewRotationState.rotate].
     */
    private val animationSet get() = AnimatorSet().apply {
        playTogether(constructRotationAnimation(), constructScaleAnimation())
        addListener(object : DefaultAnimatorListener() {
            override fun onAnimationStart(animation: Animator) {
                // Records this set so a later rotate or reset can cancel it. The end callback
                // clears it.
                currentAnimationSet = this@apply
            }

            override fun onAnimationEnd(animation: Animator) {
                currentAnimationSet = null
            }
        })
    }

    /**
     * The animation set that is currently running, if any.
     */
    private var currentAnimationSet: AnimatorSet? = null

    suspend fun setContainerViewSize(size: IntSize) {
        // A positive value means the scale was already computed, so later container sizes are
        // ignored.
        if(alteredImageScale > 0f) return
        calculateImageRotationParams(size)
    }

    private suspend fun calculateImageRotationParams(containerViewSize: IntSize) {
        val isContainerPortrait = containerViewSize.height > containerViewSize.width

        // The image's width over height for a portrait container, or height over width otherwise,
        // is clamped to the container's two aspect ratios. For a 1000x2000 container, a 3000x4000
        // image gives 0.75 within 0.5..2, while a 1000x3000 image gives 0.333, which is raised to
        // 0.5.
        val imageAlteredScale =
            if (isContainerPortrait) imageWidth().toFloat() / imageHeight().toFloat()
            else imageHeight().toFloat() / imageWidth().toFloat()

        val altScaleFrom = containerViewSize.width.toFloat() / containerViewSize.height
        val altScaleTo = containerViewSize.height.toFloat() / containerViewSize.width

        val altScaleRange = minOf(altScaleFrom, altScaleTo)..maxOf(altScaleFrom, altScaleTo)

        alteredImageScale = imageAlteredScale.coerceIn(altScaleRange)
    }

    /**
     * Rotates the current page clockwise with animation.
     */
    suspend fun rotate(pageIndex: Int = 0) {
        // Only the state whose index matches reacts. All other calls return at once.
        if(this.pageIndex != pageIndex) return
        // Turns alternate between full size and the alternate scale, so at 90 and 270 degrees the
        // image is shown at alteredImageScale.
        viewScale = if (viewScale == 1f) alteredImageScale else 1f
        viewRotation += 90f
        // Cancelling stops the old animators from writing to the states. The new set then starts
        // from whatever is currently shown.
        currentAnimationSet?.cancel()
        animationSet.start()
    }

    /**
     * Resets the rotation to 0 degrees and 1f scale immediately.
     */
    suspend fun reset() {
        // Stops any running set so its update listeners cannot overwrite the values snapped below.
        currentAnimationSet?.let {
            currentAnimationSet = null
            it.cancel()
        }
        viewRotation = 0f
        viewScale = 1f
        _rotation.floatValue = 0f
        _scale.floatValue = 1f
    }

    /**
     * Constructs a rotation animation object.
     */
    private fun constructRotationAnimation(): ValueAnimator {
        // Starts from the currently shown angle and ends at the target angle, which grows by 90
        // degrees per turn without wrapping, so the rotation keeps growing.
        return ValueAnimator.ofFloat(_rotation.floatValue, viewRotation).apply {
            duration = 275
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { _rotation.floatValue = it.animatedValue as Float }
        }
    }

    /**
     * Constructs a scale animation object.
     */
    private fun constructScaleAnimation(): ValueAnimator {
        val startScale = _scale.floatValue
        val endScale = viewScale
        return ValueAnimator.ofFloat(_scale.floatValue, viewScale).apply {
            duration = 275
            // A growing scale uses a slight anticipate curve that dips briefly before rising, and
            // a shrinking scale decelerates.
            interpolator = when {
                startScale < endScale -> AnticipateInterpolator(0.15f)
                else -> DecelerateInterpolator(1.1f)
            }
            addUpdateListener { _scale.floatValue = it.animatedValue as Float }
        }
    }

    /**
     * No-op callbacks, so the set's listener overrides only start and end.
     */
    private abstract class DefaultAnimatorListener : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {}
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }
}
