/*
 * Turns a list of ImageData into rows, one per entry. Each row is built by imageItem, which
 * GridViewAdapter also calls, so both screens show the same picture-and-name cell. Every picture
 * loads through the application's shared image loader.
 */
package com.cyvofen.comicreaderplus.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.cyvofen.comicreaderplus.MainApplication;
import com.cyvofen.comicreaderplus.R;
import com.cyvofen.comicreaderplus.model.ImageData;

import java.util.List;

/** The related pictures of a comic, each with its name. */
public class CustomImageListAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * This is the caller's list itself, not a copy; its size and order decide the rows.
     */
    private List<ImageData> imageItems;

    public CustomImageListAdapter(Activity activity, List<ImageData> imageItems) {
        this.activity = activity;
        this.imageItems = imageItems;
    }

    @Override
    public int getCount() {
        return imageItems.size();
    }

    @Override
    public Object getItem(int location) {
        return imageItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageData image = imageItems.get(position);
        return imageItem(activity.getLayoutInflater(), convertView, parent, image.getThumbnailUrl(), image.getName());
    }

    /** Fills the image_item layout (a picture and its name), inflating it when there is no view to reuse. */
    static View imageItem(LayoutInflater inflater, View convertView, ViewGroup parent, String imageUrl, String name) {
        // A non-null convertView is a recycled cell of the same layout and is reused as it is. Its
        // picture and name are always overwritten below, because it still shows the item it held
        // last.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.image_item, parent, false);
        }
        ((NetworkImageView) convertView.findViewById(R.id.image))
                .setImageUrl(imageUrl, MainApplication.getInstance().getImageLoader());
        ((TextView) convertView.findViewById(R.id.name)).setText(name);
        return convertView;
    }
}
