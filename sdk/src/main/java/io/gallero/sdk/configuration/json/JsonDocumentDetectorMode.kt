/*
 * Lists the detector modes a JSON configuration may name, each mapped by toSdk.
 */
package io.gallero.sdk.configuration.json

enum class JsonDocumentDetectorMode { ML_BASED, EDGE_BASED }
