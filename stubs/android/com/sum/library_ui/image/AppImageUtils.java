// Stands in for com.sum.library_ui's AppImageUtils: starts the system album, camera and preview, and the
// served uCrop for cropping, and reads their results back as local file paths.
package com.sum.library_ui.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.sum.library.AppFileConfig;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

public class AppImageUtils {
    /** The request code under which appImageAlbum's result comes back. */
    public static final int REQUEST_ALBUM = 10;

    /** Several pictures from the album; the result (REQUEST_ALBUM) holds their paths in extra "images". */
    public static void appImageAlbum(Activity activity, int maxCount) {
        activity.startActivityForResult(AlbumActivity.intent(activity, "image/*", maxCount, "images", null), REQUEST_ALBUM);
    }

    /** One picture from the album; systemChooseImageIntentImagePath reads the result. */
    public static void systemChooseImage(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), requestCode);
    }

    public static String systemChooseImageIntentImagePath(Activity activity, Intent data) {
        return data == null || data.getData() == null ? null : path(activity, data.getData(), "image/*");
    }

    /** The camera writes the photo into the returned file; the result carries no data. */
    public static File systemTakePhoto(Activity activity, int requestCode) {
        File photo = new File(AppFileConfig.getRoot(activity), "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo);
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), requestCode);
        return photo;
    }

    public static void appImageCrop(Activity activity, String path, int requestCode) {
        appImageCrop(activity, path, requestCode, new UCrop.Options());
    }

    /** Crops the picture at path; appImageCropIntentPath reads the cropped file's path from the result. */
    public static void appImageCrop(Activity activity, String path, int requestCode, UCrop.Options options) {
        File out = new File(AppFileConfig.getRoot(activity), "CROP_" + System.currentTimeMillis() + ".jpg");
        UCrop.of(Uri.fromFile(new File(path)), Uri.fromFile(out)).withOptions(options).start(activity, requestCode);
    }

    public static String appImageCropIntentPath(Intent data) {
        Uri out = data == null ? null : UCrop.getOutput(data);
        return out == null ? null : out.getPath();
    }

    public static void appImagePreview(Context context, String url) {
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "image/*");
        if (!(context instanceof Activity)) view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(view);
    }

    /** A local path for uri: a file uri's own, else a copy of its content in the app folder. */
    static String path(Context context, Uri uri, String type) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String mime = context.getContentResolver().getType(uri);
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime != null ? mime : type);
        if (ext == null) ext = type.startsWith("video") ? "mp4" : "jpg";
        File copy = new File(AppFileConfig.getRoot(context), "PICK_" + System.nanoTime() + "." + ext);
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            Files.copy(in, copy.toPath());
            return copy.getPath();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
