/*
 * Hosts Compose content in an Android view that is also a BasePolygonView. No composition is
 * created on attach until setContent supplies a lambda. If the view is already attached,
 * setContent composes right away.
 */
package io.gallero.sdk.ui_v2.common.components

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView
import io.gallero.sdk.ui.BasePolygonView

class ArComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AbstractComposeView(context, attrs, defStyleAttr), BasePolygonView {

    override var shouldCreateCompositionOnAttachedToWindow: Boolean = false
        private set

    /**
     * The lambda is kept in snapshot state, so a later setContent call makes Content recompose
     * with the new lambda.
     */
    private val content = mutableStateOf<(@Composable () -> Unit)?>(null)

    @Composable
    override fun Content() {
        // Renders nothing while no content has been set.
        content.value?.invoke()
    }

    override fun getAccessibilityClassName(): CharSequence {
        return this::class.java.name
    }

    fun setContent(content: @Composable () -> Unit) {
        shouldCreateCompositionOnAttachedToWindow = true
        this.content.value = content
        // Create the composition right away if the view is already attached
        if (isAttachedToWindow) {
            createComposition()
        }
    }
}
