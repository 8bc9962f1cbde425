/*
 * Carries the document and page identifiers of a cleanup result plus an optional error message,
 * and converts it to and from JSON so that an absent message comes back as null after a round
 * trip.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class DocumentCleanupUiResult(
   /**
    * Document UUID
    */
   val documentUuid: String,
   /**
    * Page UUID
    */
   val pageUuid: String,
   /**
    * Error message
    */
   val errorMessage: String? = null,
   ) : Parcelable {
	   /**
	    * Converts the instance to JSONObject
	    */
	   fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
		   val result = JSONObject()
		   result.put("documentUuid", this.documentUuid)
		   result.put("pageUuid", this.pageUuid)
		   // Putting a Kotlin null into a JSONObject would drop the key, so JSONObject.NULL keeps
		   // errorMessage present with an explicit null value.
		   result.put("errorMessage", this.errorMessage ?: JSONObject.NULL)
		   return result
	   }

	   /**
	    * Creates a copy of the instance
	    */
	   fun clone(): DocumentCleanupUiResult {
		   return DocumentCleanupUiResult(
			   documentUuid = this.documentUuid,
			   pageUuid = this.pageUuid,
			   errorMessage = this.errorMessage?.let { it },
		   )
	   }

	   constructor(json: JSONObject) : this(json.toMap())

	   /**
	    * getValue throws when either identifier key is missing, and the casts throw on non-string
	    * values; errorMessage may be missing, null or JSONObject.NULL, and all three are read as
	    * null.
	    */
	   constructor(map: Map<String, Any?>)
	 : this(
		 documentUuid = map.getValue("documentUuid") as String,
		 pageUuid = map.getValue("pageUuid") as String,
		 errorMessage = map["errorMessage"].let {
			 if(it == null || it == JSONObject.NULL) null else it as String
		 },
		)
}
