/*
 * Signals that the document enhancer assets module is missing from the build. The message explains
 * how to keep the module, and which straighten mode to avoid if it was excluded. The caller
 * supplies the SDK, enum, mode and params names.
 */
package io.gallero.sdk.exceptions.documentenhancer

import io.gallero.sdk.exceptions.base.GradleExcludedDependencyException

/**
 * The four constructor arguments are used only inside the message text. trimIndent strips the
 * shared leading indentation of the raw string before the text goes to the base class.
 */
class DocumentEnhancerGradleDependencyException(
    docScannerName: String,
    docStraightenerModeEnumName: String,
    straightenModeName: String,
    docStraightenerParamsName: String
) : GradleExcludedDependencyException(
    """
    Document Enhancer assets are missing.
    
    To fix this, make sure your build.gradle[.kts] does NOT exclude them:
        exclude(group = "io.gallero", module = "sdk-document-enhancer-assets")
    
    These assets are included automatically with the Gallero $docScannerName SDK, unless explicitly excluded.
    
    If you intentionally excluded them (e.g. to reduce app size), avoid using $docStraightenerParamsName with $docStraightenerModeEnumName.$straightenModeName mode, as it requires these assets.""".trimIndent()
)
