/*
 * Reads images from the external MediaStore through the context's ContentResolver.
 * getImagesByFolder groups images whose files still exist into per-folder lists, newest id first,
 * and attaches a thumbnail path from loadThumbnails when that thumbnail file exists. getImages
 * returns a flat list of every row with no existence check and no thumbnails. Both read columns
 * with getColumnIndexOrThrow, so a missing column throws.
 */
package com.calbedor.autoclub.business.club.task;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.Thumbnails;
import android.util.SparseArray;

import com.calbedor.autoclub.business.club.bean.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LocalImageSource implements ImageSource {

    /**
     * May be null; every method then skips querying and returns an empty map, a null list or an
     * empty array.
     */
    private Context context;

    public LocalImageSource(Context context) {
        this.context = context;
    }

    // groups the images by the folder that holds them
    public Map<String, ArrayList<Image>> getImagesByFolder() {
        // LinkedHashMap keeps folders in first-seen order, which with the descending id sort puts
        // the folder of the newest image first.
        Map<String, ArrayList<Image>> albumMap = new LinkedHashMap<String, ArrayList<Image>>();
        if (context != null) {
            // Loaded once before the scan so each row's thumbnail is a lookup by id instead of a
            // query per row.
            SparseArray<Image> thumbnails = loadThumbnails();
            ContentResolver resolver = context.getContentResolver();
            // A null projection fetches every column of the images table.
            Cursor cursor = resolver.query(Images.Media.EXTERNAL_CONTENT_URI, 
                null, null, null, Images.Media._ID + " desc");
            // A null cursor leaves the map empty.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow(Images.Media._ID));
                    String title = cursor.getString(cursor.getColumnIndexOrThrow(Images.Media.TITLE));
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(Images.Media.DATA));
                    String displayName = cursor.getString(cursor.getColumnIndexOrThrow(Images.Media.DISPLAY_NAME));
                    String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(Images.Media.MIME_TYPE));
                    long size = cursor.getLong(cursor.getColumnIndexOrThrow(Images.Media.SIZE));

                    Image image = new Image(id, title, displayName, mimeType, path, size);
                    // Rows whose file no longer exists on disk are skipped entirely.
                    if (new File(image.getPath()).exists()) {
                        // The key is the path before the last slash, so /sdcard/DCIM/Camera/a.jpg
                        // maps to /sdcard/DCIM/Camera; a path without any slash makes lastIndexOf
                        // return -1 and substring throw.
                        String folderName = image.getPath()
                            .substring(0, image.getPath().lastIndexOf("/"));

                        if (albumMap.containsKey(folderName)) {
                            // A linear scan of the folder's list drops rows whose path is already
                            // present, so duplicate MediaStore rows for one file appear once; the
                            // cost grows with folder size.
                            boolean has = false;
                            ArrayList<Image> value = albumMap.get(folderName);
                            for (Image im : value) {
                                if (im.getPath().equals(image.getPath())) {
                                    has = true;
                                    break;
                                }
                            }
                            if (!has) {
                                // A thumbnail is attached only when the MediaStore has one for
                                // this id and its file exists; otherwise the image keeps whatever
                                // thumbnail its constructor set.
                                if (thumbnails.get(image.getId()) != null) {
                                    if (new File(thumbnails.get(image.getId()).getThumbnail()).exists()) {
                                        image.setThumbnail(thumbnails.get(image.getId()).getThumbnail());
                                    }
                                }
                                albumMap.get(folderName).add(image);
                            }
                        } else {
                            ArrayList<Image> images = new ArrayList<Image>();
                            if (thumbnails.get(image.getId()) != null) {
                                if (new File(thumbnails.get(image.getId()).getThumbnail()).exists()) {
                                    image.setThumbnail(thumbnails.get(image.getId()).getThumbnail());
                                }
                            }
                            images.add(image);
                            albumMap.put(folderName, images);
                        }
                    }
                }
                cursor.close();
            }
        }

        return albumMap;
    }

    @Override
    public List<?> getImages() {
        // Stays null when context or cursor is null, so callers must tell null apart from an empty
        // list.
        List<Image> images = null;
        if (context != null) {
            ContentResolver resolver = context.getContentResolver();
            Cursor cursor = resolver.query(Images.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null);
            if (cursor != null) {
                images = new ArrayList<Image>();
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow(Images.Media._ID));
                    String title = cursor.getString(cursor.getColumnIndexOrThrow(Images.Media.TITLE));
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(Images.Media.DATA));
                    String displayName = cursor.getString(cursor.getColumnIndexOrThrow(Images.Media.DISPLAY_NAME));
                    String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(Images.Media.MIME_TYPE));
                    long size = cursor.getLong(cursor.getColumnIndexOrThrow(Images.Media.SIZE));

                    Image image = new Image(id, title, displayName, mimeType, path, size);
                    images.add(image);
                }
                cursor.close();
            }
        }

        return images;
    }

    // maps image ids to their thumbnail paths
    private SparseArray<Image> loadThumbnails() {
        // Returned empty when the context is null or the query fails.
        SparseArray<Image> thumbnails = new SparseArray<Image>();
        if (context != null) {
            String[] columns = {BaseColumns._ID, Thumbnails.IMAGE_ID, Thumbnails.DATA};
            Cursor cursor = context.getContentResolver().query(Thumbnails.EXTERNAL_CONTENT_URI, columns, null, null, null);
            try {
                // A null cursor makes moveToFirst throw, which the catch below prints, leaving the
                // array empty; the null check in finally keeps close from throwing again.
                if (cursor.moveToFirst()) {
                    int imageIdCol = cursor.getColumnIndex(Thumbnails.IMAGE_ID);
                    int pathCol = cursor.getColumnIndex(Thumbnails.DATA);
                    int id;
                    do {
                        Image image = new Image();
                        id = cursor.getInt(imageIdCol);
                        image.setId(id);
                        image.setThumbnail(cursor.getString(pathCol));
                        // Keyed by image id, so when several thumbnail rows share one image id the
                        // last row read wins.
                        thumbnails.put(cursor.getInt(imageIdCol), image);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return thumbnails;
    }

}
