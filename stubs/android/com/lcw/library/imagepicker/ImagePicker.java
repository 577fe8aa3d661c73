// Stands in for lcw ImagePicker: picks pictures and/or videos through the system picker (which draws its
// own thumbnails and offers no camera tile); the result holds their paths in extra "selectItems".
package com.lcw.library.imagepicker;

import android.app.Activity;

import com.lcw.library.imagepicker.utils.ImageLoader;
import com.sum.library_ui.image.AlbumActivity;

public class ImagePicker {
    public static final String EXTRA_SELECT_IMAGES = "selectItems";
    private static final ImagePicker instance = new ImagePicker();
    private String title;
    private boolean showCamera;
    private boolean showImage = true;
    private boolean showVideo = true;
    private boolean singleType;
    private int maxCount = 1;
    private ImageLoader imageLoader;

    public static ImagePicker getInstance() {
        return instance;
    }

    public ImagePicker setTitle(String title) {
        this.title = title;
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public ImagePicker showImage(boolean showImage) {
        this.showImage = showImage;
        return this;
    }

    public ImagePicker showVideo(boolean showVideo) {
        this.showVideo = showVideo;
        return this;
    }

    public ImagePicker setSingleType(boolean singleType) {
        this.singleType = singleType;
        return this;
    }

    public ImagePicker setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public ImagePicker setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /**
     * Unlike lcw ImagePicker's own picker grid, this ignores showCamera, singleType and the
     * ImageLoader, and only passes a MIME type, maxCount and title to AlbumActivity.
     */
    public void start(Activity activity, int requestCode) {
        String type = showImage && showVideo ? "*/*" : showVideo ? "video/*" : "image/*";
        activity.startActivityForResult(AlbumActivity.intent(activity, type, maxCount, EXTRA_SELECT_IMAGES, title), requestCode);
    }
}
