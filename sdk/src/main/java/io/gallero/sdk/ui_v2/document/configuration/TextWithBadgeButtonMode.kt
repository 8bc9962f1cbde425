/*
 * Configures a preview button that shows a styled title with a page-counter badge, as a
 * PreviewButton subtype with a default for every property. toJson writes the _type name and then
 * each property, passing the same config to the nested styles' own toJson. The map constructor
 * reverses this: it takes each key only when it is present and otherwise rebuilds the same
 * defaults as the primary constructor, so an empty map gives the same property values as
 * default(). The JSON constructor converts the object to a map first and then follows that path.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.BadgeStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
@Immutable
data class TextWithBadgeButtonMode(
   /**
    * String style for the accessibility features of the button (might be used for talkback).
    */
   var accessibilityDescription: String = "?accessibilityDescriptionCameraPreviewButton",
   /**
    * StyledText to be used for the button title.
    */
   var title: StyledText =
            StyledText(
                text                             = "?cameraBadgedPreviewButtonTitle",
                color = GalleroColor("?sbColorOnPrimary", false),
                ) ,
   /**
    * Style used to describe the button background
    */
   var background: BackgroundStyle =
            BackgroundStyle(
                strokeColor = GalleroColor("#00000000", false),
                fillColor = GalleroColor("#00000000", false),
                strokeWidth = 0.0
                ) ,
   /**
    * Style used to describe the badge overlayed on top of the button
    * - see ``BadgeStyle``
    */
   var pageCounter: BadgeStyle =
            BadgeStyle(
                visible = true,
                background = BackgroundStyle(strokeColor = GalleroColor("?sbColorSurface", false),
                    fillColor            = GalleroColor("?sbColorSurface", false)
                ),
                foregroundColor = GalleroColor("?sbColorPrimary", false)
                ) ,
   ) : PreviewButton(), Parcelable {
	   /**
	    * Type name written to JSON to identify this concrete button mode.
	    */
	   override val _type: String = "TextWithBadgeButtonMode"

	   /**
	    * Converts the instance to JSONObject
	    */
	   override fun toJson(config: ToJsonConfiguration): JSONObject {
		   val result = JSONObject()
		   // The type name is written first so the JSON identifies which PreviewButton subtype it
		   // describes; the map constructor does not read it back.
		   result.put("_type", this._type)

		   result.put("accessibilityDescription", this.accessibilityDescription)
		   result.put("title", this.title.toJson(config))
		   result.put("background", this.background.toJson(config))
		   result.put("pageCounter", this.pageCounter.toJson(config))
		   return result
	   }

	   /**
	    * Creates a deep copy of the instance
	    */
	   override fun clone(): TextWithBadgeButtonMode {
		   // The nested styles are cloned so the copy shares no style object with this instance;
		   // the description string is shared, since Kotlin strings are immutable.
		   return TextWithBadgeButtonMode(
			   accessibilityDescription = this.accessibilityDescription,
			   title = this.title.clone(),
			   background = this.background.clone(),
			   pageCounter = this.pageCounter.clone(),
		   )
	   }

	   constructor(json: JSONObject) : this(json.toMap())

	   /**
	    * Presence is tested with containsKey, so a key that is present with a null value is not
	    * defaulted and its cast throws; nested values must be maps, and the cast to Map<String,
	    * Any?> checks only that they are Maps, not their key or value types.
	    */
	   constructor(map: Map<String, Any?>)
	 : this(
		 accessibilityDescription = if(map.containsKey("accessibilityDescription")) map["accessibilityDescription"] as String else "?accessibilityDescriptionCameraPreviewButton",
			 title = if (map.containsKey("title"))
				 StyledText(map["title"] as Map<String, Any?>)
			 else
				 StyledText(
					 text                             = "?cameraBadgedPreviewButtonTitle",
					 color = GalleroColor("?sbColorOnPrimary", false),
					 ),
			 background = if (map.containsKey("background"))
				 BackgroundStyle(map["background"] as Map<String, Any?>)
			 else
				 BackgroundStyle(
					 strokeColor = GalleroColor("#00000000", false),
					 fillColor = GalleroColor("#00000000", false),
					 strokeWidth = 0.0
					 ),
			 pageCounter = if (map.containsKey("pageCounter"))
				 BadgeStyle(map["pageCounter"] as Map<String, Any?>)
			 else
				 BadgeStyle(
					 visible = true,
					 background = BackgroundStyle(strokeColor = GalleroColor("?sbColorSurface", false),
					     fillColor            = GalleroColor("?sbColorSurface", false)
					 ),
					 foregroundColor = GalleroColor("?sbColorPrimary", false)
					 ),
		)
		/**
		 * Static factory for JVM callers; it returns an instance built entirely from the primary
		 * constructor's defaults.
		 */
		companion object {
			@JvmStatic
			fun default(): TextWithBadgeButtonMode = TextWithBadgeButtonMode()
		}
}
