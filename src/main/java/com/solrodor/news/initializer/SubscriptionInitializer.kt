/*
 * Sets up subscriptions during App Startup. It injects the subscription repository, login accessor
 * and IO dispatcher, then constructs a SubscriptionSetup from them plus boolean and string
 * resources read from the context. The SubscriptionSetup instance is not kept, and create returns
 * Unit.
 */
package com.solrodor.news.initializer

import android.content.Context
import androidx.startup.Initializer
import common.R
import java.net.MalformedURLException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import login.LoginAccessor
import subscription.SubscriptionRepository
import subscription.SubscriptionSetup

internal class SubscriptionInitializer : Initializer<Unit> {

    @Inject
    lateinit var subscriptionRepository: SubscriptionRepository

    @Inject
    lateinit var loginAccessor: LoginAccessor

    @Inject
    @IoContext
    lateinit var ioContext: CoroutineDispatcher

    override fun dependencies() = listOf(DependencyGraphInitializer::class.java)

    @Throws(MalformedURLException::class)
    fun initSubscription(context: Context) {
        DependencyGraph.get(context).inject(this)
        // The user ID is read from LoginAccessor once, at the moment this initializer runs.
        SubscriptionSetup(
            false,
            context.resources.getBoolean(R.bool.subscription_enabled),
            loginAccessor.userId(),
            context.resources.getString(R.string.revenue_cat_key),
            context,
            subscriptionRepository,
            ioContext,
        )
    }

    /**
     * A MalformedURLException from initSubscription is not caught here, so it propagates to the
     * App Startup caller.
     */
    @Throws(MalformedURLException::class)
    override fun create(context: Context) {
        initSubscription(context)
    }
}
