/*
 * Abstract BaseAdapter specialization for item type T, with no members of its own.
 */
package com.melriro.baseAdapter.recyclerView;

public abstract class HelperAdapter<T> extends BaseAdapter<T>{
}
