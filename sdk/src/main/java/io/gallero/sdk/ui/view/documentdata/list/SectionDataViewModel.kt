/*
 * List row model for a section header, tagged SECTION.
 */
package io.gallero.sdk.ui.view.documentdata.list

internal class SectionDataViewModel(val header: String) : DocumentDataListViewModel(DocumentDataListViewType.SECTION)
