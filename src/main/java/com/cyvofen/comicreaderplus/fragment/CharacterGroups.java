/*
 * Reads group names, feed URLs and icon resources, and gives the names and icons to a DataAdapter
 * for a vertical RecyclerView. The URLs are kept only for the click handler, which builds the next
 * screen's arguments.
 */
package com.cyvofen.comicreaderplus.fragment;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvofen.comicreaderplus.R;
import com.cyvofen.comicreaderplus.activity.MainActivity;
import com.cyvofen.comicreaderplus.adapter.DataAdapter;
import com.cyvofen.comicreaderplus.adapter.ItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The character groups; a press on one opens CharacterList with that group's feed URL.
 */
public class CharacterGroups extends Fragment {

    public CharacterGroups() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root is the RecyclerView itself, so it is cast and returned with no
        // wrapper.
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_character_groups, container, false);

        // Names, feed URLs and images are index-aligned resource arrays.
        ArrayList<String> names = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.character_group_names)));
        final String[] urls = getResources().getStringArray(R.array.character_group_urls);
        ArrayList<Integer> images = new ArrayList<Integer>();
        TypedArray icons = getResources().obtainTypedArray(R.array.character_group_images);
        for (int i = 0; i < icons.length(); i++) {
            // getResourceId gives 0 for an entry that is not a resource reference.
            images.add(icons.getResourceId(i, 0));
        }
        // A TypedArray must be recycled once it has been read; the ids were copied out first.
        icons.recycle();

        DataAdapter adapter = new DataAdapter(names, images);
        adapter.setClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view, int position, boolean isLongClick) {
                // Each press builds a fresh CharacterList, and the host must be a MainActivity for
                // the push below.
                Fragment list = new CharacterList();
                Bundle bundle = new Bundle();
                // urls is final so the listener can read it. The press's position picks the URL,
                // so urls must be at least as long as the list of names.
                bundle.putStringArray("characters", new String[]{urls[position]});
                list.setArguments(bundle);
                ((MainActivity) getActivity()).pushFragment(list);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }
}
