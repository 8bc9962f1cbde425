package io.gallero.sdk.persistence

import android.app.Application

/**
 * Base class for draft page storage.
 */
abstract class DraftPageStorage(
    val application: Application,
    val pageStorageSettings: PageStorageSettings
) :
    PageStorageBase(pageStorageSettings) {

    /**
     * Name of folder where this storage stores the draft pages.
     */
    val draftSdkPagesFolderName = "draft_snapping_pages"
}
