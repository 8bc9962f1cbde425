/*
 * Implements LanguageSource with a getLanguage that returns null and reads no locale or other
 * state.
 */
package io.gallero.sdk.language;

import io.gallero.sdk.entity.Language;

import org.jetbrains.annotations.NotNull;

public class DefaultLanguageSource implements LanguageSource {
    @Override
    public @NotNull Language getLanguage() {
        return null;
    }
}
