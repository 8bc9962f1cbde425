/*
 * Holds the views of one field row, looked up once when the holder is built: image, value, type,
 * confidence text, confidence layout and confidence image. Each lookup ends in !!, so a layout
 * lacking any of these ids throws at construction.
 */
package io.gallero.sdk.ui.view.genericdocument.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import io.gallero.sdk.ui.genericdocument.R

class DocumentFieldItemViewHolder(view: View) : DocumentItemViewHolder(view) {
    val image: ImageView = view.findViewById<ImageView>(R.id.generic_document_field_image)!!
    val value: TextView = view.findViewById<TextView>(R.id.generic_document_field_value)!!
    val type: TextView = view.findViewById<TextView>(R.id.generic_document_field_type)!!
    val confidence: TextView = view.findViewById<TextView>(R.id.generic_document_field_confidence)!!
    val confidenceLayout: View = view.findViewById<View>(R.id.generic_document_field_confidence_layout)!!
    val confidenceImage: ImageView = view.findViewById<ImageView>(R.id.generic_document_field_confidence_image)!!
}
