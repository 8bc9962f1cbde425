/*
 * Holds the one text view of a section row, looked up by id and forced non-null.
 */
package io.gallero.sdk.ui.view.documentdata.list

import android.view.View
import android.widget.TextView
import io.gallero.sdk.ui.documentdata.R

class DocumentSectionItemViewHolder(view: View) : DocumentItemViewHolder(view) {
    val value: TextView = view.findViewById<TextView>(R.id.generic_document_field_value)!!
}
