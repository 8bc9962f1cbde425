/*
 * Defines the fields shared by both view-finder configurations and builds the right subclass from
 * a map. Calling BaseViewFinderConfiguration(map) goes through the companion's invoke, which reads
 * the "_type" discriminator and forwards the map to the matching subclass's map constructor.
 * Because the class is sealed, its subclasses must be declared in the same package and module.
 * Each concrete subclass supplies its own _type and toJson.
 */
package io.gallero.sdk.kmp.ui_v2.common.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.geometry.AspectRatio
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import kotlinx.serialization.json.JsonObject

sealed class BaseViewFinderConfiguration {
    abstract var style: FinderStyle
    abstract var overlayColor: GalleroColor
    abstract var aspectRatio: AspectRatio
    abstract var minimumInsets: EdgeInsets
    abstract var preferredHeight: Double

    abstract val _type: String

    abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject
        companion object{
             operator fun invoke(source: Map<String, Any?>): BaseViewFinderConfiguration{
                 // Matching is an exact, case-sensitive string comparison. A missing "_type"
                 // yields null, which, like any unlisted value, reaches the else branch and throws
                 // with that value in the message.
                 return when(source["_type"]){
                     "ViewFinderConfiguration" -> {
                         ViewFinderConfiguration(source)
                     }
                     "PermanentViewFinderConfiguration" -> {
                         PermanentViewFinderConfiguration(source)
                     }

                     else -> {
                         throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
                     }
                 }
             }


            /**
             * Creates a [ViewFinderConfiguration] with default values.
             **/
            fun viewFinderConfiguration(): ViewFinderConfiguration {
                return ViewFinderConfiguration()
            }

            /**
             * Creates a [PermanentViewFinderConfiguration] with default values.
             **/
            fun permanentViewFinderConfiguration(): PermanentViewFinderConfiguration {
                return PermanentViewFinderConfiguration()
            }
    }
}
