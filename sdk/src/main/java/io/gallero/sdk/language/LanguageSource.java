/*
 * Contract for anything that yields a single Language, marked @NotNull for callers.
 */
package io.gallero.sdk.language;

import io.gallero.sdk.entity.Language;

import org.jetbrains.annotations.NotNull;

public interface LanguageSource {

    @NotNull Language getLanguage();
}
