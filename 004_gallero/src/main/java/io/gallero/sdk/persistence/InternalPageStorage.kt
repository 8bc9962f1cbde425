package io.gallero.sdk.persistence

import android.app.Application

import io.gallero.sdk.util.FileUtils

import java.io.File

class InternalPageStorage(private val application: Application, pageStorageSettings: PageStorageSettings) : PageStorageBase(pageStorageSettings) {

    private val pagesFolderName = "snapping_pages"

    /**
     * Pages are kept in snapping_pages under the app's gallero-sdk files directory, with no
     * preference lookup.
     */
    override fun getPagesDirectory(): File {
        return FileUtils.getFilesDirOrShowError(
                FileUtils.getAppFilesDirOrShowError(application, "gallero-sdk").path,
                pagesFolderName
                )
    }

}
