/*
 * Pairs a string key with new DocumentProperties.
 */
package io.gallero.sdk.documentdata.entity;

import io.gallero.sdk.genericdocument.DocumentProperties;

import kotlin.Pair;
import kotlin.TuplesKt;

public abstract class DocumentPropertiesPairs {
    public static Pair pairDocumentProperties(String name, String stringLiteral) {
        // The second argument becomes the pair's first element, and the name goes into the value.
        return TuplesKt.to(stringLiteral, new DocumentProperties(name));
    }
}
