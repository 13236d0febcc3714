package com.solrodor.news.ui.topic.main.activity

import androidx.recyclerview.widget.RecyclerView

/**
 * Holds a shared recycled view pool.
 */
data class MainMirrorScope(val recycledViewPool: RecyclerView.RecycledViewPool?)
