/*
 * Wraps a ReaderFragment in the window's content view and sets no layout of its own.
 */
package com.cyvofen.comicreaderplus.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.cyvofen.comicreaderplus.fragment.ReaderFragment;

/**
 * Shows a ReaderFragment for the File in PARAM_HANDLER and the ReaderFragment.Mode in PARAM_MODE.
 */
public class ReaderActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh start only; on recreation the fragment manager restores the reader together with
        // its arguments.
        if (savedInstanceState == null) {
            Fragment reader = new ReaderFragment();
            // The whole set of intent extras becomes the fragment's arguments, so ReaderFragment
            // reads the caller's keys directly.
            reader.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, reader).commit();
        }
    }
}
