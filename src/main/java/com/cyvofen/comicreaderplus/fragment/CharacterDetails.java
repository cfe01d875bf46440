/*
 * Shows one character from a seven-string array passed under the "data" argument, filling the text
 * fields and the picture once, when the view is built.
 */
package com.cyvofen.comicreaderplus.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.cyvofen.comicreaderplus.MainApplication;
import com.cyvofen.comicreaderplus.R;

/**
 * Expects arguments holding a "data" array of at least seven entries. Nothing is checked, so a
 * missing bundle or a shorter array fails when the view is created.
 */
public class CharacterDetails extends Fragment {

    public CharacterDetails() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned view to the
        // container. The labelled lines fill format strings, so a data[1] of "Unknown" becomes
        // "Nationality: Unknown".
        View view = inflater.inflate(R.layout.fragment_character_details, container, false);

        // In the order CharacterList writes it: name, nationality, occupation, first, last, image,
        // description.
        String[] data = getArguments().getStringArray("data");
        ((TextView) view.findViewById(R.id.character_name)).setText(data[0]);
        ((TextView) view.findViewById(R.id.character_nationality)).setText(getString(R.string.nationality, data[1]));
        ((TextView) view.findViewById(R.id.character_occupation)).setText(getString(R.string.occupation, data[2]));
        ((TextView) view.findViewById(R.id.character_first)).setText(getString(R.string.first_appearance, data[3]));
        ((TextView) view.findViewById(R.id.character_last)).setText(getString(R.string.last_appearance, data[4]));
        ((NetworkImageView) view.findViewById(R.id.character_image))
                .setImageUrl(data[5], MainApplication.getInstance().getImageLoader());
        ((TextView) view.findViewById(R.id.character_description)).setText(data[6]);

        return view;
    }
}
