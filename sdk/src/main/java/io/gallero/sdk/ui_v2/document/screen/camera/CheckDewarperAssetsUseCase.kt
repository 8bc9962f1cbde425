package io.gallero.sdk.ui_v2.document.screen.camera

import androidx.compose.runtime.internal.StabilityInferred
import io.gallero.common.Result
import io.gallero.sdk.di.AssetDependencyStandaloneChecker
import io.gallero.sdk.documentscanner.DocumentStraighteningMode
import io.gallero.sdk.documentscanner.DocumentStraighteningParameters
import io.gallero.sdk.exceptions.base.GradleDependencyException

/**
 * Checks whether Gallero's DocDewarper (Straightening) assets are available
 * within the app build. This must be done to verify whether correct Gradle dependencies
 * are added or not.
 */
@StabilityInferred(parameters = 0)
internal class CheckDewarperAssetsUseCase(
    private val straighteningConfig: DocumentStraighteningParameters?
) {

    /**
     * Checks whether the required assets (docEnhancer) are available.
     */
    fun checkAssetPresence(): Result<Unit> {
        return try {
            // Only check for the availability of docEnhancer if straightening is turned on.
            if (straighteningConfig != null && straighteningConfig.straighteningMode != DocumentStraighteningMode.NONE) {
                AssetDependencyStandaloneChecker.docEnhancerChecker.check()
            }

            // A null config or NONE mode skips the check and always succeeds.
            Result.Success(Unit)
        } catch (e: GradleDependencyException) {
            // Only GradleDependencyException becomes an error result; any other exception still
            // reaches the caller. A null message gets a fixed fallback text.
            Result.ComponentUnavailableError(e.message ?: "Unknown error")
        }
    }

}
