/*
 * Pairs type, as the first element, with a DocumentProperties built from name, even though type is
 * passed second.
 */
package io.gallero.sdk.barcode.entity;

import io.gallero.sdk.genericdocument.DocumentProperties;

import kotlin.Pair;
import kotlin.TuplesKt;

public abstract class DocumentPropertiesFactory {
    public static Pair createDocumentPair(String name, String type) {
        return TuplesKt.to(type, new DocumentProperties(name));
    }
}
