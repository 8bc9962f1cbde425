/*
 * Defines the closed family of filter parameter types and rebuilds the matching subtype from a map
 * by its "_type" value. LegacyFilter and GrayscaleFilter write in toJson the same "_type" strings
 * that invoke matches, so reading a serialized filter back depends on those strings agreeing. The
 * no-argument factories return each subtype built with its defaults.
 */
package io.gallero.sdk.kmp.imageprocessing

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import kotlinx.serialization.json.JsonObject

sealed class ParametricFilter {
  abstract val _type: String
  
  /**
   * An omitted config becomes ToJsonConfiguration.default(). The LegacyFilter and GrayscaleFilter
   * overrides do not read it.
   */
  abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject
  
  companion object {
    
    /**
     * Lets callers write ParametricFilter(map). The chosen subtype's map constructor then reads
     * its own keys. An absent or unknown "_type" reaches else and throws, for example "Unknown
     * child class name: null".
     */
    operator fun invoke(source: Map<String, Any>): ParametricFilter {
      return  when(source["_type"]) {        
        "LegacyFilter" -> {
          LegacyFilter(source)
        }
        "GalleroBinarizationFilter" -> {
          GalleroBinarizationFilter(source)
        }
        "CustomBinarizationFilter" -> {
          CustomBinarizationFilter(source)
        }
        "ColorDocumentFilter" -> {
          ColorDocumentFilter(source)
        }
        "ColorDocumentShadowRemovalFilter" -> {
          ColorDocumentShadowRemovalFilter(source)
        }
        "BrightnessFilter" -> {
          BrightnessFilter(source)
        }
        "ContrastFilter" -> {
          ContrastFilter(source)
        }
        "GrayscaleFilter" -> {
          GrayscaleFilter(source)
        }
        "WhiteBlackPointFilter" -> {
          WhiteBlackPointFilter(source)
        }
        else -> {
          throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
        }
      }
    }
    
    fun legacyFilter(): LegacyFilter {
      return LegacyFilter()
    }
    
    fun galleroBinarizationFilter(): GalleroBinarizationFilter {
      return GalleroBinarizationFilter()
    }
    
    fun customBinarizationFilter(): CustomBinarizationFilter {
      return CustomBinarizationFilter()
    }
    
    fun colorDocumentFilter(): ColorDocumentFilter {
      return ColorDocumentFilter()
    }
    
    fun colorDocumentShadowRemovalFilter(): ColorDocumentShadowRemovalFilter {
      return ColorDocumentShadowRemovalFilter()
    }
    
    fun brightnessFilter(): BrightnessFilter {
      return BrightnessFilter()
    }
    
    fun contrastFilter(): ContrastFilter {
      return ContrastFilter()
    }
    
    fun grayscaleFilter(): GrayscaleFilter {
      return GrayscaleFilter()
    }
    
    fun whiteBlackPointFilter(): WhiteBlackPointFilter {
      return WhiteBlackPointFilter()
    }
  }
}
