/*
 * Feeds the character grid from two parallel lists, picture URLs and names, and draws each cell
 * with CustomImageListAdapter.imageItem.
 */
package com.cyvofen.comicreaderplus.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/** The character grid: each character's picture and name, index-aligned lists. */
public class GridViewAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> images;
    /**
     * The count comes from names, so images must hold at least as many entries: three names with
     * only two URLs make getView fail on the third cell.
     */
    private ArrayList<String> names;

    public GridViewAdapter(Activity activity, Context context, ArrayList<String> images, ArrayList<String> names) {
        this.context = context;
        this.images = images;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        // The item is the character's name, not its picture.
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return CustomImageListAdapter.imageItem(LayoutInflater.from(context), convertView, parent,
                images.get(position), names.get(position));
    }
}
