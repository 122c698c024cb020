/*
 * Draws a four-column table of room payment options, one row per RoomPayEntity. Each row shows the
 * pay type name, then rent, deposit and service fee, each formatted with room_min_rent_02.
 * setDataList stores the list and its row count and asks for a new layout. onMeasure sets the
 * height to one row height per item and splits the width into four equal columns. onDraw then
 * writes each row's text centred in its column, with a white line under it.
 */
package com.velvetec.main.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.velvetec.main.R;
import com.velvetec.main.common.util.ScreenUtils;
import com.velvetec.main.mvp.home.entity.RoomPayEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能说明：优惠房费表
 */
public class BenefitTableView extends View{

    /**
     *  相关文字尺寸
     */
    private int textSize = ScreenUtils.dpToPx(getContext(),12);

    private int width;

    private int columnWidth;

    /**
     * Horizontal start of the table; no code in this class sets it to anything but 0.
     */
    private float offsetX;

    /**
     * Field initializers run after View's constructor has stored the context, so getContext can be
     * used here; each row is 34 dp tall.
     */
    private int rowHeight = ScreenUtils.dpToPx(getContext(),34);

    private Paint linePaint;

    /**
     * Running top of the current row during onDraw. It is reset to 0 after each pass so the next
     * draw starts from the top again.
     */
    private float offsetY;

    private Paint textPaint;

    private int height;

    private Paint fillPaintA;

    private Paint fillPaintB;

    private Paint fillPaintC;

    /**
     * Row count taken in setDataList; onDraw and onMeasure use it instead of dataList.size().
     */
    private int itemCount;

    private List<RoomPayEntity> dataList;


    /**
     * 空构造，java代码创建使用
     * @param context
     */
    public BenefitTableView(Context context) {
        this(context, null);
    }

    /**
     * 构造函数，XML时使用
     * @param context
     * @param attrs
     */
    public BenefitTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint = new Paint();
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(1.0f);
        linePaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);

        fillPaintA = new Paint();
        fillPaintA.setColor(Color.WHITE);
        fillPaintA.setStyle(Paint.Style.FILL);
        fillPaintA.setAntiAlias(true);
        fillPaintB = new Paint();
        fillPaintB.setColor(Color.WHITE);
        fillPaintB.setStyle(Paint.Style.FILL);
        fillPaintB.setAntiAlias(true);
        fillPaintC = new Paint();
        fillPaintC.setColor(Color.WHITE);
        fillPaintC.setStyle(Paint.Style.FILL);
        fillPaintC.setAntiAlias(true);
        dataList = new ArrayList<>();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        for (int i = 0; i < itemCount; i++) {
            RoomPayEntity table = dataList.get(i);
            if (table == null){
                continue;
            }
            // Text is centre-aligned, so x is the column centre: with columnWidth 270 the columns
            // centre at 135, 405, 675 and 945. The baseline sits half a text size below the row's
            // middle, using integer halves, so rowHeight 68 and textSize 24 put the first baseline
            // at 46.
            canvas.drawText(dataList.get(i).getPayTypeName()+"", offsetX + columnWidth/2, offsetY + rowHeight/2 + textSize / 2, textPaint);
            canvas.drawText(String.format(getContext().getString(R.string.room_min_rent_02), table.getPayRent()+""), offsetX + columnWidth*3/2, offsetY + rowHeight/2 + textSize / 2, textPaint);
            canvas.drawText(String.format(getContext().getString(R.string.room_min_rent_02), table.getPayDeposit()+""), offsetX + columnWidth*5/2, offsetY + rowHeight/2 + textSize / 2, textPaint);
            canvas.drawText(String.format(getContext().getString(R.string.room_min_rent_02), table.getServiceFee()+""), offsetX + columnWidth*7/2, offsetY + rowHeight/2 + textSize / 2, textPaint);
            // The separator's position comes from the loop index: the bottom edge of row i.
            canvas.drawLine(0, rowHeight*(i+1), width, rowHeight*(i+1), linePaint);
            offsetY += rowHeight;
        }
        //恢复offsetX、Y的数据
        offsetX = 0;
        offsetY = 0;
        canvas.restore();
    }

    /**
     * 根据屏幕大小自动测量View
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // With no items the height keeps its last value, which is 0 before any data arrives; three
        // rows of 68 px give 204.
        if(itemCount!=0) {
            height = rowHeight*itemCount;
        }
        // Each column is a quarter of the width, rounded down: 1080 px gives 270.
        columnWidth = width/4;
        // Replaces the size from super.onMeasure, so the height does not follow the parent's
        // height spec.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    public void setDataList(List<RoomPayEntity> data) {
        dataList = data;
        // The caller's list is kept, and later changes to it are not counted until setDataList
        // runs again. requestLayout measures the new height before the table is drawn again.
        itemCount = dataList.size();
        requestLayout();
        invalidate();
    }

}
