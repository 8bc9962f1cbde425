package io.gallero.sdk.core

/*
 * 007's sdk/core is an older copy of sdk/image (left out of the build); files that still import
 * these names from io.gallero.sdk.core get the sdk/image types.
 */
typealias ImageRef = io.gallero.sdk.image.ImageRef
typealias ImageRotation = io.gallero.sdk.image.ImageRotation
typealias ImageInfo = io.gallero.sdk.image.ImageInfo
typealias BufferLoadMode = io.gallero.sdk.image.BufferLoadMode
