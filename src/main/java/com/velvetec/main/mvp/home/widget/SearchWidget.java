/*
 * Builds a horizontal search bar from a layout and forwards its events to the one callback given
 * to setSearchWidgetOperationCallBack. The events are the back icon, the submit text, the keyboard
 * search action, and a notice whenever the input becomes empty. Events that arrive before a
 * callback is set are dropped. getSearchContent and setSearchContent read and write the same input
 * field.
 */
package com.velvetec.main.mvp.home.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvetec.main.R;

/**
 * 搜索栏：返回、房间号输入框、搜索按钮。点搜索或键盘的搜索键提交，清空输入时回到热门房源
 */
public class SearchWidget extends LinearLayout {
    private EditText contentEdit;
    private SearchWidgetCallback callback;

    public interface SearchWidgetCallback {
        void onSearchSubmit();

        void onHotTabShown();

        void onBackClick();
    }

    public SearchWidget(Context context) {
        this(context, null);
    }

    public SearchWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.color.toolbar_color_one);
        // Inflating with attachToRoot true puts the layout's views directly inside this
        // LinearLayout, which is why the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.home_search_widget, this, true);
        contentEdit = (EditText) findViewById(R.id.et_search_content);
        findViewById(R.id.iv_search_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onBackClick();
                }
            }
        });
        findViewById(R.id.tv_search_submit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onSearchSubmit();
                }
            }
        });
        contentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed. Returning false for other actions, or
                // when no callback is set, leaves them to the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && callback != null) {
                    callback.onSearchSubmit();
                    return true;
                }
                return false;
            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This fires each time the text ends up empty, whether the user deleted it or
                // setSearchContent("") cleared it, so code that clears the field also triggers
                // onHotTabShown.
                if (s.length() == 0 && callback != null) {
                    callback.onHotTabShown();
                }
            }
        });
    }

    public void setSearchWidgetOperationCallBack(SearchWidgetCallback callback) {
        this.callback = callback;
    }

    public String getSearchContent() {
        // Leading and trailing blanks are removed, so " 101 " yields "101", and a field of only
        // spaces yields an empty string.
        return contentEdit.getText().toString().trim();
    }

    public void setSearchContent(String content) {
        contentEdit.setText(content);
    }
}
