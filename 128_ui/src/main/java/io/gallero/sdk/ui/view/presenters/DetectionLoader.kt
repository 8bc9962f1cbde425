/*
 * Turns an image path into detection results: on subscription the path is rebuilt through
 * FileUtils and then mapped by DetectionMapper into BitmapLines.
 */
package io.gallero.sdk.ui.view.presenters

import io.reactivex.Flowable
import io.gallero.sdk.ui.view.edit.EditPresenter
import org.apache.commons.io.FileUtils

internal object DetectionLoader {

    private fun detectFromPath(imagePath: String): Flowable<EditPresenter.BitmapLines> {
        return Flowable.fromCallable<String> { FileUtils.getFile(imagePath).path }
                .take(1).map(DetectionMapper)
    }

}
