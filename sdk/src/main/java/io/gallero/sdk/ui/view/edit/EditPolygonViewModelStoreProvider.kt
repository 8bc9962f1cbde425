/*
 * Provides a ViewModelStore by calling ownerProducer on every invoke and returning that owner's
 * current store, with nothing cached between calls.
 */
package io.gallero.sdk.ui.view.edit

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class EditPolygonViewModelStoreProvider(
    val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerProducer().viewModelStore
    }
}
