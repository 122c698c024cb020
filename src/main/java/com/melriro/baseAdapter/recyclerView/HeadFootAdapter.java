/*
 * Abstract RecyclerView adapter base that works on plain ViewHolders and adds no members.
 */
package com.melriro.baseAdapter.recyclerView;

import android.support.v7.widget.RecyclerView;

public abstract class HeadFootAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

}
