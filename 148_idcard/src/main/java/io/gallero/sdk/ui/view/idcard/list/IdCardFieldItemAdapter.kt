/*
 * Shows scanned ID card fields as RecyclerView rows, each with its source image, text, type label
 * and a colored confidence badge. onCreateViewHolder inflates a row and sets its fixed colors once
 * from the configuration; onBindViewHolder then fills each row from its field and picks the badge
 * icon, text and tint from a score. The configuration is read from the provider on every call
 * rather than kept in a field.
 */
package io.gallero.sdk.ui.view.idcard.list

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import io.gallero.sdk.idcardscanner.IdScanResult
import io.gallero.sdk.ui.idcard.R
import javax.inject.Provider
import kotlin.math.roundToInt

class IdCardFieldItemAdapter(private val context: Context, private val configProvider: Provider<IdCardFieldListView.Configuration>) : ListAdapter<IdScanResult.Field, IdCardItemViewHolder>(IdCardFieldDiffCallback()) {
  companion object {
    /**
     * Alpha values out of 255 applied to the primary color: the type label keeps more of it than
     * the tinted image background does.
     */
    private const val TYPE_TITLE_FIELD_ALPHA = 180
    private const val IMAGE_ID_CARD_FIELD_ALPHA = 100
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IdCardItemViewHolder {
    return IdCardItemViewHolder(LayoutInflater.from(context).inflate(R.layout.gallero_sdk_id_card_field_item, parent, false)).apply {
      val color = configProvider.get().primaryColor
      value.setTextColor(color)
      type.setTextColor(Color.argb(TYPE_TITLE_FIELD_ALPHA, Color.red(color), Color.green(color), Color.blue(color)))
      image.backgroundTintList = ColorStateList.valueOf(Color.argb(IMAGE_ID_CARD_FIELD_ALPHA, Color.red(color), Color.green(color), Color.blue(color)))
      val textColor = configProvider.get().fieldConfidenceTextColor
      confidenceImage.imageTintList = ColorStateList.valueOf(textColor)
      confidence.setTextColor(textColor)
    }
  }

  override fun onBindViewHolder(holder: IdCardItemViewHolder, position: Int) {
    val field = getItem(position)
    holder.apply {
      image.setImageBitmap(field.visualSource)
      value.text = field.text

      // A custom translation for the field type wins; with no entry for it, the enum constant's
      // name is shown.
      type.text = configProvider.get().customTranslationMap[field.type]
        ?: field.type.name

      val isImage = listOf(IdScanResult.Field.Type.Signature, IdScanResult.Field.Type.Photo).contains(field.type)

      // Images always count as recognized; a pseudonym only counts as present or absent
      val result = when {
        isImage -> 1f
        field.type == IdScanResult.Field.Type.Pseudonym -> if (field.text.isNullOrBlank()) 0f else 1f
        else -> field.textConfidence
      }
      confidence.text = ""
      if (isImage) {
        value.text = configProvider.get().imageTitle
        confidenceImage.visibility = View.VISIBLE
        confidenceImage.setImageResource(R.drawable.id_card_scanner_checked)
      } else if (result == 0f) {
        confidenceImage.visibility = View.VISIBLE
        confidenceImage.setImageResource(R.drawable.id_card_scanner_crossed)
      } else {
        confidence.text = (result * 100).roundToInt().toString()
        confidenceImage.visibility = View.GONE
      }
      val config = configProvider.get()
      confidenceLayout.apply {
        // Both thresholds are strict, so 0.9 itself gets the moderate color and 0.5 the low one;
        // images and present pseudonyms score 1 and get the high color.
        backgroundTintList = when {
          result > 0.9 -> ColorStateList.valueOf(config.fieldConfidenceHighColor)
          result > 0.5 -> ColorStateList.valueOf(config.fieldConfidenceModerateColor)
          else -> ColorStateList.valueOf(config.fieldConfidenceLowColor)
        }
      }
    }
  }
}
