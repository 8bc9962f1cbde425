/*
 * Two-value enum that names a review image layer as Front or Back.
 */
package io.gallero.sdk.ui_v2.document.screen.review

enum class ReviewImageLayer { Front, Back }
