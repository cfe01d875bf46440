/*
 * Binds a list of ComicDetails to list_row views for the comic list, one row per entry in the
 * caller's list. Each thumbnail loads through the application's shared image loader.
 */
package com.cyvofen.comicreaderplus.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.cyvofen.comicreaderplus.MainApplication;
import com.cyvofen.comicreaderplus.R;
import com.cyvofen.comicreaderplus.model.ComicDetails;

import java.util.List;

/** A row of the comic list: thumbnail, title and release year. */
public class CustomListAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Kept by reference; its size is the row count.
     */
    private List<ComicDetails> comicItems;

    public CustomListAdapter(Activity activity, List<ComicDetails> comicItems) {
        this.activity = activity;
        this.comicItems = comicItems;
    }

    @Override
    public int getCount() {
        return comicItems.size();
    }

    @Override
    public Object getItem(int location) {
        return comicItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the list has none to recycle. A recycled row keeps its old
        // thumbnail, title and year until the three setters below replace them.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.list_row, parent, false);
        }
        ComicDetails comic = comicItems.get(position);
        ((NetworkImageView) convertView.findViewById(R.id.thumbnail))
                .setImageUrl(comic.getThumbnailUrl(), MainApplication.getInstance().getImageLoader());
        ((TextView) convertView.findViewById(R.id.title)).setText(comic.getTitle());
        ((TextView) convertView.findViewById(R.id.releaseYear)).setText(comic.getYear());
        return convertView;
    }
}
