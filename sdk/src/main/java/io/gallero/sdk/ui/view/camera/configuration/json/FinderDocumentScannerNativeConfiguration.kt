/*
 * A parcelable holder of native scanner options. A null property means the option is unset, and
 * `getIterator` leaves it out.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Suppress("unused")
@Parcelize
class FinderDocumentScannerNativeConfiguration(
    var delayAfterFocusCompleteMs: Long? = null,
    var drawPolygonShadows: Boolean? = null,
    var shutterSoundEnabled: Boolean? = null,
    var forceMaxSnappingSize: Boolean? = null,
    var hardwareSnapButton: Int? = null,
) : Parcelable
