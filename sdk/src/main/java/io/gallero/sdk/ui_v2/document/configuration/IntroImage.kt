/*
 * Sealed base for every intro image variant. Each subclass supplies a type tag, a clone and a
 * toJson. The companion's invoke reads the "_type" entry of a map and builds the matching
 * subclass, and it also offers one factory function per variant.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable

import androidx.compose.runtime.Immutable

import io.gallero.sdk.common.ToJsonConfiguration

import kotlin.jvm.JvmStatic

import org.json.JSONObject

@Immutable
sealed class IntroImage : Parcelable {
    abstract val _type: String

    abstract fun clone(): IntroImage

    /**
     * The default config is declared on this abstract member. Overrides inherit it and cannot
     * restate it.
     */
    abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject

    companion object {
        // Picks the subclass named by the "_type" entry.
        @JvmStatic
        operator fun invoke(source: Map<String, Any?>): IntroImage =
            when (source["_type"]) {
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

        @JvmStatic
        fun noIntroImage(): NoIntroImage =
            NoIntroImage()

        /**
         * Of these factories, this is the only one that takes an argument.
         */
        @JvmStatic
        fun customImage(uri: String): CustomImage =
            CustomImage(uri)

        @JvmStatic
        fun receiptsIntroImage(): ReceiptsIntroImage =
            ReceiptsIntroImage()

        @JvmStatic
        fun medicalCertificateIntroImage(): MedicalCertificateIntroImage =
            MedicalCertificateIntroImage()

        @JvmStatic
        fun documentIntroImage(): DocumentIntroImage =
            DocumentIntroImage()

        @JvmStatic
        fun checkIntroImage(): CheckIntroImage =
            CheckIntroImage()

        @JvmStatic
        fun idCardIntroImage(): IdCardIntroImage =
            IdCardIntroImage()

        @JvmStatic
        fun creditCardIntroImage(): CreditCardIntroImage =
            CreditCardIntroImage()
    }
}
