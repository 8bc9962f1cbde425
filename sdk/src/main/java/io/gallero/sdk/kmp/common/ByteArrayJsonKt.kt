/*
 * Encodes bytes as Base64. The JvmName annotation fixes the facade class name that Java callers
 * see.
 */
@file:JvmName("ByteArrayJsonKt")

package io.gallero.sdk.kmp.common

fun ByteArray.toBase64(): String = base64Encode(this)
