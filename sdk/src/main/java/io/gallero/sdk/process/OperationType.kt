package io.gallero.sdk.process

/** The kind of an image [Operation], serialized under the key "operation". */
enum class OperationType {
    RESIZE,
    ROTATE
}
