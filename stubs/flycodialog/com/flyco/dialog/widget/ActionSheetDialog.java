// Stands in for FlycoDialog's ActionSheetDialog (com.flyco.dialog.widget): a sheet at the bottom of the screen
// with a title, a list of items and a cancel button; a tap on an item goes to the OnOperItemClickL.
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;

public class ActionSheetDialog extends BaseDialog<ActionSheetDialog> {
    private final String[] items;
    private String title = "";
    private float titleTextSize = 14.5f;
    private int titleBgColor = Color.WHITE;
    private int itemsBgColor = Color.WHITE;
    private LayoutAnimationController layoutAnimation;
    private OnOperItemClickL onOperItemClickL;
    private TextView titleView;
    private ListView listView;

    /** animateView: a view the sheet would move with it; the callers pass none. */
    public ActionSheetDialog(Context context, String[] items, View animateView) {
        // The animateView argument is dropped here, while the library's bottom sheets animate that
        // view while the sheet shows and goes; passing one changes nothing in this stub.
        super(context);
        this.items = items;
        gravity = Gravity.BOTTOM;
    }

    public ActionSheetDialog title(String title) {
        this.title = title;
        return this;
    }

    public ActionSheetDialog titleTextSize_SP(float titleTextSize) {
        this.titleTextSize = titleTextSize;
        return this;
    }

    /** The title's background colour. */
    public ActionSheetDialog a(int color) {
        this.titleBgColor = color;
        return this;
    }

    /** The item list's background colour. */
    public ActionSheetDialog b(int color) {
        this.itemsBgColor = color;
        return this;
    }

    public ActionSheetDialog layoutAnimation(LayoutAnimationController layoutAnimation) {
        this.layoutAnimation = layoutAnimation;
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL onOperItemClickL) {
        this.onOperItemClickL = onOperItemClickL;
    }

    @Override
    public View onCreateView() {
        int pad = dp2px(10);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(getContext());
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.parseColor("#8F8F8F"));
        titleView.setPadding(pad, pad, pad, pad);
        root.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(48)));
        listView = new ListView(getContext());
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.length;
            }

            @Override
            public Object getItem(int position) {
                return items[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A row is an icon place and the item's text, as in the library.
                LinearLayout row = new LinearLayout(getContext());
                row.setGravity(Gravity.CENTER);
                ImageView icon = new ImageView(getContext());
                icon.setVisibility(View.GONE);
                row.addView(icon);
                TextView text = new TextView(getContext());
                text.setText(items[position]);
                text.setTextColor(Color.parseColor("#303030"));
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                row.addView(text);
                row.setMinimumHeight(dp2px(48));
                return row;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onOperItemClickL != null) {
                    onOperItemClickL.onOperItemClick(parent, view, position, id);
                } else {
                    dismiss();
                }
            }
        });
        root.addView(listView);
        TextView cancel = new TextView(getContext());
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextColor(Color.parseColor("#303030"));
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        cancel.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.WHITE, dp2px(5)));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dp2px(48));
        cancelParams.topMargin = pad;
        root.addView(cancel, cancelParams);
        return root;
    }

    @Override
    public void setUiBeforShow() {
        titleView.setText(title);
        titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
        titleView.setBackgroundColor(titleBgColor);
        listView.setBackgroundColor(itemsBgColor);
        listView.setLayoutAnimation(layoutAnimation);
    }
}
