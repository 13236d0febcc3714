/*
 * Shows the authors passed in its arguments as rows, each with an image, a name and a follow check
 * box, and lets the user follow or unfollow each one. onCreate reads the list, and onViewCreated
 * inflates one row per author. A check box change goes through onCheckedChanged. When the user is
 * logged in, it saves and tracks the new state, then notifies the host's OnFollowedListener. When
 * the user is logged out, it undoes the change, stores the request in the loginDialog fields,
 * opens the SSO centre and replays the request after login. All subscriptions go into one
 * DisposableBag, which onDestroyView disposes.
 */
package author.bio

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.webkit.URLUtil
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.analytics.Tracker2
import app.common.CollectionUtils
import app.common.SchedulerTransformers
import app.common.ViewUtils
import app.date.SsoError
import app.date.TrackingEvent
import app.date.TrackingEvent.TrackingOrigin.PushOrigin
import com.bumptech.glide.Glide
import app.sso.SsoServiceProvider
import app.sso.auth.SsoResult
import databinding.DialogAuthorsFollowBinding
import extensions.inflate
import viewbinding.viewBinding
import com.solrodor.library.ObjectGraph
import com.solrodor.library.event.SelectedTopicsUpdatedEvent
import com.solrodor.news.utils.AuthorActions
import com.solrodor.news.utils.AuthorActions.showAuthorDialog
import com.solrodor.news.utils.AuthorActions.updateFollowState
import com.jaltevio.leedslive.R
import com.jaltevio.model.Author
import com.jaltevio.shared.MainThreadDispatcher
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.Disposable
import disposables.DisposableBag
import login.LoginDialogFragment
import sociallogin.UserInfo
import ui.feedback.DialogUtils

/**
 * Needs a non-empty author list stored under ARGS_AUTHORS, so build instances through newInstance,
 * and the host context must implement AuthorBioDialogFragment.OnFollowedListener.
 */
class AuthorsFollowDialog : DialogFragment(R.layout.dialog_authors_follow) {

    private val binding by viewBinding(DialogAuthorsFollowBinding::bind)
    private val objectGraph by lazy { ObjectGraph() }
    private val disposables by lazy { DisposableBag() }
    /**
     * Looked up from the object graph on first use, and then reused for every login check in this
     * dialog.
     */
    private val account by lazy {
        objectGraph
            .get(SsoServiceProvider::class.java)
            .ssoService
    }
    /**
     * Set in onCreate, so reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var authors: List<Author>
    private lateinit var followedListener: AuthorBioDialogFragment.OnFollowedListener
    /**
     * These four fields hold one pending follow request. They are written only on the logged-out
     * path of onCheckedChanged and read by the LoginDialogFragment success callback, so that path
     * must run before the callback fires.
     */
    private lateinit var loginDialogSuccessAuthor: Author
    private lateinit var loginDialogCheckedAuthor: Author
    private var loginDialogFollowChecked: Boolean = false
    private lateinit var loginDialogSuccessFollowCheckBox: CheckBox

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val authorList = requireArguments().getParcelableArrayList<Author>(ARGS_AUTHORS)
        // Throws IllegalStateException when the argument is missing or empty, so the !! on the
        // next line cannot fail.
        check(!CollectionUtils.isEmpty(authorList)) { "Author can't be null." }
        authors = authorList!!.toList()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            val window = window
            // A title-less window must be requested on the dialog before its content is set, which
            // is why it is done on the dialog returned by super.
            window?.requestFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindAuthors(binding.authorsListContainer)
    }

    override fun onDestroyView() {
        // Disposes every save and SSO subscription added through addDisposable together with the
        // view.
        disposables.dispose()
        super.onDestroyView()
    }

    private fun bindAuthors(layout: LinearLayout) {
        authors.forEach { author ->
            layout.addView(
                binding.authorsListContainer.inflate(R.layout.author_follow_item).apply {
                    bindRow(this, author)
                },
            )
        }
        // The button only closes the dialog, because each check box change is saved as soon as it
        // happens.
        binding.followButton.setOnClickListener { dialog?.dismiss() }
    }

    private fun bindRow(view: View, author: Author) {
        val profileImageView = view.findViewById<ImageView>(R.id.author_imageView)
        // A null URL becomes an empty string, which loadAuthorImage turns into the placeholder.
        loadAuthorImage(profileImageView, author.getImageUrl() ?: "")
        val nameTextView = view.findViewById<TextView>(R.id.author_name_textView)
        nameTextView.text = author.getName()
        val followCheckBox = view.findViewById<CheckBox>(R.id.author_follow_checkbox)
        bindFollowCheckBox(followCheckBox, author)
        setupAuthorClick(profileImageView, author)
        setupAuthorClick(nameTextView, author)
    }

    private fun loadAuthorImage(view: ImageView, imageUrl: String) {
        // A value such as "abc" fails isValidUrl, so the placeholder resource is set directly and
        // Glide is never called.
        if (TextUtils.isEmpty(imageUrl) || !URLUtil.isValidUrl(imageUrl)) {
            view.setImageResource(R.drawable.placeholder_article_author)
        } else {
            Glide
                .with(requireActivity())
                .load(imageUrl)
                .circleCrop()
                .placeholder(ContextCompat.getDrawable(requireActivity(), R.drawable.placeholder_article_author))
                .into(view)
        }
    }

    private fun bindFollowCheckBox(box: CheckBox, author: Author) {
        // The tag carries the author so the change listener can read it back as checkedAuthor.
        box.tag = author
        // An author with no id cannot be saved, so the box is disabled and gets no listener.
        if (authorHasId(author)) {
            setChecked(box, author.isFollowed())
            setCheckListener(box, author)
        } else {
            disableCheckBox(box)
        }
    }

    private fun disableCheckBox(box: CheckBox) {
        box.isEnabled = false
    }

    // Only reflects the follow state while a user is logged in.
    private fun setChecked(box: CheckBox, isChecked: Boolean) {
        // When logged out, the box keeps whatever state the layout gives it, so it does not show a
        // follow state no account owns.
        if (account.isLoggedIn()) {
            box.isChecked = isChecked
        }
    }

    private fun setCheckListener(box: CheckBox, author: Author) {
        box.setOnCheckedChangeListener { buttonView, isChecked ->
            onCheckedChanged(
                author,
                buttonView.tag as Author,
                isChecked,
                box,
            )
        }
    }

    private fun onCheckedChanged(
        author: Author,
        checkedAuthor: Author,
        isChecked: Boolean,
        followCheckBox: CheckBox,
    ) {
        // The model is updated first, and the host is notified once for each value the save
        // observable emits.
        if (account.isLoggedIn()) {
            checkedAuthor.setFollowed(isChecked)
            val disposable =
                getUpdateFollowingObservable(checkedAuthor, isChecked)
                    .subscribe {
                        notifyListener(isChecked)
                    }
            addDisposable(disposable)
            // The !! holds because only authors with a non-empty id get a listener.
            trackFollowState(checkedAuthor.getId()!!, isChecked)
        } else {
            // Undo the change, remember the request and replay it once the user has logged in.
            followCheckBox.isChecked = !isChecked
            loginDialogSuccessAuthor = author
            loginDialogCheckedAuthor = checkedAuthor
            loginDialogFollowChecked = isChecked
            loginDialogSuccessFollowCheckBox = followCheckBox

            // Opens the SSO centre with PushOrigin, and the subscription below reacts only to
            // tracking events that carry that same origin.
            account.showSsoCentre(PushOrigin, requireActivity().supportFragmentManager)
            val disposable =
                account
                    .ssoEvents
                    .compose(this.applySchedulers())
                    .filter { ssoEvent -> ssoEvent is TrackingEvent.OriginTrackingEvent || ssoEvent is TrackingEvent.OriginTrackingEventDefault }
                    .filter { ssoEvent -> ssoEvent.eventOrigin === PushOrigin }
                    .subscribe {
                        // The box is set again and the request is replayed through
                        // onCheckedChanged. If the user is now logged in, this takes the save
                        // path.
                        setChecked(followCheckBox, isChecked)
                        onCheckedChanged(author, checkedAuthor, isChecked, followCheckBox)
                    }
            addDisposable(disposable)
        }
    }

    private fun getUpdateFollowingObservable(
        author: Author,
        follow: Boolean,
    ): Observable<Boolean> =
        AuthorActions.saveAuthorState(objectGraph, author, follow)
            .compose(this.applySchedulers())

    private fun setupAuthorClick(view: View, author: Author) {
        view.setOnClickListener { authorTextView ->
            val activity = ViewUtils.getActivity(authorTextView)
            // The author comes from the clicked view's tag, which is set just below. The image and
            // the name both carry it, so either one opens the same author dialog.
            showAuthorDialog(activity, authorTextView.tag as Author, false)
        }
        view.tag = author
    }

    /**
     * TextUtils.isEmpty treats a null id and an empty id the same, so both count as missing.
     */
    private fun authorHasId(author: Author): Boolean = !TextUtils.isEmpty(author.getId())

    private fun trackFollowState(
        authorId: String,
        isFollowed: Boolean,
    ) {
        updateFollowState(
            objectGraph.get(Tracker2::class.java),
            authorId,
            isFollowed,
        )
    }

    private fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast with ClassCastException when the host does not implement the listener,
        // because notifyListener calls it with no further check.
        followedListener =
            if (context is AuthorBioDialogFragment.OnFollowedListener) {
                context
            } else {
                throw ClassCastException("$context must implement OnFollowedListener")
            }
    }

    private fun notifyListener(isFollowed: Boolean) {
        // Posts a SelectedTopicsUpdatedEvent on the main-thread dispatcher before telling the host
        // which way the state changed.
        notifyTopicListChanged()
        if (isFollowed) {
            followedListener.onFollowed()
        } else {
            followedListener.onUnfollowed()
        }
    }

    private fun notifyTopicListChanged() {
        MainThreadDispatcher.INSTANCE.dispatcher.post(SelectedTopicsUpdatedEvent.createFromAuthorDialog())
    }

    private fun <T> applySchedulers(): ObservableTransformer<T, T> {
        // Resolved from the object graph on each call, and used for both the save and the SSO
        // event streams.
        val schedulerTransformers = objectGraph.get(SchedulerTransformers::class.java)
        return schedulerTransformers.observableTransformer()
    }

    override fun onAttachFragment(childFragment: Fragment) {
        // Only LoginDialogFragment children get a listener. On success, it replays the stored
        // request with the values saved on the logged-out path.
        if (childFragment is LoginDialogFragment) {
            childFragment.setListener(
                object : LoginDialogFragment.Listener {
                    override fun onSuccess(
                        userInfo: SsoResult<UserInfo>,
                        ssoEventOrigin: TrackingEvent.TrackingOrigin,
                    ) {
                        onCheckedChanged(
                            loginDialogSuccessAuthor,
                            loginDialogCheckedAuthor,
                            loginDialogFollowChecked,
                            loginDialogSuccessFollowCheckBox,
                        )
                    }
                    override fun onError(ssoError: SsoError) {
                        // Uses !! on view and activity, so the error can only be shown while both
                        // exist.
                        DialogUtils.showError(ssoError, view!!, activity!!)
                    }
                },
            )
        }
    }

    companion object {
        private const val ARGS_AUTHORS = "args_authors"

        @JvmStatic
        fun newInstance(authors: List<Author>): DialogFragment =
            AuthorsFollowDialog().apply {
                arguments =
                    Bundle().apply {
                        // The list is copied into an ArrayList because Bundle stores parcelable
                        // lists only as ArrayList, so Author must be Parcelable.
                        putParcelableArrayList(ARGS_AUTHORS, ArrayList<Author>(authors))
                    }
            }
    }
}
