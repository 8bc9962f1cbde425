/*
 * Emits the first imported URI to the host, or null for an empty list.
 */
package io.gallero.sdk.ui_v2.document.screen

import android.net.Uri

private suspend fun emitFirstImportedUri(hostViewModel: DocumentScannerHostViewModel, uris: List<Uri>) {
    hostViewModel.importedImageUris.emit(uris.firstOrNull())
}
