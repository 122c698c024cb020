/*
 * Callback invoked with a clicked span's text, returning a boolean outcome.
 */
package com.landatix.lib.widget.textview.span;

public interface UIOnSpanClickListener
{
  boolean onSpanClick(String text);
}
