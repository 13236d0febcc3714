/*
 * Renders one podcast entry as a material card and reports taps on it. The constructor sets the
 * card's margins, inflates the card layout into the card itself, looks up the child views and
 * styles them. bind then copies an item's headline, lead text, tag, image, flag, duration, time
 * and media status into those views. Tapping the card sends a Teaser view state and tapping the
 * media button sends a MediaButton view state; each carries this view and the last bound item to
 * the observer passed in.
 */
package app.feed.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;

import app.mediaview.ViewState;
import app.podcasts.PodcastsManager;
import app.styles.ColorRes;
import app.styles.DimenRes;
import app.styles.DrawableRes;
import app.airship.IdRes;
import app.styles.LayoutRes;
import app.styles.StyleResources;

import io.reactivex.Observer;

import podcast.model.PodcastListItem.PodcastItem;

public class PodcastCardView extends MaterialCardView {

    /**
     * Set by bind and sent with every click; it stays null until the first bind.
     */
    private PodcastItem item;
    private ConstraintLayout constraintLayout;
    private TextView headline;
    private TextView leadText;
    private TextView tag;
    private ImageView image;
    private TextView flag;
    private Button mediaButton;
    private TextView duration;
    private View separator;
    private TextView timestamp;
    /**
     * A flat surface-variant colour built in setupTeaserSize and shown while Glide loads an image.
     */
    private Drawable placeholder;
    /**
     * Shared with every other card the adapter creates; this view only pushes events into it.
     */
    private final Observer<ViewState> clickSubject;
    private Drawable playIcon;
    private Drawable pauseIcon;


    public PodcastCardView(Context context, Observer<ViewState> clickSubject) {
        super(context);
        this.clickSubject = clickSubject;
        init(context);
    }

    /**
     * The order matters: bindViews must run after the inflate so that findViewById can reach the
     * layout's children, and setupUi reads the fields that bindViews fills.
     */
    protected void init(Context context){
        loadIcons(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The small gap goes on the left and right, the mini gap on the top and bottom.
        int horizontalMargin = context.getResources().getDimensionPixelSize(DimenRes.trinity_mirror_gap_small);
        int verticalMargin = context.getResources().getDimensionPixelSize(DimenRes.trinity_mirror_gap_mini);
        params.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
        setLayoutParams(params);
        // Adds shadow padding on API 21 and up as well, so the card measures the same on all
        // versions.
        setUseCompatPadding(true);

        // Passing this card as the root attaches the inflated children directly to it.
        LayoutInflater.from(getContext()).inflate(LayoutRes.podcast_card_constraint_layout, this);
        bindViews();
        setupUi(context);
    }

    /**
     * Tag, flag and duration visibility is set again on every call, so a recycled card does not
     * keep the previous item's visibility.
     */
    public void bind(PodcastItem item){
        this.item = item;
        setHeadline(item.getHeadline());
        setLeadText(item.getLeadText());
        setTagText(item.getTag());
        setImage(item.getImageUrl());
        setFlag(item.getFlag());
        setDuration(item.getDuration());
        // The time text is set with no empty check, so the view stays visible even when the text
        // is blank.
        timestamp.setText(item.getDateTime());
        setPlayState(item.getMediaStatus());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void bindViews(){
        constraintLayout = findViewById(IdRes.podcast_constraint_layout);
        headline = findViewById(IdRes.podcast_headline);
        leadText = findViewById(IdRes.podcast_lead_text);
        tag = findViewById(IdRes.podcast_tag);
        image = findViewById(IdRes.podcast_image);
        flag = findViewById(IdRes.podcast_flag);
        duration = findViewById(IdRes.podcast_duration);
        separator = findViewById(IdRes.podcast_separator);
        timestamp = findViewById(IdRes.podcast_timestamp);
        mediaButton = findViewById(IdRes.podcast_media_button);
    }

    protected void setHeadline(String headlineText) {
        headline.setText(headlineText);
    }

    void setImage(String imageUrl) {
        Context context = getContext();
        // A null or empty URL skips loading and shows the configured app logo, fitted inside a
        // surface-variant background.
        if (TextUtils.isEmpty(imageUrl)) {
            image.setImageDrawable(PodcastsManager.getConfig().getPlaceHolderAppLogo());
            image.setBackgroundColor(ContextCompat.getColor(getContext(), ColorRes.colorSurfaceVariant));
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            //set a placeholder
            image.setImageDrawable(placeholder);
            // Clears any background that the logo case left on a recycled view.
            image.setBackground(null);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Glide first shows a tenth-size thumbnail of the same URL, with the flat placeholder
            // shown until that arrives.
            Glide.with(context)
                    .load(imageUrl)
                    .thumbnail(0.1f)
                    .placeholder(placeholder)
                    .into(image);
        }
    }

    protected void setTagText(String tagText){
        // INVISIBLE rather than GONE keeps the tag's space in the constraint layout, so
        // neighbouring views do not shift.
        if (TextUtils.isEmpty(tagText)) {
            makeInvisible(tag);
        } else {
            makeVisible(tag);
            tag.setText(tagText);
        }
    }

    private void setFlag(String flagText){
        if (TextUtils.isEmpty(flagText)) {
            // GONE frees the flag's space when there is no text.
            makeGone(flag);
        } else {
            makeVisible(flag);
            flag.setText(flagText);
        }
    }

    private void setLeadText(String text){
        // The lead text is shown every time, even when the text is empty.
        makeVisible(leadText);
        leadText.setText(text);
    }

    private void setupUi(Context context){
        setupTeaserSize(context);
        setupTeaserType(context);
        setClickListeners();
    }

    private void setupTeaserSize(Context context){
        headline.setTextAppearance(context, StyleResources.TextAppearance_Subtitle2);
        // Replaces the height set in the layout file with the small teaser height.
        image.getLayoutParams().height = getResources().getDimensionPixelSize(DimenRes.vert_small_teaser_image_height);
        placeholder = new ColorDrawable(ContextCompat.getColor(context, ColorRes.colorSurfaceVariant));
    }

    private void setupTeaserType(Context context){
        tag.setTextAppearance(context, StyleResources.Text_Body2_Tag);
        // A transparent background lets the card's own colour show through.
        constraintLayout.setBackgroundColor(Color.TRANSPARENT);
        separator.setBackgroundColor(ContextCompat.getColor(context, ColorRes.colorDivider));
    }

    private void setDuration(String durationStr){
        if (TextUtils.isEmpty(durationStr)) {
            makeGone(duration);
        } else {
            makeVisible(duration);
            duration.setText(durationStr);
        }
    }

    private void loadIcons(Context context){
        this.playIcon = AppCompatResources.getDrawable(getContext(), DrawableRes.ic_play_arrow);
        this.pauseIcon = AppCompatResources.getDrawable(getContext(), DrawableRes.ic_pause_small);
        // Below API 21 both icons are tinted with the primary colour through a SRC_IN filter; from
        // API 21 they are used as loaded.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            this.playIcon.setColorFilter(new PorterDuffColorFilter(
                    ContextCompat.getColor(context, ColorRes.colorPrimary),
                    PorterDuff.Mode.SRC_IN));
            this.pauseIcon.setColorFilter(new PorterDuffColorFilter(
                    ContextCompat.getColor(context, ColorRes.colorPrimary),
                    PorterDuff.Mode.SRC_IN));
        }
    }

    private void setPlayState(int mediaStatus) {
        // Status 0 shows PLAY with the play icon at the end side; any other value shows PAUSE with
        // the pause icon.
        if(mediaStatus == 0){
            mediaButton.setText("PLAY");
            mediaButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                    playIcon, null);

        }else{
            mediaButton.setText("PAUSE");
            mediaButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                    pauseIcon, null);
        }
    }

    private void setClickListeners() {
        // The media button handles its own taps, so pressing it sends only a MediaButton state and
        // not a Teaser as well.
        this.setOnClickListener(this::onCardClicked);
        this.mediaButton.setOnClickListener(this::onButtonClicked);
    }

    private void onCardClicked(View v){
        this.clickSubject.onNext(new ViewState.Teaser(this, item));
    }

    private void onButtonClicked(View v){
        this.clickSubject.onNext(new ViewState.MediaButton(this, item));
    }

    private static void makeInvisible(View v){
        v.setVisibility(View.INVISIBLE);
    }

    private static void makeVisible(View view){
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike makeInvisible, GONE removes the view from the layout so that its space collapses.
     */
    private static void makeGone(View v){
        v.setVisibility(View.GONE);
    }

}
