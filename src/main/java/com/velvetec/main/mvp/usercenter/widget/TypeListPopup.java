/*
 * Popup that shows types in a grid built from a supplied list and reports the tapped cell. The
 * constructor inflates the layout, fills a LeisureTypeAdapter with the list and current selection,
 * then wires listeners. toggle shows the popup as a drop-down under an anchor, or dismisses it if
 * it is already showing. A mask tap dismisses it, and a cell tap notifies the listener and then
 * closes the popup.
 */
package com.velvetec.main.mvp.usercenter.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.velvetec.main.R;
import com.velvetec.main.mvp.usercenter.adapter.LeisureTypeAdapter;
import com.velvetec.main.mvp.home.entity.CommonTypeEntity;
import com.velvetec.main.widget.MeasureGridView;

import java.util.List;

/**
 * 类别选择
 */

public class TypeListPopup extends PopupWindow {

    private Activity activity;
    private TypeItemSelectListener listener;
    private List<CommonTypeEntity> types;
    private CommonTypeEntity selectedType;

    private MeasureGridView gridView;
    private LeisureTypeAdapter adapter;
    View maskView;

    public TypeListPopup(Activity activity, int width, int height, List<CommonTypeEntity> types, CommonTypeEntity currentSelected) {
        super(activity);
        this.activity = activity;
        this.types = types;
        this.selectedType = currentSelected;

        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_popup_type_list, null);
        gridView = (MeasureGridView) contentView.findViewById(R.id.type_list);
        maskView = contentView.findViewById(R.id.half_transparent_mask);

        adapter = new LeisureTypeAdapter(this.activity, currentSelected);
        gridView.setAdapter(adapter);
        adapter.setStates(types);

        setContentView(contentView);
        setWidth(width);
        setHeight(height);
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        // A transparent ColorDrawable gives the window a non-null background, which older
        // PopupWindow versions need before outside touches dismiss it.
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

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener set, a cell tap neither reports nor dismisses; position is the
                // cell's index in the adapter.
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
            // showAsDropDown is not overridden here, so placement uses the platform's default
            // drop-down positioning relative to the anchor.
            showAsDropDown(anchor, 0, 0);
            update();
        } else {
            dismiss();
        }
    }

    public void setListener(TypeItemSelectListener listener) {
        this.listener = listener;
    }

    public interface TypeItemSelectListener {
        void onItemSelected(View v, int position);
    }
}
