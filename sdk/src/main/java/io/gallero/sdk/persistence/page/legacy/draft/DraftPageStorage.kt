/*
 * Base for legacy draft storages: subclasses choose the root directory, and all of them share one
 * draft folder name.
 */
package io.gallero.sdk.persistence.page.legacy.draft

import android.app.Application
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.persistence.page.legacy.PageStorageBase

@Deprecated("Use new Document API instead.")
abstract class DraftPageStorage(val application: Application, val pageStorageSettings: PageStorageSettings) :
    PageStorageBase(pageStorageSettings) {
    /**
     * Appended to each subclass's root, so changing it leaves drafts under the old name unfound.
     */
    val draftSdkPagesFolderName: String = "draft_snapping_pages"
}
