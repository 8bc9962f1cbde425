package io.gallero.sdk.di

/**
 * Tells which optional SDK modules the app ships, by their anchor classes.
 */
object DependencyCheckUtils {

    private fun isClassAvailable(className: String): Boolean =
        try {
            Class.forName(className)
            true
        } catch (e: ClassNotFoundException) {
            false
        }

    private val hasP2Module: Boolean by lazy { isClassAvailable("io.gallero.sdk.P2Module") }

    /**
     * Whether the OCR feature package (P2) is part of the app.
     */
    @JvmStatic
    fun isSdkP2(): Boolean = hasP2Module

    /**
     * Returns normally when the dependency's anchor class is found; otherwise throws its exception.
     */
    @JvmStatic
    fun checkDependency(dependency: RequiredDependency) {
        val anchor = dependency.assetModuleAnchorClassPackageName + "." + dependency.assetModuleAnchorClassName
        if (!isClassAvailable(anchor)) {
            throw dependency.exceptionFactory()
        }
    }
}
