/*
 * List item for a section heading: holds its header text under the SECTION type.
 */
package io.gallero.sdk.ui.view.genericdocument.list

import io.gallero.sdk.ui.view.documentdata.list.DocumentDataListViewType as GenericDocumentListViewType

class SectionViewModel(val header: String) :
    GenericDocumentListViewModel(GenericDocumentListViewType.SECTION)
