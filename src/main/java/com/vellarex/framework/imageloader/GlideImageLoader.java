/*
 * Implements the image picker's ImageLoader with Glide. displayImage turns a local file path into
 * a Uri and loads it as a bitmap into the ImageView, showing the default image while it loads and
 * if the load fails. clearMemoryCache does nothing.
 */
package com.vellarex.framework.imageloader;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.vellarex.framework.R;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        Uri file;
        // From API 24 the path is turned into a content Uri through the FileProvider authority;
        // earlier versions use a plain file Uri.
        if (Build.VERSION.SDK_INT >= 24)
            file = FileProvider.getUriForFile(activity, "com.vellarex.jkzg.fileProvider", new File(path));
        else file = Uri.fromFile(new File(path));
        Glide.with(activity)                             //配置上下文
                .load(file)                  //设置图片路径
                .asBitmap()
                .error(R.mipmap.default_image)           //设置错误图片
                .placeholder(R.mipmap.default_image)     //设置占位图片
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全尺寸
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {
    }
}
