package io.gallero.sdk.compose.multiplatform.common

/**
 * Orientation lock mode for the screen.
 */
enum class OrientationLockMode {
  /** Don't lock the orientation */
  NONE,

  /** Lock to portrait orientation */
  PORTRAIT,

  /** Lock to landscape orientation */
  LANDSCAPE;

  /**
   * Renaming a constant changes the stored output and breaks reading older values.
   */
  fun toJson(): String = name

  companion object {
    fun fromJson(json: String): OrientationLockMode = valueOf(json)
  }
}
