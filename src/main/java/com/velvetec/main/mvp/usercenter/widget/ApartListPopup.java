/*
 * Drop-down popup that lists apartments from a supplied list and reports which row the user taps.
 * The constructor inflates the layout, fills an ApartmentListAdapter with the list and the current
 * selection, then wires listeners, and toggle shows or hides the popup under an anchor view.
 * Tapping the half-transparent mask dismisses it, while a row tap notifies the listener and closes
 * the popup. The showAsDropDown override positions the window by hand on API 24 and later.
 */
package com.velvetec.main.mvp.usercenter.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velvetec.main.R;
import com.velvetec.main.mvp.usercenter.adapter.ApartmentListAdapter;
import com.velvetec.main.mvp.home.entity.CommonTypeEntity;

import java.util.List;

/**
 * 公寓选择
 */

public class ApartListPopup extends PopupWindow {

    private Activity activity;
    private ApartItemSelectListener listener;
    private List<CommonTypeEntity> apartments;
    private CommonTypeEntity selectedApart;
    private ListView listView;
    private ApartmentListAdapter adapter;

    View maskView;

    public ApartListPopup(Activity activity, int width, int height, List<CommonTypeEntity> apartments, CommonTypeEntity currentSelected) {
        super(activity);
        this.activity = activity;
        this.apartments = apartments;
        this.selectedApart = currentSelected;

        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_popup_apart_list, null);
        listView = (ListView) contentView.findViewById(R.id.apart_list);
        maskView = contentView.findViewById(R.id.half_transparent_mask);

        adapter = new ApartmentListAdapter(this.activity, currentSelected);
        listView.setAdapter(adapter);
        adapter.setStates(apartments);

        setContentView(contentView);
        setWidth(width);
        setHeight(height);
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        // A transparent ColorDrawable gives the window a non-null background, which older
        // PopupWindow versions need before outside touches or the back key dismiss it.
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);
        bindListeners();
    }

    private void bindListeners() {
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a listener a row tap does nothing, not even dismiss; position is the row
                // index in the adapter.
                if (listener != null) {
                    listener.onItemSelected(view, position);
                    dismiss();
                }
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    public void toggle(View anchor) {
        if (!isShowing()) {
            showAsDropDown(anchor, 0, 0);
            update();
        } else {
            dismiss();
        }
    }

    public void setListener(ApartItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // On API 24 and up the popup is placed with showAtLocation in screen coordinates. y is the
        // anchor's top plus its height plus yoff, while xoff becomes an absolute x from the
        // screen's left edge rather than an offset from the anchor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // On API 25 only, the height is also cut to the space below the anchor and stays
            // changed for later shows. For example, screen 1920, anchor top 300, anchor height 100
            // and yoff 0 give a height of 1520 and a y of 400.
            if (Build.VERSION.SDK_INT == 25) {
                WindowManager wm = (WindowManager) getContentView().getContext().getSystemService(Context.WINDOW_SERVICE);
                int screenHeight = wm.getDefaultDisplay().getHeight();
                setHeight(screenHeight - location[1] - anchor.getHeight() - yoff);
            }
            showAtLocation(anchor, Gravity.NO_GRAVITY, xoff, location[1] + anchor.getHeight() + yoff);
        } else {
            super.showAsDropDown(anchor, xoff, yoff);
        }
    }

    public interface ApartItemSelectListener {
        void onItemSelected(View v, int position);
    }
}
