package io.gallero.sdk.di

import io.gallero.sdk.exceptions.documentstraightener.DocumentStraightenerGradleDependencyException

/**
 * A check that an optional asset module is part of the app; [check] throws that module's
 * `GradleDependencyException` when it is not. The ui_v2 document and cropping modules set
 * [AssetDependencyStandaloneChecker.docStraightenerChecker]; the ui_v2 camera screen's `CheckStraightenerAssetsUseCase`/
 * `CheckDewarperAssetsUseCase` run the checks.
 */
fun interface AssetDependencyChecker {
    fun check()
}

/** The asset checks that the document screens run before they use the straightener or the enhancer. */
object AssetDependencyStandaloneChecker {
    @Volatile
    var docStraightenerChecker: AssetDependencyChecker = docStraightenerCheckerImpl

    @Volatile
    var docEnhancerChecker: AssetDependencyChecker = AssetDependencyChecker { }
}

/**
 * The straightener's check: its assets ship with the document scanner here (the engine's stand-in brings them), so
 * the check fails only where the straightener's class is missing.
 */
val docStraightenerCheckerImpl: AssetDependencyChecker = AssetDependencyChecker {
    try {
        Class.forName("io.gallero.sdk.documentscanner.DocumentStraighteningParameters")
    } catch (e: ClassNotFoundException) {
        throw DocumentStraightenerGradleDependencyException(
            "Document Scanner", "DocumentStraighteningMode", "STRAIGHTEN", "DocumentStraighteningParameters"
        )
    }
}
