/*
 * Draws a text label that follows a seek bar's thumb. Before each draw, a pre-draw listener reads
 * the measured size, rebuilds the paint and recomputes pixels per progress unit from the maxValue
 * attribute. setProgress stores the value and text and invalidates the view; drawLabel then places
 * the text, clamped inside the side padding.
 */
package com.zendevo.zendevo.module.setting.view;

import com.zendevo.cloudipc.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.zendevo.zendevo.AppGlobals;

/**
 * seekbar上显示text值的TextView.
 *
 */
public class SeekbarTextView extends View {

    private final String tag = SeekbarTextView.class.getSimpleName();

    private int progress = 0;// seekbar上当前显示值
    private String text = ""; // seekbar上当前显示的文字

    private Paint paint;
    private int viewWidth;
    private int viewHeight;
    private int maxValue = 100;
    private int textSize = 12; // dp值
    /**
     * Example: width 220, padding 10 and maxValue 100 give 2.0 px per unit.
     */
    private double scale; // 刻度值和view上坐标的换算率
    private float padding; // view两边的间距
    private int textColor;
    private Context context;

    public SeekbarTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Without attributes, textColor stays 0 (transparent), padding stays 0 and maxValue stays
        // 100.
        if (context != null && attrs != null) {
            textColor = Color.parseColor(AppGlobals.appSetting.variableColorNor);

            padding = 10;

            // 读取xml中配置的属性值:刻度分成多少段
            TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.Seekbar_textview_style);
            maxValue = t.getInt(0, 100);
            t.recycle();
        }

        registerPreDrawListener();

    }

    /**
     * 在控件绘制前获取尺寸并初始化画笔。
     */
    private void registerPreDrawListener() {
        ViewTreeObserver vto = getViewTreeObserver();
        // Runs before every draw and returns true so drawing continues.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                viewHeight = getMeasuredHeight();
                viewWidth = getMeasuredWidth();

                initPaint();
                computeScale();

                return true;
            }
        });
    }

    /**
     * 初始化paint画笔.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setTextSize(dpToPx(context, textSize));
        paint.setTextAlign(Paint.Align.CENTER);// 文字居中
        paint.setColor(textColor);
    }

    private void computeScale() {
        scale = (double) (viewWidth - 2 * padding) / maxValue;
    }

    /**
     * 绘制文字值，跟随游标移动.
     */
    private void drawLabel(Canvas canvas) {
        float textWidth = paint.measureText(text);

        // Example: progress 50 at scale 2 gives 95. At progress 100, drawX is 195; with a 40 px
        // text in a 220 px view, 195+20 > 210, so it shifts to 190.
        float drawX = (float) (progress * scale) - 5; // 向左便宜即左边留需要画text
        if (drawX + textWidth / 2 > viewWidth - padding) { // 若游标的text超过控件的右边
            drawX -= drawX + textWidth / 2 - (viewWidth - padding);// 往左移，使右边顶上
        }
        if (drawX + padding < textWidth / 2) { // 若游标的text会超过控件的左边
            drawX += textWidth / 2 - (drawX + padding);// 往右移，使左边顶上
        }

        // The translate makes drawX count from the left padding. The baseline sits at the view's
        // bottom edge.
        canvas.translate(padding, 0);
        canvas.drawText(text, drawX, viewHeight, paint);

    }

    /**
     * 重写ondraw方法.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        drawLabel(canvas);
        super.onDraw(canvas);
    }

    /**
     * 设置当前进度游标.
     */
    public void setProgress(int percent, String text) {
        this.progress = percent;
        this.text = text;

        // 刷新自己的视图
        invalidate();
    }

    /**
     * Rounds to the nearest pixel: 12 dp at density 2.0 gives 24.5, which becomes 24.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
