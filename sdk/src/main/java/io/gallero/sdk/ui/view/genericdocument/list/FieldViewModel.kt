/*
 * Wraps one Field as a list row of view type FIELD, which DocumentFieldDiffCallback matches by
 * field type.
 */
package io.gallero.sdk.ui.view.genericdocument.list

import io.gallero.sdk.ui.view.documentdata.list.DocumentDataListViewType as GenericDocumentListViewType
import io.gallero.sdk.genericdocument.Field

class FieldViewModel(val field: Field) : GenericDocumentListViewModel(GenericDocumentListViewType.FIELD)
