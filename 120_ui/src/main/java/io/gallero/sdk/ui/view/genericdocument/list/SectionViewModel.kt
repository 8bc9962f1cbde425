package io.gallero.sdk.ui.view.genericdocument.list

/**
 * A row holding only header text, always of type SECTION.
 */
class SectionViewModel(val header: String) :
    GenericDocumentListViewModel(GenericDocumentListViewType.SECTION)
