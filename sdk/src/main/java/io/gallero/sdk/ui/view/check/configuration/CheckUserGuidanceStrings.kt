package io.gallero.sdk.ui.view.check.configuration

import java.io.Serializable

/**
 * Every field is optional, and null means no text is given for that phase. The class is
 * Serializable so it can be stored as a configuration map value.
 */
class CheckUserGuidanceStrings(

    /**
     * String shown when no check is currently detected in camera view.
     */
    val startScanning: String? = null,

    /**
     * String shown when check is detected and its taking picture.
     */
    val scanning: String? = null,

    /**
     * String shown after check is captured, while its being processed
     */
    val capturing: String? = null,

    /**
     * String shown after check is processed completely
     */
    val processing: String? = null,
) : Serializable {
}
