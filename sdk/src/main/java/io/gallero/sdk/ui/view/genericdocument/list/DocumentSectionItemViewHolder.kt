/*
 * Holder for a section header row; its text view reuses the field value id, and construction
 * throws if that id is missing.
 */
package io.gallero.sdk.ui.view.genericdocument.list

import android.view.View
import android.widget.TextView
import io.gallero.sdk.ui.genericdocument.R

class DocumentSectionItemViewHolder(view: View) : DocumentItemViewHolder(view) {
    val value: TextView = view.findViewById<TextView>(R.id.generic_document_field_value)!!
}
