/*
 * Stand-in for jeasonlzy ImagePicker's CropImageView (library not served by any registry), written
 * from this app's callers: only its Style, the crop-frame shape given to ImagePicker.setStyle.
 * The stand-in picker does not crop.
 */
package com.lzy.imagepicker.view;

public class CropImageView {

    public enum Style {
        CIRCLE
    }
}
