package io.gallero.sdk.documentscanner

/*
 * The detection result is 005's io.gallero.sdk.document.DocumentDetectionResult (with this package's
 * DocumentDetectionStatus and DocumentDetectionScores); the files that import it from here get that class.
 */
typealias DocumentDetectionResult = io.gallero.sdk.document.DocumentDetectionResult
