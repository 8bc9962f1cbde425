/*
 * Another stateless UiAction singleton; one shared instance serves every dispatch.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import io.gallero.sdk.ui_v2.common.viewmodel.UiAction

object IntroClickAction : UiAction
