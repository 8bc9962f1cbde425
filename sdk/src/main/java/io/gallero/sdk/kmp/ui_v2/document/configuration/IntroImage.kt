/*
 * Defines the closed set of intro image kinds and rebuilds the right one from a decoded JSON map
 * by its "_type" string. The map-taking invoke operator lets callers write IntroImage(map), as
 * IntroListEntry does for its image field. The lowercase factories build fresh instances with
 * defaults, and each subclass serializes itself through toJson.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import kotlinx.serialization.json.JsonObject

/**
 * @name IntroImage
 * @description
 *
 *  Base class for intro image types. Which image to be used? (Intro image is an optional part of document scanner camera intro step)
 */
sealed class IntroImage {
    companion object {
        operator fun invoke(source: Map<String, Any?>): IntroImage {
            // Dispatch compares the raw value with string literals, so a missing key or a
            // non-string value falls to the else branch and throws IllegalArgumentException. For
            // example, {"_type": "IdCardIntroImage"} yields an IdCardIntroImage.
            return when (source["_type"]) {
                "NoIntroImage" -> NoIntroImage(source)
                "CustomImage" -> CustomImage(source)
                "ReceiptsIntroImage" -> ReceiptsIntroImage(source)
                "MedicalCertificateIntroImage" -> MedicalCertificateIntroImage(source)
                "DocumentIntroImage" -> DocumentIntroImage(source)
                "CheckIntroImage" -> CheckIntroImage(source)
                "IdCardIntroImage" -> IdCardIntroImage(source)
                "CreditCardIntroImage" -> CreditCardIntroImage(source)
                else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
            }
        }
        fun noIntroImage(): NoIntroImage = NoIntroImage()
        /**
         * Among these factories, CustomImage is the only variant that takes an argument, the image
         * uri.
         */
        fun customImage(uri: String): CustomImage = CustomImage(uri)
        fun receiptsIntroImage(): ReceiptsIntroImage = ReceiptsIntroImage()
        fun medicalCertificateIntroImage(): MedicalCertificateIntroImage = MedicalCertificateIntroImage()
        fun documentIntroImage(): DocumentIntroImage = DocumentIntroImage()
        fun checkIntroImage(): CheckIntroImage = CheckIntroImage()
        fun idCardIntroImage(): IdCardIntroImage = IdCardIntroImage()
        fun creditCardIntroImage(): CreditCardIntroImage = CreditCardIntroImage()
    }
    abstract val _type: String
    /**
     * @name toJson
     * @description
     * @param config optional
     *
     */
    abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject
}
