/*
 * Android fragment that shows one topic's podcasts in a two-column grid and implements the view
 * contract used by the presenter and its helpers. onViewCreated binds the views, builds the
 * presenter from the shared podcasts config and starts the list, click and teaser subscriptions.
 * onStart and onStop attach and detach the controller and error subscriptions. onDestroyView
 * disposes the subscriptions started in onViewCreated. render maps each view model to one screen
 * state, checked in a fixed order. The host activity must implement both PodcastListHost and the
 * snackbar container interface.
 */
package app.mediaview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.common.CollectionUtils;
import app.common.SchedulerTransformers;
import app.feed.holder.PodcastAdapter;
import app.podcasts.PodcastsConfig;
import app.podcasts.PodcastsManager;
import com.jaltevio.leedslive.R;

import com.jaltevio.sharedui.view.GeneralErrorView;

import podcastdata.PodcastRepository;

import snackbar.SnackbarUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.List;

import topics.TopicListener;

import podcast.model.PodcastListItem;

import logging.Logger;

/**
 * View for Podcasts List
 */
public class PodcastListFragment extends Fragment implements PodcastListView {

    private RecyclerView recyclerView;

    private GeneralErrorView errorView;

    private SwipeRefreshLayout swipeRefreshLayout;

    private PodcastListPresenter presenter;

    private PodcastAdapter adapter;

    /**
     * The topic key is stored in the arguments bundle under the same key getTopicKey reads, so it
     * survives fragment recreation.
     */
    public static PodcastListFragment newInstance(String topicKey) {
        Bundle args = new Bundle();
        args.putString("args_topic_key", topicKey);

        PodcastListFragment fragment = new PodcastListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.podcasts_list_fragment_layout, container, false);
        return view;
    }

    /**
     * Disposes the load and click subscriptions made in loadData. Without this they would keep
     * rendering into views that have been destroyed.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        presenter.clearStartSubscriptions();
    }

    @Override public void onStart() {
        super.onStart();
        presenter.attach();
    }

    @Override public void onStop() {
        presenter.detach();
        super.onStop();
    }

    /**
     * Views and the adapter must exist before the presenter is built. loadData subscribes
     * immediately to the adapter's clicks and the swipe layout's refresh events.
     */
    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        bindViews(view);
        setupList(view);

        final PodcastsConfig podcastsConfig = PodcastsManager.getConfig();
        final SchedulerTransformers schedulers = podcastsConfig.getSchedulerProvider();
        final PodcastRepository podcastRepository = podcastsConfig.getPodcastsRepository();
        MediaMetadataMapper viewModelMapper = podcastsConfig.getViewModelMapper();
        TopicListener updateManagerWrapper = podcastsConfig.getUpdateManagerWrapper();
        presenter = new PodcastListPresenter(this,
            getTopicKey(),
            podcastRepository,
            viewModelMapper,
            updateManagerWrapper,
            schedulers.mainThreadScheduler(),
            schedulers.ioScheduler());

        presenter.loadData();
    }

    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    @Override
    public PodcastListHost getPodcastListHost() {
        // Casts the activity, so a host activity that does not implement PodcastListHost fails
        // here.
        return (PodcastListHost) getActivity();
    }

    @Override
    public Observable<Integer> refreshEvents() {
        return createRefreshEvents();
    }

    private Observable<Integer> createRefreshEvents() {
        return Observable.create(this::bindRefreshEmitter);
    }

    /**
     * Each subscription installs its own refresh listener, replacing any earlier one. Disposing
     * clears the listener, so a second subscriber would silently take over refresh events from the
     * first.
     */
    private void bindRefreshEmitter(ObservableEmitter<Integer> emitter) throws Exception {
        swipeRefreshLayout.setOnRefreshListener(() -> emitRefresh(emitter));
        emitter.setCancellable(this::clearRefreshListener);
    }

    private void clearRefreshListener() throws Exception {
        swipeRefreshLayout.setOnRefreshListener(null);
    }

    private static void emitRefresh(ObservableEmitter<Integer> emitter) {
        // The emitted value carries no meaning. Subscribers only react to the fact that a refresh
        // happened.
        emitter.onNext(0);
    }

    @Override
    public Observable<ViewState> playbackEvents() {
        // Both play-button and teaser clicks come from this one adapter stream. The presenter and
        // click handler each filter it.
        return adapter.getClicks();
    }

    @Override
    public void render(ViewModel viewModel) {

        // Render calls may arrive after the activity has detached or while it finishes. These are
        // ignored rather than touching views.
        final Activity lifecycleActivity = getActivity();
        if (lifecycleActivity == null || lifecycleActivity.isFinishing()) {
            return;
        }

        Logger.debug("Render: %s", viewModel);

        // Exactly one branch runs, in this priority. For example, a loading view model shows the
        // spinner even if other fields were set. The view models built by the factories set only
        // one field each.
        if (viewModel.isLoading) {
            showLoading();
        } else if (viewModel.isPaymentRequired) {
            showPaymentRequired();
        } else if (viewModel.isUpdateRequired) {
            showUpdateDialog();
        } else if (viewModel.error != null) {
            showError(viewModel.error);
        } else if (viewModel.snackBar != null) {
            showSnackBar(viewModel.snackBar);
        } else if (viewModel.isHostRequired) {
            openHostFlow();
        } else if (CollectionUtils.isNullOrEmpty(viewModel.podcasts)) {
            showContent();
        } else {
            showPodcasts(viewModel.podcasts);
        }
    }

    private void showUpdateDialog() {
        new AlertDialog.Builder(getActivity())
            .setMessage(R.string.podcast_update_app_dialog_title)
            .setPositiveButton(
                R.string.podcast_update_app_dialog_positive_btn, this::onUpdateDialogPositive)
            .setNegativeButton(
                R.string.podcast_update_app_dialog_negative_btn,
                PodcastListFragment::onUpdateDialogNegative)
            .create()
            .show();
    }

    private static void onUpdateDialogNegative(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private void onUpdateDialogPositive(DialogInterface dialog, int which) {
        openAppStore();
    }

    private void openAppStore() {
        PodcastsManager.getConfig().getOpenPlayStore().invoke(getContext());
    }

    /**
     * The host activity must implement SnackbarUtils.SnackBarContainer or this cast fails; a null
     * activity is skipped.
     */
    private void showSnackBar(String error) {
        SnackbarUtils.SnackBarContainer host = (SnackbarUtils.SnackBarContainer) getActivity();
        if (host == null) {
            return;
        }

        host.showSnackbar(error);
    }

    private void showPodcasts(List<PodcastListItem> podcasts) {
        setRefreshing(false);
        errorView.setState(-1);
        recyclerView.setVisibility(View.VISIBLE);

        // This is the same adapter created in setupList. The new list replaces the old items and
        // the whole grid is redrawn.
        PodcastAdapter adapter = (PodcastAdapter) recyclerView.getAdapter();
        adapter.setItems(podcasts);
        adapter.notifyDataSetChanged();
    }

    private void showPaymentRequired() {
        Toast.makeText(getActivity(), "PAYMENT IS REQUIRED", Toast.LENGTH_LONG).show();
    }

    private void showLoading() {
        setRefreshing(true);
        errorView.setState(-1);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void showError(Throwable error) {
        setRefreshing(false);
        errorView.setState(1);
        recyclerView.setVisibility(View.GONE);
    }

    private void showContent() {
        setRefreshing(false);
        errorView.setState(0);
        recyclerView.setVisibility(View.GONE);
    }

    private void openHostFlow() {
        getPodcastListHost().openPaymentFlow();
    }

    private void setupList(View view) {
        adapter = new PodcastAdapter();

        recyclerView.setAdapter(adapter);

        // The grid lays items out in two columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(view.getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.podcasts_list_recycler_view);
        errorView = view.findViewById(R.id.podcasts_list_error_view);
        swipeRefreshLayout = view.findViewById(R.id.podcasts_list_swipe_to_refresh_layout);
    }

    private void setRefreshing(boolean isRefreshing) {
        swipeRefreshLayout.setRefreshing(isRefreshing);
    }

    private String getTopicKey() {
        // This throws if the fragment was not created through newInstance, because the arguments
        // would then be null.
        return getArguments().getString("args_topic_key");
    }

}
