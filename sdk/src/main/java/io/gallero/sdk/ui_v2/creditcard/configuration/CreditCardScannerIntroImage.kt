/*
 * Models the intro screen's image as a closed set of kinds that each write their tag into JSON;
 * the companion factory reads that tag back from a map to rebuild the matching kind.
 */
package io.gallero.sdk.ui_v2.creditcard.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/** The image of the introduction screen; its JSON form names the kind in "_type". */
sealed class CreditCardScannerIntroImage : Parcelable {

    abstract val _type: String

    abstract fun clone(): CreditCardScannerIntroImage

    abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject

    companion object {
        /**
         * Called as CreditCardScannerIntroImage(map). The matched kind receives the whole map,
         * while a missing or unknown "_type" throws IllegalArgumentException naming the value it
         * found.
         */
        @JvmStatic
        operator fun invoke(source: Map<String, Any?>): CreditCardScannerIntroImage = when (source["_type"]) {
            "CreditCardIntroOneSideImage" -> CreditCardIntroOneSideImage(source)
            "CreditCardIntroTwoSidesImage" -> CreditCardIntroTwoSidesImage(source)
            "CreditCardNoImage" -> CreditCardNoImage(source)
            "CreditCardIntroCustomImage" -> CreditCardIntroCustomImage(source)
            else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
        }
    }
}
