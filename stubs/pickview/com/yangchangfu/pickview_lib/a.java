// Stand-in for pickview_lib (com.yangchangfu.pickview_lib), which Maven Central doesn't serve:
// one item of a PickView; the field holds the text the picker shows and reports.
package com.yangchangfu.pickview_lib;

public class a {
    public String a;
}
