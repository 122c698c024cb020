/*
 * EditText with a tap-to-clear icon in its right compound-drawable slot, shown only while the
 * field is focused and holds text. Focus changes set the icon's visibility and record focus in a
 * field. onTextChanged reads that field, so text changes update the icon only while focused. Text
 * and focus events are passed to optional listeners, and a tap on the icon empties the field and
 * tells the clear listener. Unlike ClearEditText, no step checks isEnabled, and init sets no
 * starting visibility.
 */
package com.velvetec.main.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.velvetec.main.R;
import com.velvetec.main.common.util.ScreenUtils;

@SuppressLint("AppCompatCustomView")
public class ClearFouseEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {

	/**
	 * 焦点状态改变接口
	 */
	public interface OnFocusStateChangeListener {
		void onFocusStateChanged(View v, boolean isHasFouce);
	}

	/**
	 * 清空文本接口
	 */
	public interface OnClearTextListener {
		void onTextCleared(CharSequence text);
	}

	/**
	 * 输入框文字改变接口
	 */
	public interface OnTextChangeListener {
		void onAfterTextChanged(Editable s);

		void onBeforeTextChanged(CharSequence s, int start, int count,
								 int after);

		void onTextChanged(CharSequence s, int start, int before,
								 int count);
	}

	private Drawable clearDrawable;
	private OnClearTextListener clearListener;
	private OnFocusStateChangeListener focusStateListener;
	private OnTextChangeListener textChangeListener;
	private boolean focused;

	public ClearFouseEditText(Context context) {
		this(context, null);
	}

	public ClearFouseEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearFouseEditText(Context context, AttributeSet attrs,
							  int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {

		// A right drawable from XML becomes the clear icon, otherwise ic_input_clear, given 20 dp
		// bounds because setCompoundDrawables draws with each drawable's own bounds. Whatever the
		// right slot holds after inflation stays until the first focus change or focused text
		// change.
		clearDrawable = getCompoundDrawables()[2];

		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(R.drawable.ic_input_clear);
		}

		clearDrawable.setBounds(0, 0, ScreenUtils.dpToPx(getContext(),20), ScreenUtils.dpToPx(getContext(),20));
		setOnFocusChangeListener(this);
		// onTextChanged already overrides the TextView hook, so the watcher forwards only the
		// before/after callbacks.
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				ClearFouseEditText.this.beforeTextChanged(s, start, count, after);
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				ClearFouseEditText.this.afterTextChanged(s);
			}
		});
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (textChangeListener != null) {
			textChangeListener.onAfterTextChanged(s);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {
		if (textChangeListener != null) {
			textChangeListener.onBeforeTextChanged(s, start, count, after);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Stored before the visibility update so that onTextChanged sees the current focus state.
		focused = hasFocus;
		if (hasFocus) {
			setClearDrawableVisiable(getText().length() > 0);
		} else {
			setClearDrawableVisiable(false);
		}
		if (focusStateListener != null) {
			focusStateListener.onFocusStateChanged(v, hasFocus);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// focused starts false, which also covers calls TextView makes from its constructor before
		// init runs; the slot is left alone until the view gains focus.
		if(focused) {
			setClearDrawableVisiable(s.length() > 0);
		}
		if (textChangeListener != null) {
			textChangeListener.onTextChanged(s, start, before, count);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP
				&& getCompoundDrawables()[2] != null) {
			// Same hit area as ClearEditText, between width − totalPaddingRight and width −
			// paddingRight, and only while the right slot holds a drawable; no enabled check is
			// made here.
			boolean isClean = (event.getX() > (getWidth() - getTotalPaddingRight()))
					&& (event.getX() < ((getWidth() - getPaddingRight())));
			if (isClean) {
				// setText("") runs onTextChanged first; if the view is focused, that hides the
				// icon before the clear listener is called.
				this.setText("");
				if (clearListener != null) {
					clearListener.onTextCleared("");
				}
			}
		}
		// Passing the event on keeps EditText's own tap handling.
		return super.onTouchEvent(event);
	}

	/**
	 * 设置右边按钮可见性
	 * 
	 * @param visiable
	 */
	public void setClearDrawableVisiable(boolean visiable) {

		Drawable rightDrawable;
		if (visiable) {
			rightDrawable = clearDrawable;
		} else {
			rightDrawable = null;
		}

		// Only the right slot is replaced; the other three drawables are passed back unchanged.
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], rightDrawable,
				getCompoundDrawables()[3]);
	}

	public void setOnClearTextListener(OnClearTextListener l) {
		this.clearListener = l;
	}

	public void setOnFocusStateChangeListener(OnFocusStateChangeListener l) {
		this.focusStateListener = l;
	}

	public void setOnTextChangeListener(OnTextChangeListener l) {
		this.textChangeListener = l;
	}

}
