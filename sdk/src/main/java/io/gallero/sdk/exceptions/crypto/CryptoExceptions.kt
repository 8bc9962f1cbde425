package io.gallero.sdk.exceptions.crypto

import java.io.IOException

/**
 * The file to read or copy doesn't exist.
 */
class SourceFileDoesNotExistException(message: String = "Source file does not exist") : IOException(message)

/**
 * The key or other encryption arguments don't fit the cipher.
 */
class EncryptionArgumentsException(message: String) : IllegalArgumentException(message)

/**
 * File encryption can't be set up.
 */
class EncryptionInitException(message: String) : IllegalStateException(message)
