/*
 * Holds a PDF's eight document-information values as nullable, mutable strings, filled through the
 * primary constructor and rendered together by toString.
 */
package io.gallero.sdk.pdf

/**
 * Document information of a PDF file: title, author, subject, keywords, creator, producer and dates.
 */
class Meta (
        var title: String?,
        var author: String?,
        var subject: String?,
        var keywords: String?,
        var creator: String?,
        var producer: String?,
        var creationDate: String?,
        var modDate: String?
) {
        /**
         * Starts every field as null; being private, it can only be called from inside this class.
         */
        private constructor() : this(null, null, null, null, null, null, null, null)

        override fun toString(): String {
                // A null field prints as the text null inside quotes, for example title='null', so
                // it cannot be told apart from an actual "null" string.
                return "Meta{" +
                        "title='" + title +
                        "', author='" + author +
                        "', subject='" + subject +
                        "', keywords='" + keywords +
                        "', creator='" + creator +
                        "', producer='" + producer +
                        "', creationDate='" + creationDate +
                        "', modDate='" + modDate +
                        "'}"
        }
}
