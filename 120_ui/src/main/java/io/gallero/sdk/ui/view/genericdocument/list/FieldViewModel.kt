package io.gallero.sdk.ui.view.genericdocument.list

import io.gallero.genericdocument.entity.Field

/**
 * Always typed FIELD, which the diff callback relies on before casting.
 */
class FieldViewModel(val field: Field) : GenericDocumentListViewModel(GenericDocumentListViewType.FIELD)
