/*
 * Told the tapped row view and its adapter position by RecyclerAdapter's row holders.
 */
package com.velnevel.mbase.recycler;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
