/*
 * Maps button settings between the bar form, which has separate title and icon styles, and the
 * flat form, which has one foreground style. The two mappings are not inverses, so a round trip
 * can change values.
 */
package io.gallero.sdk.ui_v2.common.components

import io.gallero.sdk.ui_v2.common.BarButtonConfiguration
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.IconStyle
import io.gallero.sdk.ui_v2.common.StyledText

/**
 * Title visibility and title colour are dropped; the icon colour becomes the foreground colour.
 */
fun BarButtonConfiguration.toButtonConfiguration() = ButtonConfiguration(
    visible = visible,
    text = title.text,
    background = background,
    foreground = ForegroundStyle(
        iconVisible = icon.visible,
        color = icon.color,
        useShadow = title.useShadow
    )
)

/**
 * The title is always marked visible, and the title and icon share the foreground colour.
 */
fun ButtonConfiguration.toBarButtonConfiguration() = BarButtonConfiguration(
    visible = visible,
    title = StyledText(
        visible = true,
        text = text,
        useShadow = foreground.useShadow,
        color = foreground.color
    ),
    background = background,
    icon = IconStyle(
        visible = foreground.iconVisible,
        color = foreground.color
    )
)
