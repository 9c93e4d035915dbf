/*
 * Stand-in for jeasonlzy ImagePicker's ImageItem (library not served by any registry), written
 * from this app's callers: one picked image, read by its file path.
 */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

    public String path;
}
