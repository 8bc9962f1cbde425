/*
 * Carries an image file URI and a page as a raw Gson object, and turns them on first read into a
 * Bitmap, an org.json object and a Page.
 */
package io.gallero.sdk_wrapper.document.operations.legacy_page

import android.graphics.Bitmap
import androidx.annotation.Keep
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.extensions.toBitmap
import io.gallero.sdk_wrapper.extensions.toValidUri
import org.json.JSONObject

@Keep
data class SBDSetDocumentImageArgs(
  private val imageFileUri: String = "",
  @SerializedName("page") private val pageAsGsonObject: JsonObject = JsonObject()
) {
  /**
   * Transient on each lazy delegate makes Gson skip the holder, and each conversion runs once, on
   * first access.
   */
  @delegate:Transient
  val imageAsBitmap: Bitmap by lazy { imageFileUri.toValidUri().toBitmap() }

  @delegate:Transient
  val pageAsJson: JSONObject by lazy {
    JSONObject(pageAsGsonObject.toString())
  }

  @delegate:Transient
  val page: Page by lazy { SBWrapper.gson.fromJson(pageAsGsonObject, Page::class.java) }
}
