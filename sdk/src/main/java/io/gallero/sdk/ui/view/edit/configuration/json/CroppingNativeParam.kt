/*
 * A sealed set of native cropping parameters whose only case wraps a non-null page.
 */
package io.gallero.sdk.ui.view.edit.configuration.json

import io.gallero.sdk.persistence.page.legacy.Page

sealed class CroppingNativeParam {
    class PageParam(val page: Page) : CroppingNativeParam()
}
