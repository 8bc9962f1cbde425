/*
 * Adds no behaviour of its own; every constructor argument is forwarded to
 * BaseDocumentDataExtractorViewModel, which supplies all the logic.
 */
package io.gallero.sdk.ui_v2.documentdata.screen

import io.gallero.common.Result
import io.gallero.sdk.documentdata.DocumentDataExtractor
import io.gallero.sdk.ui_v2.documentdata.configuration.DocumentDataExtractorNativeConfiguration
import io.gallero.sdk.ui_v2.documentdata.configuration.DocumentDataExtractorScreenConfiguration
import io.gallero.sdk.util.snap.SoundController
import kotlin.coroutines.CoroutineContext

/**
 * The first three arguments are passed by position, so they must keep the base constructor's
 * parameter order; the rest are passed by name.
 */
class DocumentDataExtractorViewModel(
    configuration: DocumentDataExtractorScreenConfiguration,
    nativeConfiguration: DocumentDataExtractorNativeConfiguration,
    scannerWrapper: Result<DocumentDataExtractor>,
    dispatcher: CoroutineContext,
    flashAvailable: Boolean,
    beeper: SoundController
) : BaseDocumentDataExtractorViewModel(
    configuration,
    nativeConfiguration,
    scannerWrapper,
    dispatcher = dispatcher,
    flashAvailable = flashAvailable,
    beeper = beeper
)
