/*
 * Opens the File passed as "PARAM_HANDLER" with ParserFactory, shows page 0 in a bare ImageView
 * and moves between pages on touch. The parser stays open for the fragment's whole life and is
 * released in onDestroy. The current page index is the only state that the touch handler and
 * showPage share.
 */
package com.cyvofen.comicreaderplus.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyvofen.comicreaderplus.R;
import com.cyvofen.comicreaderplus.parsers.Parser;
import com.cyvofen.comicreaderplus.parsers.ParserFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows a comic one page at a time: a tap on the right half turns to the next page, on the left
 * half to the previous one.
 */
public class ReaderFragment extends Fragment {

    public enum Mode {
        MODE_BROWSER
    }

    private Parser parser;
    private ImageView pageView;
    /**
     * Index of the page on screen; it changes only after a page has been read without an
     * IOException.
     */
    private int page;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pageView = new ImageView(getContext());
        parser = ParserFactory.create((File) getArguments().getSerializable("PARAM_HANDLER"));
        // A null parser, or a comic with no image pages, gets only a toast and an empty view with
        // no touch handler, so showPage never runs against it.
        if (parser == null || parser.numPages() == 0) {
            Toast.makeText(getContext(), R.string.cannot_open, Toast.LENGTH_LONG).show();
            return pageView;
        }

        pageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Only the finger lifting turns a page, and returning true keeps the gesture
                    // coming. For a width of 480 the half is 240: a lift at x 360 goes to page +
                    // 1, while x 120 or exactly 240 goes to page - 1.
                    showPage(event.getX() > v.getWidth() / 2 ? page + 1 : page - 1);
                }
                return true;
            }
        });
        showPage(0);
        return pageView;
    }

    /** Pages outside the comic are ignored, so the first and last page stay. */
    private void showPage(int index) {
        if (index < 0 || index >= parser.numPages()) {
            return;
        }
        // try-with-resources closes each page stream once it is decoded; the parser itself stays
        // open.
        try (InputStream in = parser.getPage(index)) {
            pageView.setImageBitmap(BitmapFactory.decodeStream(in));
            page = index;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // parser is null when opening failed, but a parser with zero pages is still destroyed
            // here.
            if (parser != null) {
                parser.destroy();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
