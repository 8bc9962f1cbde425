/*
 * Function value that ignores the file and rethrows the given IOException unchanged.
 */
package io.gallero.sdk.docprocessing

import java.io.File
import java.io.IOException

internal object IoExceptionThrower : kotlin.Function2<File, IOException, Nothing> {
  override fun invoke(file: File, exception: IOException): Nothing {
    throw exception
  }
}
