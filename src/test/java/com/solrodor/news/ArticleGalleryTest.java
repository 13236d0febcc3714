/*
 * Walks through three screens in turn: the article body, the gallery list and the photo detail. At
 * each step the test clicks a view, takes the intent the previous activity started from
 * awaitStartedActivity, checks which class it targets, and builds that activity itself with
 * Robolectric from the same intent. The idle waits give each list and photo time to load before
 * their views are read.
 */
package com.solrodor.news;

import static com.solrodor.news.AppStartTest.awaitStartedActivity;
import static com.solrodor.news.AppStartTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltevio.leedslive.R;
import com.solrodor.news.ui.article.pager.ArticleDetailActivity;
import com.solrodor.news.ui.gallery.detail.PhotoDetailActivity;
import com.solrodor.news.ui.gallery.list.PhotoGalleryActivity;
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import article.holder.ArticleActionHolder;

/**
 * Photo gallery: the gallery row in an article's body opens the gallery list with the gallery's
 * photos and captions, and tapping a photo opens it full screen at that photo.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class ArticleGalleryTest {
    /**
     * As a class rule, the server runs once for every test in the class.
     */
    @ClassRule
    public static final NewsServerRule SERVER = new NewsServerRule();

    @Test
    public void galleryInArticleOpensPhotoListAndPhoto() throws Exception {
        MainMirrorActivity main = Screens.openMain();
        // The second story, "Storm warning issued for the weekend", ends with a photo gallery.
        ArticleDetailActivity article = Screens.openArticle(main, 1);

        RecyclerView body = article.findViewById(R.id.rvArticleDetail);
        // The gallery row is the ArticleActionHolder in the article body; clicking its item view
        // stands for the reader's tap.
        RecyclerView.ViewHolder gallery = Screens.findRow(body, holder -> holder instanceof ArticleActionHolder);
        assertNotNull("no gallery row in the article", gallery);
        gallery.itemView.performClick();

        Intent open = awaitStartedActivity(article);
        assertEquals(PhotoGalleryActivity.class.getName(), open.getComponent().getClassName());
        // setup().visible() attaches and lays out the activity's views, so that the adapter's view
        // holders exist for the lookups that follow.
        PhotoGalleryActivity list = Robolectric.buildActivity(PhotoGalleryActivity.class, open).setup().visible().get();
        idle(1000);
        RecyclerView photos = list.findViewById(R.id.photo_gallery_list);
        // The gallery holds three photos; adapter position 1 is the second one.
        assertEquals(3, photos.getAdapter().getItemCount());
        RecyclerView.ViewHolder second = photos.findViewHolderForAdapterPosition(1);
        assertEquals("A fallen tree blocks the park path",
                ((TextView) second.itemView.findViewById(R.id.image_description_TextView)).getText().toString());
        // The tap goes to the image inside the row, not to the row itself.
        second.itemView.findViewById(R.id.image_GalleryImageView).performClick();

        Intent detail = awaitStartedActivity(list);
        assertEquals(PhotoDetailActivity.class.getName(), detail.getComponent().getClassName());
        PhotoDetailActivity photo = Robolectric.buildActivity(PhotoDetailActivity.class, detail).setup().visible().get();
        idle(500);
        TextView counter = photo.findViewById(R.id.activity_gallery_photo_counter);
        // The photo at position 1 of three is shown one-based as "Photo 2 of 3", which proves that
        // the detail screen opened at the tapped photo.
        assertEquals("Photo 2 of 3", counter.getText().toString());
    }
}
