/*
 * Raised when the Document Straightener assets are absent, with a fixed message telling users to
 * remove the exclude rule or to avoid the straighten mode that needs those assets.
 */
package io.gallero.sdk.exceptions.documentstraightener

import io.gallero.sdk.exceptions.base.GradleExcludedDependencyException

/**
 * The four names are spliced into the message text as given and are not checked, so the caller
 * decides which scanner, params type and enum value the text names.
 */
class DocumentStraightenerGradleDependencyException(
    docScannerName: String,
    docStraightenerModeEnumName: String,
    straightenModeName: String,
    docStraightenerParamsName: String
) : GradleExcludedDependencyException(
    message = """
        Document Straightener assets are missing.

        To fix this, make sure your build.gradle[.kts] does NOT exclude them:
            exclude(group = "io.gallero", module = "sdk-document-straightener-assets")

        These assets are included automatically with the Gallero $docScannerName SDK, unless explicitly excluded.

        If you intentionally excluded them (e.g. to reduce app size), avoid using $docStraightenerParamsName with $docStraightenerModeEnumName.$straightenModeName mode, as it requires these assets.
    """.trimIndent()
)
