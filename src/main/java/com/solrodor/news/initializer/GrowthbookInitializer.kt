/*
 * Injects a GrowthbookRepository from DependencyGraph and initializes it synchronously during App
 * Startup, after DependencyGraphInitializer has run.
 */
package com.solrodor.news.initializer

import android.content.Context
import androidx.startup.Initializer
import growthbook.GrowthbookRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

internal class GrowthbookInitializer : Initializer<Unit> {

    @Inject
    lateinit var growthbookRepository: GrowthbookRepository

    @Inject
    @IoContext
    lateinit var ioContext: CoroutineDispatcher

    override fun dependencies() = listOf(DependencyGraphInitializer::class.java)

    /**
     * The inject call must come first, because growthbookRepository is lateinit and reading it
     * before injection throws UninitializedPropertyAccessException.
     */
    fun initGrowthbook(context: Context) {
        DependencyGraph.get(context).inject(this)
        growthbookRepository.initialize()
    }

    override fun create(context: Context) {
        initGrowthbook(context)
    }
}
