/*
 * Casts an untyped supplier's result to a view model store owner on each call, and throws if the
 * result is not one.
 */
package com.jaltevio.main.ui.splash.sponsorship

import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerSupplier(private val ownerSupplier: () -> Any) : Function0<ViewModelStoreOwner> {
    override operator fun invoke(): ViewModelStoreOwner = ownerSupplier() as ViewModelStoreOwner
}
