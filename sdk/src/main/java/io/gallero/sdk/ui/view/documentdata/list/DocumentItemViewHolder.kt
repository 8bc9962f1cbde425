/*
 * Sealed base type shared by the field and section row holders.
 */
package io.gallero.sdk.ui.view.documentdata.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView

sealed class DocumentItemViewHolder(view: View) : RecyclerView.ViewHolder(view)
