/*
 * Supplies the view model store of a lazily resolved owner, resolving that owner no earlier than
 * the first request.
 */
package com.jaltevio.main.ui.splash.sponsorship

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreSupplier(private val owner: Lazy<ViewModelStoreOwner>) : Function0<ViewModelStore> {
    override operator fun invoke(): ViewModelStore = owner.value.viewModelStore
}
