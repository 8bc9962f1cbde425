package io.gallero.sdk.documentdata

/** Marks a property that is left out of printed and stringified forms (AutoFocusConfiguration._type). */
@Target(AnnotationTarget.PROPERTY, AnnotationTarget.FIELD)
@Retention(AnnotationRetention.SOURCE)
annotation class DoNotPrintOrStringify
