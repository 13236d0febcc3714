/*
 * Stores and reads the images of a photo gallery in the gallery_image_content_type table, where
 * each row points to its gallery twice: by the gallery's composite id text in parent_id and by the
 * gallery's row id in parent_fk_id. saveImages keeps only items whose type name matches the image
 * type, numbers them from 0 in list order and writes each through insertImage. getImagesByParentId
 * reads them back for one parent_id, sorted by that number. The static createTable and
 * upgradeTable take the database directly, while the instance methods open it through the helper
 * given to the constructor.
 */
package com.jaltevio.database.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import com.jaltevio.database.MirrorDatabaseHelper;
import com.jaltevio.model.ContentType2;
import com.jaltevio.model.ImageContentType;
import com.alsazo.remote.model.content.ContentImage;

import app.common.AppUtils;
import io.reactivex.Observable;

import java.util.LinkedList;
import java.util.List;

public class GalleryImageContentTypeHelper {
    private final MirrorDatabaseHelper databaseHelper;

    public GalleryImageContentTypeHelper(MirrorDatabaseHelper mirrorDatabaseHelper) {
        databaseHelper = mirrorDatabaseHelper;
    }

    public static void createTable(SQLiteDatabase database) {
        // parent_fk_id is NOT NULL and is declared as a foreign key to
        // photo_gallery_content_type(_id) with ON DELETE CASCADE, so every image row needs a
        // gallery row id; the column names here are written literally and must be kept in step
        // with the Columns constants.
        database.execSQL("CREATE TABLE gallery_image_content_type (_id INTEGER  PRIMARY KEY AUTOINCREMENT , parent_id TEXT , order_in_parent INTEGER , caption TEXT , alt_text TEXT , image_credit TEXT , width INTEGER , height INTEGER , crop_name TEXT , url TEXT , parent_fk_id INTEGER  NOT NULL, FOREIGN KEY(parent_fk_id) REFERENCES photo_gallery_content_type(_id)  ON DELETE CASCADE);");
    }

    public static void upgradeTable(SQLiteDatabase database, int previousVersion, int newVersion) {
        // A database older than version 28 loses all stored image rows, because the table is
        // dropped and rebuilt with the current layout instead of being migrated; version 28 and
        // above are left unchanged.
        if (previousVersion < 28) {
            database.execSQL("DROP TABLE IF EXISTS " + Tables.GALLERY_IMAGE_CONTENT_TYPE);
            createTable(database);
        }
    }

    /**
     * Counts every row in the table across all galleries, not the images of one parent.
     */
    public long count() {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, Tables.GALLERY_IMAGE_CONTENT_TYPE);
    }

    /**
     * Columns are looked up by name, so the query may return them in any order; the cursor must
     * already sit on a row.
     */
    protected ImageContentType cursorToImageContentType(Cursor cursor) {
        ImageContentType imageContentType = new ImageContentType();
        imageContentType.setAltText(cursor.getString(cursor.getColumnIndex(Columns.ALT_TEXT)));
        imageContentType.setImageCredit(cursor.getString(cursor.getColumnIndex(Columns.IMAGE_CREDIT)));
        imageContentType.setWidth(cursor.getInt(cursor.getColumnIndex(Columns.WIDTH)));
        imageContentType.setHeight(cursor.getInt(cursor.getColumnIndex(Columns.HEIGHT)));
        imageContentType.setCaption(cursor.getString(cursor.getColumnIndex(Columns.CAPTION)));
        imageContentType.setCropName(cursor.getString(cursor.getColumnIndex(Columns.CROP_NAME)));
        imageContentType.setUrl(cursor.getString(cursor.getColumnIndex(Columns.URL)));
        return imageContentType;
    }

    /**
     * Returns a new list in every case, empty when parentId is null or empty or when no row
     * matches; parentId must be the full composite id text that was stored in parent_id.
     */
    public List<ImageContentType> getImagesByParentId(String parentId) {

        List<ImageContentType> imageList = new LinkedList<>();

        // TextUtils.isEmpty covers both null and "", so a null id is never bound as a query
        // argument.
        if (TextUtils.isEmpty(parentId)) {
            return imageList;
        }

        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        Cursor cursor = db.query(Tables.GALLERY_IMAGE_CONTENT_TYPE, null,
                Columns.PARENT_ID + " = " + " ? ", new String[]{parentId}, null, null,
                Columns.ORDER_IN_PARENT + " ASC");

        if (AppUtils.hasRows(cursor)) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ImageContentType imageContentType = cursorToImageContentType(cursor);
                if (imageContentType != null) {
                    imageList.add(imageContentType);
                }
                cursor.moveToNext();
            }
        }

        // The cursor is closed on both paths, whether or not any rows were read.
        AppUtils.closeCursor(cursor);

        return imageList;
    }

    /**
     * Declared to throw Exception so it can serve as the RxJava filter predicate in saveImages.
     */
    private static boolean isImageType(ContentImage im) throws Exception {
        return ContentType2.IMAGE.matchesTypeName(im.getType());
    }

    /**
     * first is the image and second its 0-based position among the items that passed the image
     * filter.
     */
    private CompositeId insertIndexedImage(Pair<ContentImage, Integer> imgIndexPair, CompositeId parentId) {
        return insertImage(imgIndexPair.first, parentId, imgIndexPair.second);
    }

    /**
     * Opens the writable database on each call and runs no transaction of its own; the parent must
     * be the gallery's CompositeId, whose full id goes to parent_id and whose rowId goes to
     * parent_fk_id. The returned id wraps the row id from insert, which SQLiteDatabase reports as
     * -1 when the insert fails.
     */
    public CompositeId insertImage(ContentImage image, CompositeId parentCompositeId, int order) {

        SQLiteDatabase db = databaseHelper.getWritableDatabase();

        ContentValues values = new ContentValues(8);
        values.put(GalleryImageContentTypeHelper.Columns.PARENT_ID, parentCompositeId.getFullId());
        values.put(GalleryImageContentTypeHelper.Columns.PARENT_FK_ID, parentCompositeId.rowId);
        values.put(GalleryImageContentTypeHelper.Columns.ORDER_IN_PARENT, order);
        values.put(GalleryImageContentTypeHelper.Columns.CAPTION, image.getCaption());
        values.put(GalleryImageContentTypeHelper.Columns.IMAGE_CREDIT, image.getImageCredit());
        values.put(GalleryImageContentTypeHelper.Columns.WIDTH, image.getWidth());
        values.put(GalleryImageContentTypeHelper.Columns.HEIGHT, image.getHeight());
        values.put(GalleryImageContentTypeHelper.Columns.URL, image.getUrl());

        long rowId = db.insert(GalleryImageContentTypeHelper.Tables.GALLERY_IMAGE_CONTENT_TYPE, null, values);

        return new CompositeId(rowId, "GALLERY_IMAGE_");
    }

    /**
     * The filter runs before zipWith, so the numbering counts only image items: a list of image,
     * video, image stores orders 0 and 1, not 0 and 2. The range supplies far more indices than
     * any list, so the zip ends with the list, and blockingSubscribe returns only after every
     * insert has run on the calling thread.
     */
    public void saveImages(List<ContentImage> contentImageArrayList, CompositeId parentCompositeId) {

        // each image is paired with its position so the order in the parent is kept
        Observable.fromIterable(contentImageArrayList)
                  .filter(GalleryImageContentTypeHelper::isImageType)
                  .zipWith(Observable.range(0, Integer.MAX_VALUE), Pair::new)
                  .blockingSubscribe(pair -> insertIndexedImage(pair, parentCompositeId));

    }

    interface Tables {
        String GALLERY_IMAGE_CONTENT_TYPE = "gallery_image_content_type";
    }

    /**
     * Used for the ContentValues keys and query columns; createTable spells the same names out
     * literally, so a rename must be made in both places.
     */
    interface Columns {

        String PARENT_ID = "parent_id";

        String PARENT_FK_ID = "parent_fk_id";

        String ORDER_IN_PARENT = "order_in_parent";

        String CAPTION = "caption";

        String ALT_TEXT = "alt_text";

        String IMAGE_CREDIT = "image_credit";

        String WIDTH = "width";

        String HEIGHT = "height";

        String CROP_NAME = "crop_name";

        String URL = "url";
    }
}
