/*
 * Stores photo galleries in photo_gallery_content_type, tying each row to a parent content row by
 * the parent's composite id text in parent_id and by its row id in parent_fk_id. insertGallery
 * writes a gallery's id, title and cover fields through a caller-supplied database and returns the
 * gallery's own CompositeId with the "PHOTO_GALLERY_" prefix. getByParentFkId loads the rows of
 * one parent in order, and readAllGalleries rebuilds each gallery's CompositeId from _id and asks
 * GalleryImageContentTypeHelper for the images stored under its full id. Images therefore come
 * back only when saved under a parent_id equal to the full id of that rebuilt CompositeId.
 */
package com.jaltevio.database.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.jaltevio.database.MirrorDatabaseHelper;
import com.jaltevio.model.PhotoGalleryContentType;
import com.alsazo.remote.model.content.ContentGallery;

import app.common.AppUtils;
import app.common.CollectionUtils;

import java.util.LinkedList;
import java.util.List;

public class PhotoGalleryContentTypeHelper {
    private final GalleryImageContentTypeHelper galleryImageHelper;
    private final MirrorDatabaseHelper databaseHelper;

    public PhotoGalleryContentTypeHelper(MirrorDatabaseHelper mirrorDatabaseHelper, GalleryImageContentTypeHelper galleryImageHelper) {
        databaseHelper = mirrorDatabaseHelper;
        this.galleryImageHelper = galleryImageHelper;
    }

    /**
     * Reads only the gallery id, the title and the cover fields; the row's _id is read separately
     * in readAllGalleries so that its images can be fetched.
     */
    private PhotoGalleryContentType cursorToPhotoGalleryContentType(Cursor cursor) {
        final PhotoGalleryContentType photoGallery = new PhotoGalleryContentType();
        photoGallery.setGalleryId(cursor.getString(cursor.getColumnIndex(Columns.GALLERY_ID)));
        photoGallery.setGalleryTitle(cursor.getString(cursor.getColumnIndex(Columns.GALLERY_TITLE)));
        photoGallery.setCoverImageAltText(cursor.getString(cursor.getColumnIndex(Columns.IMAGE_COVER_ALT_TEXT)));
        photoGallery.setCoverImageCaption(cursor.getString(cursor.getColumnIndex(Columns.IMAGE_COVER_CAPTION)));
        photoGallery.setCoverImageCredit(cursor.getString(cursor.getColumnIndex(Columns.IMAGE_COVER_CREDIT)));
        photoGallery.setCoverImageHeight(cursor.getInt(cursor.getColumnIndex(Columns.IMAGE_COVER_HEIGHT)));
        photoGallery.setCoverImageWidth(cursor.getInt(cursor.getColumnIndex(Columns.IMAGE_COVER_WIDTH)));
        photoGallery.setCoverImageUrl(cursor.getString(cursor.getColumnIndex(Columns.IMAGE_COVER_URL)));

        return photoGallery;
    }

    public static void createTable(SQLiteDatabase database) {
        // parent_fk_id is NOT NULL and is declared as a foreign key to content_type(_id) with ON
        // DELETE CASCADE, and the image table declares its own foreign key to this table's _id, so
        // the two tables form a parent–gallery–image chain.
        database.execSQL("CREATE TABLE " + PhotoGalleryContentTypeHelper.Tables.PHOTO_GALLERY_CONTENT_TYPE + " ("
                + PhotoGalleryContentTypeHelper.Columns._ID + " INTEGER  PRIMARY KEY AUTOINCREMENT , "
                + PhotoGalleryContentTypeHelper.Columns.PARENT_ID + " TEXT , "
                + PhotoGalleryContentTypeHelper.Columns.ORDER_IN_PARENT + " INTEGER , "
                + PhotoGalleryContentTypeHelper.Columns.GALLERY_ID + " TEXT , "
                + PhotoGalleryContentTypeHelper.Columns.GALLERY_TITLE + " TEXT , "
                + PhotoGalleryContentTypeHelper.Columns.IMAGE_COVER_URL + " TEXT , "
                + PhotoGalleryContentTypeHelper.Columns.IMAGE_COVER_THUMBNAIL_URL + " TEXT , "
                + PhotoGalleryContentTypeHelper.Columns.IMAGE_COVER_HEIGHT + " INTEGER , "
                + PhotoGalleryContentTypeHelper.Columns.IMAGE_COVER_WIDTH + " INTEGER , "
                + PhotoGalleryContentTypeHelper.Columns.IMAGE_COVER_CREDIT + " TEXT , "
                + PhotoGalleryContentTypeHelper.Columns.IMAGE_COVER_ALT_TEXT + " TEXT , "
                + PhotoGalleryContentTypeHelper.Columns.IMAGE_COVER_CAPTION + " TEXT , "
                + PhotoGalleryContentTypeHelper.Columns.PARENT_FK_ID + " INTEGER  NOT NULL,"
                + " FOREIGN KEY(" + PhotoGalleryContentTypeHelper.Columns.PARENT_FK_ID + ")"
                + " REFERENCES content_type(_id)"
                + "  ON DELETE CASCADE);");
    }

    public static void upgradeTable(SQLiteDatabase database, int previousVersion, int newVersion) {
        // Databases older than version 28 lose their gallery rows through a drop and rebuild;
        // later versions are untouched.
        if (previousVersion < 28) {
            database.execSQL("DROP TABLE IF EXISTS " + PhotoGalleryContentTypeHelper.Tables.PHOTO_GALLERY_CONTENT_TYPE);
            createTable(database);
        }
    }

    /**
     * Expects a cursor holding at least one row, which getByParentFkId checks first. Each gallery
     * costs one extra image query, and the images are attached before the gallery is added to the
     * list.
     */
    private void readAllGalleries(List<PhotoGalleryContentType> galleryItems, Cursor cursor) {

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            PhotoGalleryContentType mediaContentType = cursorToPhotoGalleryContentType(cursor);
            if (mediaContentType != null) {
                // The prefix has to match the one used in insertGallery: a row with _id 5 becomes
                // CompositeId(5, "PHOTO_GALLERY_"), and only images stored under that id's full id
                // are found.
                CompositeId id = new CompositeId(cursor
                        .getLong(cursor.getColumnIndex(PhotoGalleryContentTypeHelper.Columns._ID)), "PHOTO_GALLERY_");
                mediaContentType.setImages(galleryImageHelper.getImagesByParentId(id.getFullId()));
                galleryItems.add(mediaContentType);
            }
            cursor.moveToNext();
        }
    }

    public long count() {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, PhotoGalleryContentTypeHelper.Tables.PHOTO_GALLERY_CONTENT_TYPE);
    }

    /**
     * Reads the galleries stored under the given parent row, together with their images.
     *
     * @return the first gallery, or null if there is none.
     */
    public PhotoGalleryContentType getByParentFkId(String parentFkId) {

        final List<PhotoGalleryContentType> galleryItems = new LinkedList<>();

        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        // parentFkId is bound as text against an INTEGER column; SQLite's column affinity turns
        // numeric text such as "12" into 12 for the comparison, so the match still works.
        Cursor cursor = db.query(PhotoGalleryContentTypeHelper.Tables.PHOTO_GALLERY_CONTENT_TYPE, null,
                PhotoGalleryContentTypeHelper.Columns.PARENT_FK_ID + " = " + " ? ", new String[]{parentFkId}, null, null,
                PhotoGalleryContentTypeHelper.Columns.ORDER_IN_PARENT + " ASC");

        if (AppUtils.hasRows(cursor)) {
            readAllGalleries(galleryItems, cursor);
        }

        AppUtils.closeCursor(cursor);

        // Every matching gallery is read along with its images, but only the one with the lowest
        // order_in_parent is returned.
        return CollectionUtils.isEmpty(galleryItems) ? null : galleryItems.get(0);
    }

    /**
     * Uses the database passed in rather than opening one, so the caller controls the connection.
     * order is stored as order_in_parent, which sets which gallery getByParentFkId returns first.
     * The returned id wraps insert's row id, which is -1 when the insert fails.
     */
    public CompositeId insertGallery(SQLiteDatabase database, ContentGallery contentGallery, CompositeId parentCompositeId, int order) {

        final ContentValues values = new ContentValues(12);
        values.put(PhotoGalleryContentTypeHelper.Columns.PARENT_ID, parentCompositeId.getFullId());
        values.put(PhotoGalleryContentTypeHelper.Columns.PARENT_FK_ID, parentCompositeId.rowId);
        values.put(PhotoGalleryContentTypeHelper.Columns.ORDER_IN_PARENT, order);
        values.put(PhotoGalleryContentTypeHelper.Columns.GALLERY_ID, contentGallery.getId());
        values.put(PhotoGalleryContentTypeHelper.Columns.GALLERY_TITLE, contentGallery.getTitle());
        values.put(PhotoGalleryContentTypeHelper.Columns.IMAGE_COVER_URL, contentGallery.getLeadMediaUrl());
        values.put(PhotoGalleryContentTypeHelper.Columns.IMAGE_COVER_THUMBNAIL_URL, contentGallery.getLeadMediaThumbnailUrl());
        values.put(PhotoGalleryContentTypeHelper.Columns.IMAGE_COVER_WIDTH, contentGallery.getLeadMediaWidth());
        values.put(PhotoGalleryContentTypeHelper.Columns.IMAGE_COVER_HEIGHT, contentGallery.getLeadMediaHeight());
        values.put(PhotoGalleryContentTypeHelper.Columns.IMAGE_COVER_CREDIT, contentGallery.getLeadMediaCredit());
        values.put(PhotoGalleryContentTypeHelper.Columns.IMAGE_COVER_CAPTION, contentGallery.getLeadMediaCaption());

        long rowId = database.insert(PhotoGalleryContentTypeHelper.Tables.PHOTO_GALLERY_CONTENT_TYPE, null, values);

        return new CompositeId(rowId, "PHOTO_GALLERY_");
    }


    interface Tables {

        String PHOTO_GALLERY_CONTENT_TYPE = "photo_gallery_content_type";
    }

    /**
     * _ID is used both in the schema and in readAllGalleries to rebuild each gallery's composite
     * id.
     */
    interface Columns {

        String PARENT_ID = "parent_id";

        String ORDER_IN_PARENT = "order_in_parent";

        String GALLERY_ID = "gallery_id";

        String GALLERY_TITLE = "gallery_title";

        String IMAGE_COVER_URL = "gallery_cover_image_url";

        String IMAGE_COVER_THUMBNAIL_URL = "gallery_cover_thumbnail_image_url";

        String IMAGE_COVER_HEIGHT = "gallery_cover_image_height";

        String IMAGE_COVER_WIDTH = "gallery_cover_image_width";

        String IMAGE_COVER_CREDIT = "gallery_cover_image_credit";

        String IMAGE_COVER_ALT_TEXT = "gallery_cover_image_alt_text";

        String IMAGE_COVER_CAPTION = "gallery_cover_image_caption";

        String PARENT_FK_ID = "parent_fk_id";

        String _ID = "_id";
    }
}
