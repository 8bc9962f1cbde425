/*
 * Names the three image variants stored for each page.
 */
package io.gallero.sdk.persistence.page

enum class PageFileType {
    ORIGINAL,
    DOCUMENT,
    UNFILTERED_DOCUMENT;
}
