/*
 * Picks the creation extras for a lazily created view model. A non-null result from the caller's
 * producer wins; otherwise the owner's default extras are used, or empty extras when the owner
 * offers none.
 */
package com.jaltevio.main.ui.splash.sponsorship

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasSupplier(
    private val extrasProducer: (() -> CreationExtras)?,
    private val owner: Lazy<ViewModelStoreOwner>
) : Function0<CreationExtras> {
    override operator fun invoke(): CreationExtras {
        val factoryPromisedByCaller = extrasProducer?.invoke()
        if (factoryPromisedByCaller != null) {
            return factoryPromisedByCaller
        }
        // The lazy owner is read only here, so a non-null producer result never forces it.
        val owner = this.owner.value
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
