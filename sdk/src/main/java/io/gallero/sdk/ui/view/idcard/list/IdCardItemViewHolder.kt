/*
 * Holds references to the six views of one ID card field row. They are looked up once when the
 * holder is created, so binding does not repeat the searches.
 */
package io.gallero.sdk.ui.view.idcard.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.gallero.sdk.ui.idcard.R

class IdCardItemViewHolder(view: View): RecyclerView.ViewHolder(view) {
    val image : ImageView
    val value : TextView
    val type : TextView
    val confidence : TextView
    val confidenceLayout : View
    val confidenceImage : ImageView

    /**
     * The !! makes a row layout that lacks any of these ids fail when the holder is created.
     */
    init {
        image = view.findViewById(R.id.id_card_field_image)!!
        value = view.findViewById(R.id.id_card_field_value)!!
        type = view.findViewById(R.id.id_card_field_type)!!
        confidence = view.findViewById(R.id.id_card_field_confidence)!!
        confidenceLayout = view.findViewById(R.id.id_card_field_confidence_layout)!!
        confidenceImage = view.findViewById(R.id.id_card_field_confidence_image)!!
    }
}
