/*
 * A 3x3 grid view that records the order in which the finger passes over cells. Touch events add
 * each newly hit cell to an ordered list. On lift a copy of the list goes to the listener. onDraw
 * paints lines between consecutive cells, a line from the last cell to the finger while drawing,
 * and a dot for every cell. The listener can call showError or clearPattern from inside its
 * callback, and the redraw at the end of the touch handler picks the change up.
 */
package com.velvetec.main.common.lockpattern.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velvetec.main.R;
import com.velvetec.main.common.lockpattern.util.PatternUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码九宫格：手指依次划过的点组成手势，抬起时交给 OnPatternListener
 */
public class LockPatternView extends View {

    /**
     * 九宫格中的一个点，index 为 0~8（行 * 3 + 列）
     */
    public static class Cell {
        /**
         * Cells have no equals method, so list lookups compare identity; this works because
         * hitCell always returns the instances stored in the cells array.
         */
        private final int row;
        private final int column;

        Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getIndex() {
            return row * 3 + column;
        }
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternDetected(List<Cell> pattern);
    }

    private final Cell[][] cells = new Cell[3][3];
    /**
     * Hit cells in the order they were touched, each at most once.
     */
    private final List<Cell> pattern = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;
    /**
     * True from touch-down until lift or cancel; only then is the line to the finger drawn.
     */
    private boolean drawing;
    private boolean error;
    /**
     * Last touch position, read by addHit and by the trailing line in onDraw.
     */
    private float touchX;
    private float touchY;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                cells[row][column] = new Cell(row, column);
            }
        }
        // Line width of 4dp, converted with the screen density.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    /**
     * 清除已绘制的手势
     */
    public void clearPattern() {
        pattern.clear();
        error = false;
        invalidate();
    }

    /**
     * 以错误颜色显示当前手势
     */
    public void showError() {
        error = true;
        invalidate();
    }

    private float cellSize() {
        // Cells are square and sized from the smaller padded dimension; a 300x450 view with no
        // padding gets 100px cells.
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        // Centres the grid horizontally in any leftover width; with 300px width and 100px cells,
        // gridLeft is 0 and column 1 is centred at 150.
        float gridLeft = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - cellSize() * 3) / 2;
        return gridLeft + cellSize() * (column + 0.5f);
    }

    private float centerY(int row) {
        // For the same 300x450 view the grid is centred vertically: gridTop is (450 - 300) / 2 =
        // 75, so row 0 is centred at 125.
        float gridTop = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - cellSize() * 3) / 2;
        return gridTop + cellSize() * (row + 0.5f);
    }

    private Cell hitCell(float x, float y) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                // Each cell counts as hit within cellSize/3 of its centre, about 33px for 100px
                // cells; the first match in row order is returned.
                if (PatternUtils.isHit(x, y, cellSize() / 3, centerX(column), centerY(row), 0)) {
                    return cells[row][column];
                }
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled view ignores touches and lets them pass to its parent.
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch starts a new pattern and clears any error colour left from the
                // previous attempt.
                clearPattern();
                drawing = true;
                if (listener != null) {
                    listener.onPatternStart();
                }
                addHit();
                break;
            case MotionEvent.ACTION_MOVE:
                addHit();
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                addHit();
                // A tap that hits no cell reports nothing; the listener gets a copy, so later
                // clears do not change the list it holds.
                if (!pattern.isEmpty() && listener != null) {
                    listener.onPatternDetected(new ArrayList<>(pattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                // A cancelled gesture is dropped without notifying the listener.
                clearPattern();
                break;
        }
        // Redraws on every event so the trailing line follows the finger.
        invalidate();
        return true;
    }

    private void addHit() {
        Cell cell = hitCell(touchX, touchY);
        // Only cells actually touched are added; a cell lying between two visited cells is not
        // filled in, and revisits are ignored.
        if (cell != null && !pattern.contains(cell)) {
            pattern.add(cell);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int normal = getResources().getColor(R.color.gesture_normal);
        // In error state the error colour replaces the selected colour for both lines and dots.
        int selected = getResources().getColor(error ? R.color.gesture_error : R.color.gesture_selected);
        paint.setColor(selected);
        // Starts at 1 so each segment joins a cell to the one before it.
        for (int i = 1; i < pattern.size(); i++) {
            Cell from = pattern.get(i - 1);
            Cell to = pattern.get(i);
            canvas.drawLine(centerX(from.column), centerY(from.row), centerX(to.column), centerY(to.row), paint);
        }
        if (drawing && !pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, paint);
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                paint.setColor(pattern.contains(cells[row][column]) ? selected : normal);
                // Dot radius is one sixth of the cell, about 16.7px for 100px cells.
                canvas.drawCircle(centerX(column), centerY(row), cellSize() / 6, paint);
            }
        }
    }
}
