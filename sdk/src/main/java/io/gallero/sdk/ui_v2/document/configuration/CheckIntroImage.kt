/*
 * A stateless IntroImage variant whose JSON form holds only the "_type" tag. The map and JSON
 * constructors ignore their input, so default(), clone() and parsing all build the same empty
 * instance.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Immutable
@Parcelize
class CheckIntroImage constructor() : IntroImage(), Parcelable {
	
	/**
	 * Excluded from the parcel because it is a constant set again on every construction.
	 */
	@IgnoredOnParcel
	override val _type: String = "CheckIntroImage"
	
	constructor(source: Map<String, Any?>) : this() {}
	
	constructor(json: JSONObject) : this(json.toMap())
	
	override fun toJson(config: ToJsonConfiguration): JSONObject {
		val json = JSONObject()
		json.put("_type", "CheckIntroImage")
		return json
	}
	
	companion object {
		@JvmStatic
		fun default(): CheckIntroImage = CheckIntroImage()
	}
	
	override fun clone(): CheckIntroImage = CheckIntroImage()
	
}
