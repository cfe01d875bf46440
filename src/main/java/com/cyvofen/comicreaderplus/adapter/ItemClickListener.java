/*
 * Callback reporting a clicked item's view, adapter position and long-click flag.
 */
package com.cyvofen.comicreaderplus.adapter;

import android.view.View;

public interface ItemClickListener {

    void onClick(View view, int position, boolean isLongClick);

}
