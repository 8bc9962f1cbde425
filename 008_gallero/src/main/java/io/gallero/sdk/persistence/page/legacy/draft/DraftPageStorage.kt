package io.gallero.sdk.persistence.page.legacy.draft

import android.app.Application
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.persistence.page.legacy.PageStorageBase

/**
 * This abstract class defines the interface for storing the draft pages.
 *
 * @see CustomDraftPageStorage
 */
@Deprecated("Use new Document API instead.")
abstract class DraftPageStorage(val application: Application, val pageStorageSettings: PageStorageSettings) : PageStorageBase(pageStorageSettings) {
    /**
     * Name of the folder for the draft pages.
     */
    val draftSdkPagesFolderName = "draft_snapping_pages"
}
