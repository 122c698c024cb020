/*
 * Abstract RecyclerView adapter base, typed by item T, that binds items through BaseViewHolder.
 */
package com.melriro.baseAdapter.recyclerView;

import android.support.v7.widget.RecyclerView;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
}
