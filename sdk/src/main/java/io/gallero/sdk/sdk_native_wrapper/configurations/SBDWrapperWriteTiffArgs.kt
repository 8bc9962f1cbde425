/*
 * Carries the image file URIs and the options for one TIFF write, with empty defaults.
 */
package io.gallero.sdk.sdk_native_wrapper.configurations

import androidx.annotation.Keep

@Keep
data class SBDWrapperWriteTiffArgs(
  val imageFileUris: List<String> = listOf(),
  val options: SBDWrapperWriteTiffArgsOptions = SBDWrapperWriteTiffArgsOptions()
)
