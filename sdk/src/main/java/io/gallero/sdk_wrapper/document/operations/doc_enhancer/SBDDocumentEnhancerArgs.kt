/*
 * Holds the deserialized arguments shared by both straightening calls. Every field has a
 * constructor default: an empty SBImageInput, default DocumentStraighteningParameters and an empty
 * corner list.
 */
package io.gallero.sdk_wrapper.document.operations.doc_enhancer

import android.graphics.PointF
import androidx.annotation.Keep
import io.gallero.sdk.documentscanner.DocumentStraighteningParameters
import io.gallero.sdk_wrapper.arguments.SBImageInput

@Keep
public class SBDDocumentEnhancerArgs(
    public val image: SBImageInput = SBImageInput(),
    public val straighteningParameters: DocumentStraighteningParameters = DocumentStraighteningParameters(),
    public val priorCornersNormalized: List<PointF> = emptyList()
)
