package io.gallero.sdk.kmp.ui_v2.creditcard.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import kotlinx.serialization.json.JsonObject

/** The image of the intro screen: the base of the kmp intro images, rebuilt from a map by its "_type" (the native screen's names). */
sealed class CreditCardScannerIntroImage {
    abstract val _type: String

    abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject

    companion object {
        operator fun invoke(source: Map<String, Any?>): CreditCardScannerIntroImage = when (source["_type"]) {
            "CreditCardIntroCustomImage" -> CreditCardIntroCustomImage(source)
            "CreditCardIntroOneSideImage" -> CreditCardIntroOneSideImage(source)
            "CreditCardIntroTwoSidesImage" -> CreditCardIntroTwoSidesImage(source)
            "CreditCardNoImage" -> CreditCardNoImage(source)
            else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
        }
    }
}
