/*
 * A Compose-hosting view that can serve as a BasePolygonView and shows whatever composable was
 * last passed to setContent. The composable sits in observable state, so replacing it recomposes
 * the view. No composition is created on attach until setContent has run once.
 */
package io.gallero.sdk.ui_v2.barcode.common

import android.content.Context
import android.util.AttributeSet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView

import io.gallero.sdk.ui.BasePolygonView

class ArComposeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : AbstractComposeView(context, attrs, defStyleAttr), BasePolygonView {

    private val content: MutableState<(@Composable () -> Unit)?> = mutableStateOf(null)

    override var shouldCreateCompositionOnAttachedToWindow: Boolean = false
        private set

    @Composable
    override fun Content() {
        content.value?.invoke()
    }

    fun setContent(
        content: @Composable () -> Unit,
    ) {
        // Lets a later attach create the composition.
        shouldCreateCompositionOnAttachedToWindow = true
        this.content.value = content
        // If already attached, no attach event will come, so compose now.
        if (isAttachedToWindow) {
            createComposition()
        }
    }

    /**
     * Reports this class's own name as the accessibility class.
     */
    override fun getAccessibilityClassName(): CharSequence {
        return javaClass.name
    }
}
