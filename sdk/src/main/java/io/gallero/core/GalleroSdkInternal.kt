package io.gallero.core

/** Marks a member meant for the SDK's own wiring (its DI), not for apps. */
@Target(AnnotationTarget.CONSTRUCTOR, AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.BINARY)
annotation class GalleroSdkInternal
