/*
 * EditText that keeps a clear icon in its right compound-drawable slot and empties the field when
 * the icon is tapped. A text change shows the icon when the view is enabled and holds text.
 * Gaining focus shows it when there is text, and losing focus hides it. Text and focus events are
 * also passed to optional listeners. A tap calls setText(""), whose text change hides the icon,
 * then tells the clear listener. While disabled, setRightCompoundDrawable can put another drawable
 * in the same slot.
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
public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {

	/**
	 * 焦点状态改变接口
	 */
	public interface OnFocusStateChangeListener {
		void onFocusStateChanged(View v,boolean isHasFouce);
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
		void onBeforeTextChanged(CharSequence s, int start, int count, int after);
		void onTextChanged(CharSequence s, int start, int before, int count);
	}

	private Drawable clearDrawable;
	private OnClearTextListener clearListener;
	private OnFocusStateChangeListener focusStateListener;
	private OnTextChangeListener textChangeListener;
	private boolean focused;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {

		// A right drawable given in XML becomes the clear icon, otherwise ic_input_clear. It gets
		// 20 dp bounds because setCompoundDrawables draws each drawable with its own bounds.
		clearDrawable = getCompoundDrawables()[2];

		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(R.drawable.ic_input_clear);
		}

		clearDrawable.setBounds(0, 0, ScreenUtils.dpToPx(getContext(),20), ScreenUtils.dpToPx(getContext(),20));
		// Sets the starting state here; text set during inflation was handled before clearDrawable
		// existed.
		setClearDrawableVisiable(isEnabled() && getText().length() > 0);
		setOnFocusChangeListener(this);
		// The anonymous watcher sends before and after events to this class's own TextWatcher
		// methods, which pass them to textChangeListener.
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				ClearEditText.this.beforeTextChanged(s, start, count, after);
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The view's own onTextChanged hook already receives this call.
			}

			@Override
			public void afterTextChanged(Editable s) {
				ClearEditText.this.afterTextChanged(s);
			}
		});
	}

	@Override
	public void afterTextChanged(Editable s) {
		if(textChangeListener!=null){
			textChangeListener.onAfterTextChanged(s);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		if(textChangeListener!=null){
			textChangeListener.onBeforeTextChanged(s, start, count, after);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		focused = hasFocus;
		if (hasFocus) {
			setClearDrawableVisiable(getText().length() > 0);
		} else {
			setClearDrawableVisiable(false);
		}
		if(focusStateListener!=null){
			focusStateListener.onFocusStateChanged(v, hasFocus);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// TextView can call this hook from its own constructor, before init has set clearDrawable.
		// Returning keeps an XML right drawable in place for init to pick up.
		if (clearDrawable == null) {
			return;
		}
		// Unlike the focus handler, this does not look at focus, so setting text on an unfocused,
		// enabled view also shows the icon.
		setClearDrawableVisiable(isEnabled() && s.length() > 0);
		if(textChangeListener!=null){
			textChangeListener.onTextChanged(s, start, before, count);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// The hit area runs from where the right padding block begins, which includes the
		// drawable, to the inner edge of plain padding. With width 600, totalPaddingRight 80 and
		// paddingRight 20, it accepts 520 < x < 580. Checking the slot means a hidden icon can't
		// be tapped, and the enabled check stops a drawable set through setRightCompoundDrawable
		// from clearing the text.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			boolean isClean = (event.getX() > (getWidth() - getTotalPaddingRight()))
					&& (event.getX() < ((getWidth() - getPaddingRight())));
			if (isClean&&isEnabled()) {
				this.setText("");
				if(clearListener!=null){
					clearListener.onTextCleared("");
				}
			}
		}
		// The event still reaches EditText, so its usual tap handling such as cursor placement and
		// focus continues.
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
		}else{
			rightDrawable = null;
		}

		// Only the right slot changes; the left, top and bottom drawables are passed back as they
		// are.
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], rightDrawable,
				getCompoundDrawables()[3]);
	}

	public void setOnClearTextListener(OnClearTextListener l){
		this.clearListener=l;
	}

	public void setOnFocusStateChangeListener(OnFocusStateChangeListener l){
		this.focusStateListener=l;
	}

	public void setOnTextChangeListener(OnTextChangeListener l){
		this.textChangeListener=l;
	}

	/**
	 * 设置显示的图标（仅在不可编辑时生效）
	 * @param clearDrawable
	 */
	public void setRightCompoundDrawable(Drawable clearDrawable){
		// Acts only while disabled. The drawable gets its intrinsic bounds, and null empties the
		// slot. It stays until a text or focus change rewrites the slot through
		// setClearDrawableVisiable.
		if(isEnabled())return;
		if(clearDrawable!=null){
			clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),
					clearDrawable.getIntrinsicHeight());
		}
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], clearDrawable,
				getCompoundDrawables()[3]);

	}
}
