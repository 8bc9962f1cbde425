/*
 * Reports whether document straightening can run by invoking the standalone straightener
 * dependency check, turning a missing-dependency exception into a component-unavailable result
 * instead of letting it propagate.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import androidx.compose.runtime.internal.StabilityInferred
import io.gallero.common.Result
import io.gallero.sdk.di.AssetDependencyStandaloneChecker
import io.gallero.sdk.documentscanner.DocumentStraighteningMode
import io.gallero.sdk.documentscanner.DocumentStraighteningParameters
import io.gallero.sdk.exceptions.base.GradleDependencyException

/**
 * Checks if the necessary assets for document straightening are present.
 */
internal class CheckStraightenerAssetsUseCase(
    private val straighteningConfig: DocumentStraighteningParameters?,
) {

    fun checkAssetPresence(): Result<Unit> {
        return try {
            // Null parameters or NONE mode skip the check entirely, so such configurations always
            // return Success.
            if (straighteningConfig != null && (straighteningConfig.straighteningMode != DocumentStraighteningMode.NONE)) {
                AssetDependencyStandaloneChecker.docStraightenerChecker.check()
            }
            Result.Success(Unit)
        } catch (e: GradleDependencyException) {
            // Falls back to a fixed text when the exception carries no message.
            Result.ComponentUnavailableError(e.message ?: "Unknown error")
        }
    }
}
