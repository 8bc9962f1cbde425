package io.gallero.sdk.ui_v2.documentdata.screen

import kotlinx.coroutines.CoroutineScope

// Suspend wrapper around the non-suspend permission callback
internal class DocumentDataExtractorCheckPermissionAction(private val onPermissionGranted: (CoroutineScope) -> Unit){

  /**
   * Nothing suspends here; the callback runs at once in the caller's coroutine.
   */
  suspend operator fun invoke(scope: CoroutineScope){
    onPermissionGranted(scope)
  }
}
