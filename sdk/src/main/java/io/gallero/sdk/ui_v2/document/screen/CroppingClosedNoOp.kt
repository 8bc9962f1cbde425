/*
 * A close callback that ignores every CloseReason it receives.
 */
package io.gallero.sdk.ui_v2.document.screen

import io.gallero.sdk.ui_v2.common.activity.CloseReason

internal object CroppingClosedNoOp : (CloseReason) -> Unit {
    override fun invoke(it: CloseReason) {}
}
