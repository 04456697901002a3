/*
 * Callback that RecyclerViewAdapter calls with the bound position of a tapped row.
 */
package net.garvalor.app.util;

public interface OnItemClickListener {
    void onItemClick(int position);
}
