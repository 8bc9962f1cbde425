package io.gallero.sdk.check.entity;

import io.gallero.sdk.genericdocument.FieldProperties;

import kotlin.Pair;
import kotlin.TuplesKt;

/**
 * Helper class for creating key/properties entries for document fields
 */
public abstract class FieldEntryFactory {

    /**
     * Keys the pair by displayName; id and displayState go into the FieldProperties value.
     */
    public static Pair<String, FieldProperties> createFieldEntry(String id, FieldProperties.DisplayState displayState, String displayName) {
        return TuplesKt.to(displayName, new FieldProperties(id, displayState));
    }
}
