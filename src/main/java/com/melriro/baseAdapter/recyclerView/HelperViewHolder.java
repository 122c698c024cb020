package com.melriro.baseAdapter.recyclerView;

/**
 * Adds nothing over BaseViewHolder.
 */
public class HelperViewHolder extends BaseViewHolder{
}
