/*
 * Stand-in for jeasonlzy ImagePicker (library not served by any registry), written from this app's
 * callers: the shared picker with its image loader, and the result contract of ImageGridActivity
 * (result code RESULT_CODE_ITEMS, an ArrayList<ImageItem> under EXTRA_RESULT_ITEMS). A device's
 * gallery, camera and cropping are not rebuilt: the stand-in ImageGridActivity shows the image
 * files of the Pictures folder with the image loader set here and returns the one tapped as it is,
 * so the camera, crop, mode, frame and output settings are taken and have nothing to act on.
 */
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.view.CropImageView;

public class ImagePicker {

    public static final int RESULT_CODE_ITEMS = 1004;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    private static ImagePicker sInstance;

    private ImageLoader imageLoader;

    private ImagePicker() {
    }

    public static synchronized ImagePicker getInstance() {
        if (sInstance == null) {
            sInstance = new ImagePicker();
        }
        return sInstance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setShowCamera(boolean showCamera) {
    }

    public void setCrop(boolean crop) {
    }

    public void setMultiMode(boolean multiMode) {
    }

    public void setStyle(CropImageView.Style style) {
    }

    public void setFocusWidth(int focusWidth) {
    }

    public void setFocusHeight(int focusHeight) {
    }

    public void setOutPutX(int outPutX) {
    }

    public void setOutPutY(int outPutY) {
    }

    public void setSaveRectangle(boolean saveRectangle) {
    }
}
