/*
 * Builds a document data extraction screen view model by passing the caller's screen configuration
 * to the shared base class, with fixed values for every other argument.
 */
package io.gallero.sdk.ui_v2.documentdata.screen

import io.gallero.common.Result
import io.gallero.sdk.documentdata.DocumentDataExtractor
import io.gallero.sdk.ui_v2.documentdata.configuration.DocumentDataExtractorNativeConfiguration
import io.gallero.sdk.ui_v2.documentdata.configuration.DocumentDataExtractorScreenConfiguration
import io.gallero.sdk.util.snap.StubSoundController

import kotlinx.coroutines.Dispatchers

/**
 * Runs on the main dispatcher with the testing flag set, a stub sound controller and an
 * unknown-error result labelled "Stub".
 */
class StubDocumentDataExtractorViewModel(
  configuration: DocumentDataExtractorScreenConfiguration,
  cardScanner: DocumentDataExtractor,
) : BaseDocumentDataExtractorViewModel(
  configuration,
  DocumentDataExtractorNativeConfiguration(),
  Result.UnknownError("Stub"),
  coroutineContext = Dispatchers.Main,
  testing = true,
  soundController = StubSoundController(),
)
