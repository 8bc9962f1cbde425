package io.gallero.sdk.ui

/**
 * Marks the view that draws detected polygons over the camera preview; camera views lay it out
 * over the part of the view that the preview frame covers.
 */
interface BasePolygonView
