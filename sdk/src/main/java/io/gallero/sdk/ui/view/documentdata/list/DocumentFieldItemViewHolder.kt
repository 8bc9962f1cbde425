/*
 * Holds the child views of one field row, each looked up once by id when the holder is built.
 * Every lookup is forced non-null, so a layout missing any of these six ids throws at
 * construction.
 */
package io.gallero.sdk.ui.view.documentdata.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import io.gallero.sdk.ui.documentdata.R

class DocumentFieldItemViewHolder(view: View) : DocumentItemViewHolder(view) {
    val image: ImageView = view.findViewById<ImageView>(R.id.generic_document_field_image)!!
    val value: TextView = view.findViewById<TextView>(R.id.generic_document_field_value)!!
    val type: TextView = view.findViewById<TextView>(R.id.generic_document_field_type)!!
    val confidence: TextView = view.findViewById<TextView>(R.id.generic_document_field_confidence)!!
    val confidenceLayout: View = view.findViewById<View>(R.id.generic_document_field_confidence_layout)!!
    val confidenceImage: ImageView = view.findViewById<ImageView>(R.id.generic_document_field_confidence_image)!!
}
