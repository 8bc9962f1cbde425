package io.gallero.sdk.persistence.fileio

/**
 * Reads and writes the SDK's files and images, plainly or encrypted.
 */
interface FileIOProcessor : BaseFileIOProcessor, ImageFileIOProcessor
