/*
 * Shows scanned ID card fields as rows of a RecyclerView list. onCreateViewHolder inflates a row
 * and colors its views once from the configuration. onBindViewHolder then fills the row from one
 * field and chooses the confidence text, icon and background tint for that field. The
 * configuration is fetched through configProvider each time it is needed rather than kept in a
 * field.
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

class IdCardFieldItemAdapter(
    private val context: Context,
    private val configProvider: Provider<IdCardFieldListView.Configuration>,
) : ListAdapter<IdScanResult.Field, IdCardItemViewHolder>(IdCardFieldDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IdCardItemViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.gallero_sdk_id_card_field_item, parent, false)

        return IdCardItemViewHolder(view).also {
            val primaryColor = configProvider.get().primaryColor

            it.value.setTextColor(primaryColor)
            // The type label reuses the primary color's RGB at alpha 180 of 255, so primary
            // 0xFF2050A0 becomes 0xB42050A0.
            it.type.setTextColor(
                Color.argb(
                    TYPE_TITLE_FIELD_ALPHA,
                    Color.red(primaryColor),
                    Color.green(primaryColor),
                    Color.blue(primaryColor),
                ),
            )

            // The image background gets the same RGB at the fainter alpha 100.
            it.image.backgroundTintList = ColorStateList.valueOf(
                Color.argb(
                    IMAGE_ID_CARD_FIELD_ALPHA,
                    Color.red(primaryColor),
                    Color.green(primaryColor),
                    Color.blue(primaryColor),
                ),
            )

            val fieldConfidenceTextColor = configProvider.get().fieldConfidenceTextColor
            it.confidenceImage.imageTintList = ColorStateList.valueOf(fieldConfidenceTextColor)
            it.confidence.setTextColor(fieldConfidenceTextColor)
        }
    }

    override fun onBindViewHolder(holder: IdCardItemViewHolder, position: Int) {
        val item = getItem(position)
        holder.image.setImageBitmap(item.visualSource)
        holder.value.text = item.text
        // A custom translation for the field type is shown if the map has one; otherwise the
        // type's name is shown.
        holder.type.text = configProvider.get().customTranslationMap[item.type] ?: item.type.name

        // Signature and photo fields have no text confidence, so they count as fully confident
        // (1f).
        val isImage = item.type in listOf(IdScanResult.Field.Type.Signature, IdScanResult.Field.Type.Photo)

        val confidence = if (isImage) {
            1f
        } else if (item.type == IdScanResult.Field.Type.Pseudonym) {
            // a pseudonym counts as fully recognized when present, otherwise as missing
            if (item.text.isNullOrBlank()) 0f else 1f
        } else {
            item.textConfidence
        }

        // This is cleared first so a recycled holder doesn't keep the previous row's percentage.
        // Only the text branch below sets it, and every branch sets the icon's visibility.
        holder.confidence.text = ""
        if (isImage) {
            // Image rows show the configured image title in place of the field text.
            holder.value.text = configProvider.get().imageTitle
            holder.confidenceImage.visibility = View.VISIBLE
            holder.confidenceImage.setImageResource(R.drawable.id_card_scanner_checked)
        } else if (confidence == 0f) {
            holder.confidenceImage.visibility = View.VISIBLE
            holder.confidenceImage.setImageResource(R.drawable.id_card_scanner_crossed)
        } else {
            // The confidence is shown as a rounded percentage; for example, 0.874 gives "87".
            holder.confidence.text = "${(confidence * 100).roundToInt()}"
            holder.confidenceImage.visibility = View.GONE
        }

        val view = configProvider.get()
        // Both thresholds are strict, so exactly 0.9 is moderate and exactly 0.5 is low. Missing
        // pseudonyms (0f) are low, while images and present pseudonyms (1f) are high.
        holder.confidenceLayout.backgroundTintList = if (confidence > 0.9) {
            ColorStateList.valueOf(view.fieldConfidenceHighColor)
        } else if (confidence > 0.5) {
            ColorStateList.valueOf(view.fieldConfidenceModerateColor)
        } else {
            ColorStateList.valueOf(view.fieldConfidenceLowColor)
        }
    }

    companion object {
        private const val TYPE_TITLE_FIELD_ALPHA = 180
        private const val IMAGE_ID_CARD_FIELD_ALPHA = 100
    }
}
