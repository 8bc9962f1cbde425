/*
 * Exposes name-keyed maps of drawables, strings, string arrays, plurals and fonts as experimental
 * extension properties on Res. Each map is private and lazily built on first read, and every later
 * read gets that same instance. As written, each map is created with no entries, so every lookup
 * by name finds nothing.
 */
package io.gallero.gallero_sdk_compose_multiplatform.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

/**
 * The lazy delegate's default mode is synchronized, so two threads reading at once for the first
 * time still build only one map.
 */
private val drawableResourceMap: Map<String, DrawableResource> by lazy {
    mutableMapOf<String, DrawableResource>(
    )
}

private val stringResourceMap: Map<String, StringResource> by lazy {
    mutableMapOf<String, StringResource>(
    )
}

private val stringArrayResourceMap: Map<String, StringArrayResource> by lazy {
    mutableMapOf<String, StringArrayResource>(
    )
}

private val pluralStringResourceMap: Map<String, PluralStringResource> by lazy {
    mutableMapOf<String, PluralStringResource>(
    )
}

private val fontResourceMap: Map<String, FontResource> by lazy {
    mutableMapOf<String, FontResource>(
    )
}

/**
 * The declared type is read-only Map, so callers cannot add entries even though the object behind
 * it is a mutable map.
 */
@ExperimentalResourceApi
public val Res.allDrawableResources: Map<String, DrawableResource>
    get() = drawableResourceMap

@ExperimentalResourceApi
public val Res.allStringResources: Map<String, StringResource>
    get() = stringResourceMap

@ExperimentalResourceApi
public val Res.allStringArrayResources: Map<String, StringArrayResource>
    get() = stringArrayResourceMap

@ExperimentalResourceApi
public val Res.allPluralStringResources: Map<String, PluralStringResource>
    get() = pluralStringResourceMap

@ExperimentalResourceApi
public val Res.allFontResources: Map<String, FontResource>
    get() = fontResourceMap
