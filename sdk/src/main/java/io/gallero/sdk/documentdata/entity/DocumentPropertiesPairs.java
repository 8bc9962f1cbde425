/*
 * Wraps a name in a new DocumentProperties and returns it paired under the given key, for use as a
 * Kotlin Pair.
 */
package io.gallero.sdk.documentdata.entity;

import io.gallero.sdk.genericdocument.DocumentProperties;

import kotlin.Pair;
import kotlin.TuplesKt;

public abstract class DocumentPropertiesPairs {

    public static Pair pair(final String name, final String key) {
        final DocumentProperties field = new DocumentProperties(name);
        // The key is the first element, so these pairs can be passed to Kotlin's mapOf.
        return TuplesKt.to(key, field);
    }
}
