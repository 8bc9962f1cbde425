/*
 * Reports auto-snapping as enabled only when the flag is true and the scanning state is not
 * ErrorLimitReached.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

internal class AutoSnappingEnabledCombiner {

    operator fun invoke(autoSnappingEnabled: Boolean, step: ScanningState): Boolean =
        autoSnappingEnabled && step != ErrorLimitReached
}
