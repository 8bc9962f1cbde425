/*
 * Maps each detector page aspect ratio to a finder aspect ratio with the same width and height.
 */
@file:JvmName("AdaptiveFinderOverlayViewKt")

package io.gallero.sdk.ui.camera

import io.gallero.sdk.core.contourdetector.PageAspectRatio

fun List<PageAspectRatio>.toFinderAspectRatios() : List<FinderAspectRatio> = this.map { FinderAspectRatio(it.width, it.height) }
