package io.gallero.sdk.common

/*
 * The geometry types under the package older files import them from; the classes stand in
 * io.gallero.sdk.geometry.
 */
typealias AspectRatio = io.gallero.sdk.geometry.AspectRatio
typealias LineSegmentFloat = io.gallero.sdk.geometry.LineSegmentFloat
typealias LineSegmentInt = io.gallero.sdk.geometry.LineSegmentInt
