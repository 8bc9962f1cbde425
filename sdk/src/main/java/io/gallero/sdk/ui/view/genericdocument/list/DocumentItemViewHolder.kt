/*
 * Sealed base of the list's row holders, so its subclasses must be in this package and module.
 */
package io.gallero.sdk.ui.view.genericdocument.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView

sealed class DocumentItemViewHolder(view: View) : RecyclerView.ViewHolder(view)
