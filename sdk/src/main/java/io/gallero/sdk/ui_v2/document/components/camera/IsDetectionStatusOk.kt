/*
 * Predicate that returns true only for DocumentDetectionStatus.OK; every other status gives false.
 */
package io.gallero.sdk.ui_v2.document.components.camera

import io.gallero.sdk.documentscanner.DocumentDetectionStatus

private object IsDetectionStatusOk : (DocumentDetectionStatus) -> Boolean {
    override fun invoke(it: DocumentDetectionStatus) = it == DocumentDetectionStatus.OK
}
