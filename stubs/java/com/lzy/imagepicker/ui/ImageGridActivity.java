/*
 * Stand-in for jeasonlzy ImagePicker's ImageGridActivity (library not served by any registry): a
 * device's gallery can't be had here, so this plain screen shows, newest first, the image files in
 * the public Pictures folder (and its sub-folders) through ImagePicker's image loader, and returns
 * the one tapped as the picked ImageItem: result code ImagePicker.RESULT_CODE_ITEMS with an
 * ArrayList<ImageItem> of that one item under ImagePicker.EXTRA_RESULT_ITEMS. Back returns no result.
 */
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ImageGridActivity extends Activity {

    private static final int COLUMNS = 3;
    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    private final List<File> mImages = new ArrayList<>();
    private int mCellSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择图片");

        // Only image files under the public Pictures folder on disk are listed; the library's
        // ImageGridActivity reads the device's images from MediaStore and groups them by folder.
        findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        Collections.sort(mImages, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });

        int spacing = (int) (2 * getResources().getDisplayMetrics().density);
        mCellSize = (getResources().getDisplayMetrics().widthPixels - spacing * (COLUMNS - 1)) / COLUMNS;

        FrameLayout root = new FrameLayout(this);
        GridView gridView = new GridView(this);
        gridView.setNumColumns(COLUMNS);
        gridView.setHorizontalSpacing(spacing);
        gridView.setVerticalSpacing(spacing);
        root.addView(gridView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView emptyView = new TextView(this);
        emptyView.setText("没有图片");
        emptyView.setGravity(Gravity.CENTER);
        root.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        gridView.setEmptyView(emptyView);
        setContentView(root);

        gridView.setAdapter(new ImageAdapter());
        // A tap returns that one image at once, whatever multi mode, crop or camera setting was
        // passed to ImagePicker; the library lets multi mode pick several images and opens its
        // crop screen first when crop is on.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem imageItem = new ImageItem();
                imageItem.path = mImages.get(position).getAbsolutePath();
                ArrayList<ImageItem> images = new ArrayList<>();
                images.add(imageItem);
                Intent data = new Intent();
                data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, images);
                setResult(ImagePicker.RESULT_CODE_ITEMS, data);
                finish();
            }
        });
    }

    private void findImages(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                findImages(file);
            } else if (isImage(file.getName())) {
                mImages.add(file);
            }
        }
    }

    private static boolean isImage(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String suffix : IMAGE_SUFFIXES) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public Object getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(ImageGridActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(new AbsListView.LayoutParams(mCellSize, mCellSize));
            }
            ImagePicker.getInstance().getImageLoader().displayImage(ImageGridActivity.this,
                    mImages.get(position).getAbsolutePath(), imageView, mCellSize, mCellSize);
            return imageView;
        }
    }
}
