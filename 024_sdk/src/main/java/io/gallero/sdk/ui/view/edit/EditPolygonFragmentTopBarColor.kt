/*
 * Applies one Int colour, read from editPolygonConfiguration under params.key, to both the status
 * bar and the top bar; the callback argument is ignored. On API 23 and up it also chooses the
 * shade of the status bar icons from the colour's luminance. The fragment's context must be an
 * Activity, or the cast throws.
 */
package io.gallero.sdk.ui.view.edit

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.core.graphics.ColorUtils
import io.gallero.sdk.databinding.GalleroSdkFragmentEditPolygonBinding
import io.gallero.sdk.databinding.GalleroSdkPolygonViewBinding
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfigurationParams

/**
 * Internal implementation of EditPolygonFragment functionality.
 */
internal class EditPolygonFragmentTopBarColor(val viewBinding: GalleroSdkPolygonViewBinding,
                                     val editPolygonFragment: EditPolygonFragment,
                                     val params: CroppingConfigurationParams,
                                     val fragmentBinding: GalleroSdkFragmentEditPolygonBinding) : (Any) -> Unit {
    override fun invoke(value: Any) {
        val color = editPolygonFragment.editPolygonConfiguration.get(params.key) as Int
        val activity = (editPolygonFragment.context as Activity)
        val window = activity.window
        // statusBarColor takes effect only while the window draws system bar backgrounds.
        window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window?.statusBarColor = color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Luminance runs from 0.0 for black to 1.0 for white. White's 1.0 is above 0.5 and
            // sets the light status bar flag, while black's 0.0 clears it.
            val luminance = ColorUtils.calculateLuminance(color)
            // If the background color is bright, let's just make the status bar icons darker
            window?.decorView?.let { decorView ->
                decorView.systemUiVisibility = if (luminance > 0.5) {
                    decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                }
            }
        }
        viewBinding.topBar.setBackgroundColor(color)
    }
}
