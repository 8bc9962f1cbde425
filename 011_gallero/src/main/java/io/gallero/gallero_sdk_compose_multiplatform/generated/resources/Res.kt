/*
 * Res groups empty nested objects by resource kind. Its helpers prepend this module's
 * composeResources folder to a relative path before asking the Compose resources library for a URI
 * or for the bytes.
 */
package io.gallero.gallero_sdk_compose_multiplatform.generated.resources

import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

public object Res {
  public object drawable

  public object string

  public object array

  public object plurals

  public object font

  @ExperimentalResourceApi
  public fun getUri(path: String): String =
      getResourceUri("composeResources/io.gallero.gallero_sdk_compose_multiplatform.generated.resources/" + path)

  /**
   * This is a suspend function, so it must be called from a coroutine.
   */
  @ExperimentalResourceApi
  public suspend fun readBytes(path: String): ByteArray =
      readResourceBytes("composeResources/io.gallero.gallero_sdk_compose_multiplatform.generated.resources/" + path)
}
