package io.gallero.sdk.ui.view.mrz.configuration.json

import android.os.Parcelable
import androidx.annotation.DrawableRes
import kotlinx.parcelize.Parcelize

/**
 * Contains parameters that require resource ids, such as [cancelButtonIcon].
 *
 * @property cancelButtonIcon Drawable resource id of the icon for the cancel button, or null if not set.
 */
@Parcelize
class MrzScannerNativeConfiguration(
    @DrawableRes
    var cancelButtonIcon : Int? = null
) : Parcelable
