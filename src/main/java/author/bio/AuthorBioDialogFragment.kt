/*
 * Shows a dialog with an author's avatar, name and bio, and lets a logged-in user follow or
 * unfollow that author. onCreate reads the author from the arguments and asks UpdateManager for
 * the author's bio. onViewCreated then registers on the main-thread event bus, fills the views
 * from the argument and loads the stored author, and a matching AuthorBioRequestEvent loads it
 * again. Tapping the button either opens the sign-in centre and retries after a matching login
 * event, or saves the flipped follow state, notifies the host and dismisses. All subscriptions go
 * into one bag that is disposed with the view.
 */
package author.bio

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.webkit.URLUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.analytics.Tracker2
import com.squareup.otto.Subscribe
import app.common.SchedulerTransformers
import app.date.SsoError
import app.date.TrackingEvent
import app.date.TrackingEvent.TrackingOrigin
import app.date.TrackingEvent.TrackingOrigin.PushOrigin
import viewbinding.viewBinding
import com.bumptech.glide.Glide
import logging.Logger
import disposables.DisposableBag
import app.sso.SsoServiceProvider
import app.sso.auth.SsoResult
import ui.feedback.DialogUtils
import app.viewbinding.AuthorBioBinding
import com.solrodor.library.ObjectGraph
import com.solrodor.library.data.network.UpdateManager
import com.solrodor.library.event.AuthorBioRequestEvent
import com.solrodor.library.event.SelectedTopicsUpdatedEvent
import com.solrodor.news.utils.AuthorActions
import com.jaltevio.leedslive.R
import com.jaltevio.model.Author
import com.jaltevio.shared.MainThreadDispatcher
import io.reactivex.Maybe
import io.reactivex.MaybeTransformer
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.Disposable
import login.LoginDialogFragment
import sociallogin.UserInfo

class AuthorBioDialogFragment : DialogFragment(R.layout.dialog_author_bio),
    View.OnClickListener {

    /**
     * Must be implemented by the host context, since onAttach rejects any other context.
     * onFollowed or onUnfollowed is called once per successful save, matching the new state.
     */
    interface OnFollowedListener {
        fun onFollowed()
        fun onUnfollowed()
    }

    private val binding by viewBinding(AuthorBioBinding::bind)
    private val objectGraph by lazy { ObjectGraph() }
    private val account by lazy {
        objectGraph
            .get(SsoServiceProvider::class.java)
            .ssoService
    }
    private val disposables by lazy { DisposableBag() }
    private lateinit var author: Author
    private var followEnabled = true
    /**
     * Reset to false in onCreate and replaced by the stored author's isFollowed once the load
     * finishes. A click sends its negation to the save.
     */
    private var following = false
    private var listener: OnFollowedListener? = null
    /**
     * Holds only the latest wait-for-login subscription, so repeated taps while logged out dispose
     * the earlier wait instead of stacking several retries. The same subscription is also in the
     * bag.
     */
    private var loginDisposable: Disposable? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? OnFollowedListener
        if (listener == null)
            throw ClassCastException("$context must implement OnFollowedListener")
    }

    override fun onAttachFragment(fragment: Fragment) {
        val login = fragment as? LoginDialogFragment
        // Only a LoginDialogFragment child gets a listener. On success, onClick(null) reruns the
        // follow action. Errors need both view and activity to be present at that moment.
        login?.setListener(object : LoginDialogFragment.Listener {

            override fun onSuccess(
                userInfo: SsoResult<UserInfo>,
                ssoEventOrigin: TrackingOrigin
            ) {
                onClick(null)
            }

            override fun onError(ssoError: SsoError) {
                DialogUtils.showError(ssoError, view!!, activity!!)
            }

        })
    }

    /**
     * Check that we received the broadcast
     * for our updated author
     */
    @Subscribe
    fun onAuthorBioUpdated(event: AuthorBioRequestEvent) {
        val id = event.authorId
        // Events for other authors are ignored. author is already set here, because registration
        // happens in onViewCreated, after onCreate.
        if (id != author.id) {
            return
        }
        // On error the default bio is shown. Otherwise the author is reloaded from the store, with
        // a null id becoming an empty string.
        if (event.hasError()) {
            showEmptyAuthorState()
        } else {
            val authorId = author.id ?: ""
            loadAuthor(authorId)
        }
    }

    /**
     * React to following status click
     */
    override fun onClick(v: View?) {
        // Logged-out path: opens the sign-in centre with PushOrigin, then waits for a login-type
        // event carrying that same origin. take(1) allows a single retry, which takes the else
        // branch if the user is now logged in.
        if (!account.isLoggedIn()) {
            account.showSsoCentre(PushOrigin, requireActivity().supportFragmentManager)
            addDisposable(account
                .ssoEvents
                .compose(applyObservableSchedulers<TrackingEvent>())
                .filter(this::isLoginEvent)
                .filter(this::isAuthorsOriginEvent)
                .take(1)
                .subscribe {
                    onClick(v)
                }
                .also { loginDisposable?.dispose(); loginDisposable = it }
            )
        } else {
            // Asks for the opposite of the current state. following itself changes only in
            // onAuthorFollowed, so a failed save leaves it unchanged.
            addDisposable(updateFollowing(author, !following)
                .subscribe(
                    this::onAuthorFollowed,
                    this::onAuthorFollowedError
                )
            )
        }
    }

    private fun isLoginEvent(ssoEvent: TrackingEvent): Boolean {
        return ssoEvent is TrackingEvent.OriginTrackingEvent || ssoEvent is TrackingEvent.OriginTrackingEventDefault
    }

    private fun isAuthorsOriginEvent(ssoEvent: TrackingEvent): Boolean {
        // Identity comparison, so only the PushOrigin instance itself matches.
        return ssoEvent.eventOrigin === PushOrigin
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without an author the fragment fails at creation instead of later, when author is read.
        if (!requireArguments().containsKey(ARGS_AUTHOR))
            throw IllegalStateException("Author can't be null.")
        author = requireArguments().getParcelable(ARGS_AUTHOR)!!
        // Defaults to true when the flag is absent.
        followEnabled = requireArguments().getBoolean(ARGS_FOLLOW_ENABLED, true)
        following = false
        UpdateManager.INSTANCE.requestAuthorBio(author.id)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        // The title feature has to be requested before the dialog's content is set, which is why
        // this happens here and not in onViewCreated.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onDestroyView() {
        // Mirrors the registration in onViewCreated. Disposing stops pending loads and saves from
        // reaching the binding after the view is gone.
        MainThreadDispatcher.INSTANCE.dispatcher.unregister(this)
        disposables.dispose()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MainThreadDispatcher.INSTANCE.dispatcher.register(this)
        loadAuthorImage(author.imageUrl)
        showAuthorName(author.name)
        // following is still false here, so the button reads "follow" until the stored author
        // arrives.
        updateFollowButton(author.id, following)
        loadAuthor(author.id ?: "")
    }

    private fun updateFollowButton(authorId: String?, following: Boolean) {
        // A disabled follow feature hides the button, and a null or empty id disables it. The
        // click listener and label are still set in both cases.
        if (!followEnabled) {
            binding.followButton.visibility = View.GONE
        }
        if (TextUtils.isEmpty(authorId)) {
            binding.followButton.isEnabled = false
        }
        binding.followButton.setOnClickListener(this)
        val followText = if (following) R.string.unfollow_authors_button_label
        else R.string.follow_authors_button_label
        binding.followButton.setText(followText)
    }

    private fun showEmptyAuthorState() {
        showDefaultBio()
        hideProgress()
    }

    private fun onAuthorLoaded(author: Author?) {
        if (author == null) {
            showEmptyAuthorState()
            return
        }
        // The stored follow state is adopted before the button is redrawn, so the label and the
        // next click agree with it.
        following = author.isFollowed
        hideProgress()
        // A missing or empty bio falls back to the default text.
        showAuthorBio(author.bio ?: "")
        updateFollowButton(author.id, following)
    }

    private fun onAuthorLoadedError(throwable: Throwable) {
        Logger.w(
            throwable, "Error loading author %s from db",
            author.id
        )
    }

    /**
     * The emitted boolean is not read. following is flipped locally, for example false becomes
     * true. The dialog is then dismissed, the listener gets the new state and the change is
     * tracked.
     */
    private fun onAuthorFollowed(updateState: Boolean) {
        following = !following
        dialog!!.dismiss()
        notifyListenerFollowState()
        trackFollowChange(following)
    }

    private fun trackFollowChange(followed: Boolean) {
        val tracker = objectGraph.get(Tracker2::class.java)
        AuthorActions.updateFollowState(tracker, author.id, followed)
    }

    private fun notifyListenerFollowState() {
        if (following) {
            listener?.onFollowed()
        } else {
            listener?.onUnfollowed()
        }
    }

    /**
     * Posted from doOnNext in updateFollowing once per save emission. This happens before the
     * result reaches onAuthorFollowed.
     */
    private fun notifyTopicListChanged() {
        MainThreadDispatcher.INSTANCE.dispatcher
            .post(SelectedTopicsUpdatedEvent.createFromAuthorDialog())
    }

    private fun onAuthorFollowedError(throwable: Throwable) {
        Logger.e(
            throwable, "Error following author: %s", author.id
        )
    }

    private fun hideProgress() {
        binding.progressBar.visibility = View.GONE
    }

    private fun showAuthorBio(bio: String) {
        // An empty bio, including the empty string substituted for null, shows the default text
        // instead.
        if (TextUtils.isEmpty(bio)) {
            showDefaultBio()
            return
        }
        binding.bioText.text = bio
        binding.bioText.visibility = View.VISIBLE
    }

    private fun showDefaultBio() {
        binding.bioText.setText(R.string.authors_default_bio)
        binding.bioText.visibility = View.VISIBLE
    }

    private fun showAuthorName(name: String) {
        binding.nameText.text = name
    }

    private fun loadAuthorImage(imageUrl: String?) {
        // Only a non-empty, valid URL is loaded through Glide, circle-cropped with the placeholder
        // shown while loading. Any other value sets the placeholder directly.
        if (!TextUtils.isEmpty(imageUrl) && URLUtil.isValidUrl(imageUrl)) {
            Glide.with(requireContext())
                .load(imageUrl)
                .circleCrop()
                .placeholder(R.drawable.placeholder_article_author)
                .into(binding.avatar)
            return
        }
        binding.avatar.setImageResource(R.drawable.placeholder_article_author)
    }

    private fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    private fun loadAuthor(authorId: String) {
        addDisposable(fetchAuthor(authorId)
            .subscribe(
                this::onAuthorLoaded,
                this::onAuthorLoadedError
            )
        )
    }

    /**
     * Saves the requested state, for example isFollowing = true when following is false. It also
     * announces a topic-list change per emission.
     */
    private fun updateFollowing(
        author: Author,
        isFollowing: Boolean
    ): Observable<Boolean> {
        return AuthorActions.saveAuthorState(
            objectGraph,
            author, isFollowing
        )
            .doOnNext { notifyTopicListChanged() }
            .compose(applyObservableSchedulers<Boolean>())
    }

    /**
     * A Maybe that completes empty reaches onAuthorLoaded with no value, so neither handler runs
     * and the progress bar stays visible.
     */
    private fun fetchAuthor(authorId: String): Maybe<Author> {
        return AuthorActions.findAuthor(objectGraph, authorId)
            .compose(applyMaybeSchedulers<Author>())
    }

    /**
     * Both helpers take their transformers from SchedulerTransformers in the object graph. This
     * keeps scheduling for the load and save streams in one place.
     */
    private fun <T> applyMaybeSchedulers(): MaybeTransformer<T, T> {
        return objectGraph.get(SchedulerTransformers::class.java).maybeTransformer()
    }

    private fun <T> applyObservableSchedulers(): ObservableTransformer<T, T> {
        return objectGraph.get(SchedulerTransformers::class.java).observableTransformer()
    }

    companion object {
        private const val ARGS_AUTHOR = "args_author"
        private const val ARGS_FOLLOW_ENABLED = "args_follow_enabled"

        @JvmStatic
        fun newInstance(
            author: Author,
            followEnabled: Boolean
        ): DialogFragment {
            val fragment = AuthorBioDialogFragment()
            val args = Bundle()
            args.putParcelable(ARGS_AUTHOR, author)
            args.putBoolean(ARGS_FOLLOW_ENABLED, followEnabled)
            fragment.arguments = args
            return fragment
        }
    }
}
