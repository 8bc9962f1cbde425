package io.gallero.sdk.ui.view.generictext.configuration.json

import android.os.Parcelable
import io.gallero.sdk.ui.configuration.json.JsonAspectRatio
import kotlinx.parcelize.Parcelize

/**
 * TextDataScannerStep defines the rules matching text.
 *
 * @param pattern string pattern the detected text is matched against. Optional.
 * @param allowedSymbols symbols allowed for detection. Optional.
 * @param shouldMatchSubstring whether the detected text may match [pattern] as a substring. Optional.
 * @param guidanceText can be used to guide the end-users on the camera screen.
 * @param preferredZoom preferred camera zoom.
 * @param aspectRatio preferred aspect ratio of the field which will scan text.
 * @param unzoomedFinderHeight requested height of the finder when unzoomed. Optional.
 * @param significantShakeDelay delay applied on significant shake. Optional.
 */
@Parcelize
data class JsonTextDataScannerStep(
    var guidanceText: String,
    var pattern: String?,
    var shouldMatchSubstring: Boolean?,
    var preferredZoom: Double,
    var aspectRatio: JsonAspectRatio,
    var unzoomedFinderHeight: Double?,
    var allowedSymbols: String?,
    var significantShakeDelay: Long?
) : Parcelable
