/*
 * The two kinds of rows in the document data list: section or field.
 */
package io.gallero.sdk.ui.view.documentdata.list

enum class DocumentDataListViewType { SECTION, FIELD }
