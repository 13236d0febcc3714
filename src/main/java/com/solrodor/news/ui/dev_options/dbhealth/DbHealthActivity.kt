/*
 * Shows database health rows in a list loaded through DbHealthViewModel, with buttons to reload
 * them, to run a CleanDbJob and then reload, and to email the rows currently shown. The refresh
 * and clean streams both go through switchMapSingle, so a new trigger drops a load still in
 * flight. Both end in showResults, which treats an empty list as a refresh that did not happen.
 * The lazy view lookups rely on onCreate calling setContentView before the bind methods touch
 * them, and each subscription is passed to addDisposable.
 */
package com.solrodor.news.ui.dev_options.dbhealth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.article2.ToolbarStyler
import app.article2.ViewModelFactory
import app.common.DisposableUtils
import app.common.SchedulerTransformers
import app.dbhealth.DbHealthViewModel
import logging.Logger as Log
import com.jakewharton.rxbinding3.view.clicks
import com.solrodor.library.data.clean_db.CleanDbJob
import com.jaltevio.leedslive.R
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import ui.base.BaseActivity

class DbHealthActivity : BaseActivity() {
    private val toolbar by lazy { findViewById<Toolbar>(R.id.activity_db_health_toolbar) }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.activity_db_health_recycler_view) }
    private val refreshButton by lazy { findViewById<Button>(R.id.activity_db_health_refresh) }
    private val cleanDbButton by lazy { findViewById<Button>(R.id.activity_db_health_clean_db) }
    private val shareButton by lazy { findViewById<Button>(R.id.activity_db_health_share) }
    private val adapter by lazy { HealthAdapter() }
    /**
     * The ViewModel comes from ViewModelFactory, cast to a ViewModelProvider.Factory, and is
     * scoped to this activity.
     */
    private val viewModel by lazy { (ViewModelFactory.get(applicationContext) as ViewModelProvider.Factory).let { ViewModelProvider(this, it)[DbHealthViewModel::class.java] } }

    private fun onBackClicked(view: View) {
        onBackPressed()
    }

    private fun singleTransformer() = objectGraph.get(SchedulerTransformers::class.java).singleTransformer<List<DbHealthViewModel.Row>>()

    /**
     * Only the arrival of each item matters, because switchMapSingle ignores the value. The seeded
     * item makes the rows load once when bindRefresh subscribes, with no click needed.
     */
    private fun refreshTriggers() = Observable.merge(Observable.just(DisposableUtils), refreshButton.clicks()) // Jam an event on at the beginning...

    private fun setupToolbar() {
        ToolbarStyler.applyDefaultStyle(toolbar, this, "DB Health")
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener(this::onBackClicked)
    }

    private fun bindRefresh() {
        addDisposable(
            refreshTriggers()
                .switchMapSingle { loadHealthStatus() }
                .subscribe(this::showResults, Log::d)
        )
    }

    private fun loadHealthStatus() = viewModel.getRows().compose(singleTransformer())

    /**
     * If the clean job throws, the error is printed and mapped to false, which yields an empty
     * list rather than an error. The click stream therefore keeps running and showResults reports
     * "Did not refresh."; on success the rows are reloaded.
     */
    private fun cleanAndLoad() =
        Completable.fromAction { runCleanJob() }
            .doOnError(this::printError)
            .toSingleDefault(true)
            .onErrorResumeNext(Single.just(false))
            .flatMap(this::loadStatusIfCleaned)
            .compose(singleTransformer())

    private fun runCleanJob() {
        // Runs the job directly inside the Completable rather than scheduling it, so any exception
        // reaches the error handling in cleanAndLoad.
        CleanDbJob(true).onRun()
    }

    private fun printError(error: Throwable) {
        error.printStackTrace()
    }

    private fun loadStatusIfCleaned(cleaned: Boolean): Single<List<DbHealthViewModel.Row>> =
        if (cleaned) viewModel.getRows()
        else Single.just(listOf())

    private fun showResults(rows: List<DbHealthViewModel.Row>) {
        // An empty list leaves the previous items on screen, so a load that succeeds with zero
        // rows is reported the same way as a failed clean.
        if (rows.isEmpty()) Toast.makeText(this, "Did not refresh.", Toast.LENGTH_SHORT).show()
        else {
            adapter.items = rows
            adapter.notifyDataSetChanged()
            Toast.makeText(this, "Refreshed...", Toast.LENGTH_SHORT).show()
        }
    }

    private fun bindCleanDb() {
        addDisposable(
            cleanDbButton.clicks()
                .switchMapSingle { cleanAndLoad() }
                .subscribe(this::showResults, Log::d)
        )
    }

    private fun setupList() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    private fun bindShare() {
        addDisposable(
            shareButton.clicks()
                .subscribe {
                    // Sends whatever the adapter holds: the last non-empty result, or an empty
                    // list if none has arrived yet.
                    viewModel.sendRowsByEmail(this, adapter.items)
                }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_db_health)
        setupToolbar()
        setupList()
        bindRefresh()
        bindCleanDb()
        bindShare()
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, DbHealthActivity::class.java))
        }
    }

    class HealthAdapter : RecyclerView.Adapter<RowViewHolder>() {
        /**
         * Replaced as a whole by showResults, which calls notifyDataSetChanged after each
         * assignment.
         */
        var items = listOf<DbHealthViewModel.Row>()

        override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder =
            RowViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.activity_db_health_row, parent, false))

        override fun getItemCount() = items.size
    }

    class RowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView by lazy { itemView.findViewById<TextView>(R.id.activity_db_health_row_title) }
        private val valueView by lazy { itemView.findViewById<TextView>(R.id.activity_db_health_row_value) }

        fun bind(row: DbHealthViewModel.Row) {
            titleView.text = row.title
            // A null value marks a heading row, so the value is hidden and the title gets larger
            // text and the normal top gap. Both branches set visibility, text style and margin
            // because a recycled holder keeps whatever the previous row set.
            if (row.value == null) {
                valueView.visibility = View.INVISIBLE
                TextViewCompat.setTextAppearance(titleView, R.style.TextAppearance_AppCompat_Title)
                (titleView.layoutParams as ConstraintLayout.LayoutParams).topMargin =
                        itemView.context.resources.getDimensionPixelSize(R.dimen.trinity_mirror_gap_normal)
            } else {
                valueView.visibility = View.VISIBLE
                valueView.text = row.value
                TextViewCompat.setTextAppearance(titleView, R.style.TextAppearance_AppCompat_Body2)
                (titleView.layoutParams as ConstraintLayout.LayoutParams).topMargin =
                        itemView.context.resources.getDimensionPixelSize(R.dimen.trinity_mirror_gap_small)
            }
        }
    }

}
