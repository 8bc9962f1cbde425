/*
 * Holds the views of one ID card field row, looked up by id once when the holder is created, so
 * the adapter can fill them on each bind without searching the layout again.
 */
package io.gallero.sdk.ui.view.idcard.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.gallero.sdk.ui.idcard.R

class IdCardItemViewHolder(
    view: View
) : RecyclerView.ViewHolder(view) {
    val image: ImageView = view.findViewById(R.id.id_card_field_image)
    val value: TextView = view.findViewById(R.id.id_card_field_value)
    val type: TextView = view.findViewById(R.id.id_card_field_type)
    val confidence: TextView = view.findViewById(R.id.id_card_field_confidence)
    val confidenceLayout: View = view.findViewById(R.id.id_card_field_confidence_layout)
    val confidenceImage: ImageView = view.findViewById(R.id.id_card_field_confidence_image)
}
