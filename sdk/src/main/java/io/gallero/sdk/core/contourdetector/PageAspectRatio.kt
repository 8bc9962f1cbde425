package io.gallero.sdk.core.contourdetector

/*
 * The workflow's page aspect ratio (width, height) is the geometry's AspectRatio, which the built document scanner's
 * parameters take; the files that import it from here get that class.
 */
typealias PageAspectRatio = io.gallero.sdk.geometry.AspectRatio
