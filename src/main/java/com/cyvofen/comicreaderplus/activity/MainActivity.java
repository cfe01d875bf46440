/*
 * Hosts the main screens in one content frame: the comic list on a fresh start, then any fragment
 * pushed by the menu or by the fragments themselves, each push going onto the back stack.
 * Permission answers arrive here and are passed on to whichever fragment fills the frame.
 */
package com.cyvofen.comicreaderplus.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.cyvofen.comicreaderplus.R;
import com.cyvofen.comicreaderplus.fragment.CharacterGroups;
import com.cyvofen.comicreaderplus.fragment.CharacterList;
import com.cyvofen.comicreaderplus.fragment.DetailsFragment;
import com.cyvofen.comicreaderplus.fragment.DownloadList;

public class MainActivity extends FragmentActivity implements DownloadList.OnFragmentInteractionListener,
        DetailsFragment.OnFragmentInteractionListener, CharacterList.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on a fresh start; after recreation the fragment manager restores the frame's
        // fragment itself, and adding here would put a second list on top of it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, new DownloadList()).commit();
        }
    }

    /** Replaces the fragment in content_frame; Back returns to the one before. */
    public void pushFragment(Fragment fragment) {
        // Called by the fragments as well as the menu, as CharacterGroups does to open a
        // CharacterList; each call adds one back-stack entry, so two pushes need two presses of
        // Back.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Each choice pushes a new fragment even when the same kind is already shown, so every
            // menu press costs one Back.
            case R.id.menu_comics:
                pushFragment(new DownloadList());
                return true;
            case R.id.menu_characters:
                pushFragment(new CharacterGroups());
                return true;
        }
        // Items not handled here go to the default handling, which returns false.
        return super.onOptionsItemSelected(item);
    }

    /** The fragments ask through ActivityCompat.requestPermissions(getActivity(), ...): hand the answer on. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the fragment now in the frame hears the answer; if another was pushed after the
        // request was made, that one receives it instead.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}
