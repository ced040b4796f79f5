/*
 * A horizontal two-thumb slider that picks a sub-range of 0 to maxValue. Positions are the pixel
 * offsets of the thumbs' left edges (startX, endX), mapped linearly to values over viewWidth -
 * thumbWidth. Touch drags turn pixels into values and notify the RangeListener. setRange stores
 * values and sets dirty, so the next onDraw turns them back into pixels once viewWidth is known
 * from onLayout.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;

/**
 * 双滑块范围选择控件，取值范围 0 到 maxValue
 */
public class RangeChooseView extends View {

    /**
     * Drawn for both thumbs; its size sets thumbWidth and thumbHeight, which in turn fix the bar
     * geometry and the measured size.
     */
    private Bitmap thumbBitmap;
    // 背景色、选中色以及控件宽高
    private int backgroundColor, selectedColor, viewWidth, viewHeight;
    // 选中段、右侧段和左侧段的绘制区域
    private RectF selectedRect, rightRect, backgroundRect;
    // 画笔
    private Paint paint;
    // 滑块高度、滑动条高度及其上下边界
    private int thumbHeight, barHeight, barTop, barBottom;
    // 限制的最大值，也就是滑动的资源图片到最右边时的值 并不是坐标
    private int maxValue = 0;
    // 滑块的宽度
    private int thumbWidth;
    // 获取左右两个图的左边的坐标
    private float startX, endX;
    // 当前值
    private float startValue, endValue;
    // 选择滑动的哪一个滑块 1:左边 2:右边
    private int activeThumb = -1;
    // 回调
    private RangeListener rangeListener;
    // 左右两个滑块中心的横坐标
    private float leftCenter, rightCenter;
    /**
     * 为 true 时在下次绘制前按当前值重新计算滑块位置
     */
    private boolean dirty;

    public RangeChooseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 获取一些属性
        readAttributes(attrs, context);
    }

    public RangeChooseView(Context context) {
        this(context, null);
    }

    public RangeChooseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * 主要读取一些属性：颜色...
     */
    private void readAttributes(AttributeSet attrs, Context context) {
        // Creates the paint, bitmap and rects that onMeasure and onDraw use; a view made in code,
        // with no attributes, takes the default of each.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.RangeChooseView);
        // 控件的背景颜色 没被选中前的
        backgroundColor = array.getColor(0, context.getResources().getColor(R.color.range_chose_view_bg));
        // 选中范围的颜色
        selectedColor = array.getColor(1, Color.parseColor(AppGlobals.appSetting.variableColorNor));
        // 最大值，也就是说图片滑到最右的那个值
        maxValue = array.getInt(6, 100);

        // 通过id得到图片的bitmap
        thumbBitmap = BitmapFactory.decodeResource(this.getResources(), array.getResourceId(5,
                R.drawable.slider_thumb));

        // 获取bar高度
        barHeight = (int) array.getDimension(3, (int) (getResources().getDisplayMetrics().density * 20));
        // 回收array
        array.recycle();

        // initDrawing reads the thumb bitmap's size, so it must run after the bitmap is decoded.
        initDrawing();
    }


    private void initDrawing() {
        paint = new Paint();

        // 滑块的宽高
        thumbWidth = thumbBitmap.getWidth();
        thumbHeight = thumbBitmap.getHeight();

        // startX and endX are still 0 here, so both thumbs start overlapped at the left end.
        leftCenter = startX + thumbWidth / 2;
        rightCenter = endX + thumbWidth / 2;
        // Centers the bar vertically on the thumb: a thumb height of 60 and a bar height of 20
        // give a bar from 20 to 40.
        barTop = thumbHeight / 2 - barHeight / 2;
        barBottom = thumbHeight / 2 + barHeight / 2;

        backgroundRect = new RectF();
        rightRect = new RectF();
        selectedRect = new RectF();
    }

    // MeasureSpec决定了一个View对它的尺寸的要求和这个View父容器给予的建议和要求，所以它由size和mode两部分组成
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 宽
        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        // 高
        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        int width = specSizeWidth;
        int height = specSizeHeight;
        // EXACTLY is raised to at least two thumb widths, AT_MOST is set to the smaller of the
        // parent limit and two thumb widths, and UNSPECIFIED keeps the spec size. The height is at
        // least the thumb height, and exactly the thumb height under AT_MOST.
        if (specModeWidth == MeasureSpec.EXACTLY) {
            width = Math.max(specSizeWidth, (thumbWidth * 2));
        } else if (specModeWidth == MeasureSpec.AT_MOST) {
            width = Math.min(specSizeWidth, (thumbWidth * 2));
        }
        if (specModeHeight == MeasureSpec.EXACTLY) {
            height = Math.max(specSizeHeight, (thumbHeight));
        } else if (specModeHeight == MeasureSpec.AT_MOST) {
            height = thumbHeight;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Cached for the pixel-to-value mapping, whose travel is viewWidth - thumbWidth.
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        paint.setAntiAlias(true);
        paint.setStrokeWidth(barHeight);

        // 先画背景条
        paint.setColor(backgroundColor);

        // 重置位置数值
        if (dirty) {
            // Turns values from setRange into pixels. Width 500, thumb 40 and maxValue 100 give a
            // travel of 460, so a start value of 25 puts startX at 115 and leftCenter at 135.
            startX = (float) startValue * (viewWidth - thumbWidth) / maxValue;
            endX = (float) endValue * (viewWidth - thumbWidth) / maxValue;
            leftCenter = startX + thumbWidth / 2;
            rightCenter = endX + thumbWidth / 2;
        }

        // 画左边
        backgroundRect.set(0, barTop, leftCenter, barBottom);
        // The unselected color runs from the left edge to the left thumb's center and from the
        // right thumb's center to the right edge, with the selected color between them. The thumbs
        // are drawn last, so they cover the joins.
        canvas.drawRoundRect(backgroundRect, (float) 10.0, (float) 10.0, paint);
        // 画右边
        rightRect.set(rightCenter, barTop, viewWidth, barBottom);
        canvas.drawRoundRect(rightRect, (float) 10.0, (float) 10.0, paint);
        // 画选择条
        selectedRect.set(leftCenter, barTop, rightCenter, barBottom);
        paint.setColor(selectedColor);
        canvas.drawRect(selectedRect, paint);
        // 画slider图
        canvas.drawBitmap(thumbBitmap, startX, 0, null);
        canvas.drawBitmap(thumbBitmap, endX, 0, null);

        // Later frames keep the touch-driven positions until setRange marks the values dirty
        // again.
        dirty = false;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                float touchX = event.getX();
                // Picks the thumb whose left edge is nearer the finger. Ties go to the right
                // thumb, so when both overlap at 0 the right one moves and the range can open.
                if (Math.abs(touchX - startX) < Math.abs(touchX - endX)) {
                    activeThumb = 1;
                } else {
                    activeThumb = 2;
                }
                break;

            case MotionEvent.ACTION_MOVE:

                // The finger x becomes the thumb's left edge, not its center.
                float x = event.getX();
                if (activeThumb == 1) {
                    // A drag past the other thumb is ignored rather than clamped, which leaves the
                    // thumb where it last was and keeps startX at or below endX.
                    if (x > endX) {
                        return true;
                    }
                    startX = x;

                    if (startX < 0) {
                        startX = 0;
                    }
                    if (startX > viewWidth - thumbWidth) {
                        startX = viewWidth - thumbWidth;
                    }

                    leftCenter = startX + thumbWidth / 2;
                } else {
                    if (x < startX) {
                        return true;
                    }

                    endX = x;
                    if (endX < 0) {
                        endX = 0;
                    }
                    if (endX > viewWidth - thumbWidth) {
                        endX = viewWidth - thumbWidth;
                    }

                    rightCenter = endX + thumbWidth / 2;
                }
                // Turns pixels back into float values: startX 115 over a travel of 460 with
                // maxValue 100 gives 25.
                startValue = startX * maxValue / (viewWidth - thumbWidth);
                endValue = endX * maxValue / (viewWidth - thumbWidth);

                if (rangeListener != null) {
                    rangeListener.onRangeChanged(startValue, endValue);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Recomputes and reports again on finger up, so a tap with no move still reports
                // the current range.
                startValue = startX * maxValue / (viewWidth - thumbWidth);
                endValue = endX * maxValue / (viewWidth - thumbWidth);
                if (rangeListener != null) {
                    rangeListener.onRangeChanged(startValue, endValue);
                }
                break;
        }
        // Returning true claims the gesture, so the MOVE and UP events arrive here.
        return true;
    }

    public float getStart() {
        return startValue;
    }

    public float getEnd() {
        return endValue;
    }

    /**
     * 设置范围
     */
    public void setRange(int startValue, int endValue) {
        // Out-of-range or reversed input is dropped silently, and accepted values trigger no
        // listener call.
        if (startValue < 0 || startValue > maxValue || endValue < 0 || endValue > maxValue
                || endValue < startValue) {
            return;
        }
        this.startValue = startValue;
        this.endValue = endValue;
        dirty = true;
        // postInvalidate lets this be called from a non-UI thread.
        postInvalidate();
    }

    public void setOnRangeChooselistener(RangeListener l) {
        rangeListener = l;
    }

    public interface RangeListener {
        void onRangeChanged(float startValue, float endValue);
    }
}
