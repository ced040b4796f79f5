/*
 * Lets the user drag the two endpoints of a line over an image and draws a direction arrow across
 * the line's midpoint. The height is forced to width × 0.625, and onSizeChanged records the bounds
 * that touch handling keeps the endpoints inside. Touch events move whichever endpoint was
 * pressed, refuse positions that bring the ends too close, and hide the arrow until the finger
 * lifts. onDraw then draws the line and the endpoint rings, plus one perpendicular arrow chosen by
 * drawArrows when arrowMode is nonzero. point1, point2 and point4 are mutable objects that the
 * getters expose and the setters replace.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.zendevo.cloudipc.R;

/**
 * 越线检测控件
 */
public class CrossLineDetectionView extends ImageView {
    /**
     * Endpoint ring radius in px (6 dp); together with strokeWidth it sets the drag border and the
     * minimum spacing between endpoints.
     */
    int circleRadius;
    Point point1;  //端点一
    Point point2;  //端点二
    /**
     * Recomputed on each arrow draw; it is null until the first draw with arrows on.
     */
    Point point3;  //连线中点
    /**
     * Reference point that drawArrows uses to choose which side of the line the arrow points to;
     * it keeps its value between draws.
     */
    Point point4;
    double aspectRatio = 0.625; //视图宽高比
    /**
     * 0 when no endpoint is grabbed, or 1 or 2 for the endpoint chosen on ACTION_DOWN and moved by
     * ACTION_MOVE.
     */
    int selectedPoint = 0;
    float downX; //手指点击X坐标
    float downY;  //手指点击Y坐标
    float moveX;  //手指滑动X坐标
    float moveY;  //手指滑动Y坐标
    int strokeWidth;  //端点圆圈线条粗细
    private Context context;
    private Paint linePaint;  //连接线画笔
    private Paint arrowPaint;  //箭头画笔
    private Paint pointPaint; //端点圆圈画笔
    private int viewWidth;  //控件宽度
    private int viewHeight;  //控件高度
    /**
     * Cleared while an endpoint is dragged so only the line and rings redraw, then set again on
     * ACTION_UP.
     */
    private boolean drawArrowEnabled = true;
    private int arrowMode = 0; ////画箭头模式：0,不画;1,画里面的箭头;2,画外面的箭头
    /**
     * Distance in px (30 dp) from the midpoint to the arrow tip.
     */
    private int arrowLength;


    /**
     * Instantiates a new Cross line detection view.
     *
     * @param context the context
     */
    public CrossLineDetectionView(Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new Cross line detection view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public CrossLineDetectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Instantiates a new Cross line detection view.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public CrossLineDetectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // For example, a width of 800 px gives a height of 500 px. It is passed as EXACTLY, so the
        // incoming height spec is ignored.
        int height = (int) (width * aspectRatio);

        height = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 控件宽度
        viewWidth = w;

        // 控件高度
        viewHeight = h;
    }

    private void init(Context context) {
        this.context = context;
        linePaint = new Paint();
        linePaint.setColor(context.getResources().getColor(R.color.faq_text));
        linePaint.setStrokeWidth(dpToPx(context, 1));
        arrowPaint = new Paint();
        arrowPaint.setColor(Color.WHITE);
        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        // Both endpoints start at (0,0), which onDraw treats as no line placed, so positions must
        // be set before anything beyond the image is drawn.
        point1 = new Point(0, 0);
        point2 = new Point(0, 0);
        point4 = new Point();
        circleRadius = dpToPx(context, 6);
        strokeWidth = dpToPx(context, 1);
        arrowLength = dpToPx(context, 30);
    }

    /**
     * Draws the line first so that each endpoint's filled disc in the line colour, with a white
     * outline of strokeWidth on top, covers the line's ends.
     */
    private void drawEndpoints(Canvas canvas) {
        canvas.drawLine(point1.x, point1.y, point2.x, point2.y, linePaint);
        pointPaint.setStyle(Paint.Style.FILL);  //设置画笔风格为填充
        pointPaint.setColor(this.context.getResources().getColor(R.color.faq_text));
        canvas.drawCircle(point1.x, point1.y, circleRadius, pointPaint);
        pointPaint.setStrokeWidth(strokeWidth);
        pointPaint.setColor(Color.WHITE);
        pointPaint.setStyle(Paint.Style.STROKE); //设置画笔风格为划线
        canvas.drawCircle(point1.x, point1.y, circleRadius, pointPaint);

        pointPaint.setStyle(Paint.Style.FILL); //设置画笔风格为填充
        pointPaint.setColor(this.context.getResources().getColor(R.color.faq_text));
        canvas.drawCircle(point2.x, point2.y, circleRadius, pointPaint);
        pointPaint.setStrokeWidth(strokeWidth);
        pointPaint.setColor(Color.WHITE);
        pointPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(point2.x, point2.y, circleRadius, pointPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // All four coordinates being zero means no line has been placed, so only the image is
        // drawn.
        if (point1.x == 0 && point1.y == 0 && point2.x == 0 && point2.y == 0) {
            return;
        }

        drawEndpoints(canvas);

        if (drawArrowEnabled) {
            //先把该画的箭头全部画完
            drawArrows(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // An endpoint is grabbed when the press falls within its ring plus a fixed margin
                // of 100. point1 is tested first, so when both are in reach point1 wins, and a
                // press near neither leaves the arrow flag unchanged.
                if (Math.sqrt(Math.pow(point1.x - downX, 2) + Math.pow(point1.y - downY, 2)) <= (circleRadius + strokeWidth + 100)) {
                    selectedPoint = 1;
                    drawArrowEnabled = false;
                } else if (Math.sqrt(Math.pow(point2.x - downX, 2) + Math.pow(point2.y - downY, 2)) <= (circleRadius + strokeWidth + 100)) {
                    selectedPoint = 2;
                    drawArrowEnabled = false;
                } else {
                    selectedPoint = 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                moveY = event.getY();
                moveX = event.getX();
                // Moves that land within circleRadius + strokeWidth of any edge are dropped, so a
                // ring is never dragged partly out of view; at density 3 that border is 18 + 3 =
                // 21 px.
                if (moveX <= circleRadius + strokeWidth
                        || moveX >= viewWidth - circleRadius - strokeWidth
                        || moveY <= circleRadius + strokeWidth
                        || moveY >= viewHeight - circleRadius - strokeWidth) {
                    break;
                }
                // The old coordinates are saved so the move can be undone if it brings the
                // endpoints too close.
                int sP1x = point1.x;
                int sP1Y = point1.y;
                int sP2X = point2.x;
                int sP2Y = point2.y;
                if (selectedPoint == 1) {
                    point1.x = (int) moveX;
                    point1.y = (int) moveY;
                } else if (selectedPoint == 2) {
                    point2.x = (int) moveX;
                    point2.y = (int) moveY;
                }

                double distance = Math.sqrt((Math.pow(point1.x - point2.x, 2) + Math.pow(point1.y - point2.y, 2)));
                // The minimum spacing is twice circleRadius + strokeWidth (42 px at density 3) so
                // the rings cannot overlap. A closer position is rolled back and nothing is
                // redrawn.
                if (Math.abs(distance) <= (circleRadius + strokeWidth) * 2) {
                    if (selectedPoint == 1) {
                        point1.x = sP1x;
                        point1.y = sP1Y;
                    } else if (selectedPoint == 2) {
                        point2.x = sP2X;
                        point2.y = sP2Y;
                    }
                } else {
                    if (selectedPoint != 0) {
                        drawArrowEnabled = false;
                        invalidate();
                    }
                }
                break;
            // Lifting after a drag re-enables the arrow and redraws, so the arrow reappears at the
            // new midpoint.
            case MotionEvent.ACTION_UP:
                if (selectedPoint != 0) {
                    drawArrowEnabled = true;
                    invalidate();
                }
                break;
            default:
                break;
        }

        // The event is always consumed, so this view keeps receiving MOVE and UP after any DOWN,
        // even one that grabbed no endpoint.
        return true;
    }

    private void drawArrows(Canvas canvas) {
        if (arrowMode == 0) {
            return;
        }
        // Midpoint of the line; integer division truncates, so (101 + 300) / 2 = 200.
        point3 = new Point((point1.x + point2.x) / 2, (point1.y + point2.y) / 2);
        // The two candidate tips lie arrowLength from the midpoint along the two perpendiculars to
        // the line, given by (point1 - point3) turned a quarter turn and scaled. Example: point1
        // (100,200), point2 (300,0) and arrowLength 90 give midpoint (200,100) and candidates
        // (263,163) and (136,36).
        int ax1 = (int) (point3.x + arrowLength * (point1.y - point3.y) / Math.sqrt(Math.pow(point1.x - point3.x, 2) + Math.pow(point1.y - point3.y, 2)));
        int ay1 = (int) (point3.y - arrowLength * (point1.x - point3.x) / Math.sqrt(Math.pow(point1.x - point3.x, 2) + Math.pow(point1.y - point3.y, 2)));
        int ax2 = (int) (point3.x - arrowLength * (point1.y - point3.y) / Math.sqrt(Math.pow(point1.x - point3.x, 2) + Math.pow(point1.y - point3.y, 2)));
        int ay2 = (int) (point3.y + arrowLength * (point1.x - point3.x) / Math.sqrt(Math.pow(point1.x - point3.x, 2) + Math.pow(point1.y - point3.y, 2)));

        // point4 is either a corner of the box spanned by the endpoints or a point one pixel off
        // the midpoint. It is picked from the line's direction and arrowMode so that modes 1 and 2
        // land on opposite sides. In the example, point1 is left of and below point2, so mode 1
        // takes (point1.x, point2.y) = (100,0).
        if ((point1.x < point2.x && point1.y > point2.y) || (point1.x > point2.x && point1.y < point2.y)) {
            if (arrowMode == 1) {
                point4.x = point1.x;
                point4.y = point2.y;
            } else if (arrowMode == 2) {
                point4.x = point2.x;
                point4.y = point1.y;
            }
        } else if ((point1.x < point2.x && point1.y < point2.y) || (point1.x > point2.x && point1.y > point2.y)) {
            if (arrowMode == 1) {
                point4.x = point2.x;
                point4.y = point1.y;
            } else if (arrowMode == 2) {
                point4.x = point1.x;
                point4.y = point2.y;
            }
        } else if (point1.x == point2.x && point1.y < point2.y) {
            if (arrowMode == 1) {
                point4.x = point2.x + 1;
                point4.y = point3.y;
            } else if (arrowMode == 2) {
                point4.x = point1.x - 1;
                point4.y = point3.y;
            }
        } else if (point1.x == point2.x && point1.y > point2.y) {
            if (arrowMode == 1) {
                point4.x = point2.x - 1;
                point4.y = point3.y;
            } else if (arrowMode == 2) {
                point4.x = point1.x + 1;
                point4.y = point3.y;
            }
        } else if (point1.y == point2.y && point1.x < point2.x) {
            if (arrowMode == 1) {
                point4.x = point3.x;
                point4.y = point1.y - 1;
            } else if (arrowMode == 2) {
                point4.x = point3.x;
                point4.y = point2.y + 1;
            }
        } else if (point1.y == point2.y && point1.x > point2.x) {
            if (arrowMode == 1) {
                point4.x = point3.x;
                point4.y = point1.y + 1;
            } else if (arrowMode == 2) {
                point4.x = point3.x;
                point4.y = point2.y - 1;
            }
        }

        double distance1 = Math.sqrt(Math.pow(point4.x - ax1, 2) + Math.pow(point4.y - ay1, 2));
        double distance2 = Math.sqrt(Math.pow(point4.x - ax2, 2) + Math.pow(point4.y - ay2, 2));

        // The candidate tip nearer point4 wins, and ties go to the second. In the example the
        // distances to (100,0) are about 230 and 51, so the arrow points to (136,36).
        if (Math.abs(distance1) < Math.abs(distance2)) {
            drawArrow(canvas, point3.x, point3.y, ax1, ay1);
        } else {
            drawArrow(canvas, point3.x, point3.y, ax2, ay2);
        }
    }

    /**
     * Draw arrow.
     *
     * @param canvas the canvas
     * @param x1     the x 1
     * @param y1     the y 1
     * @param x2     the x 2
     * @param y2     the y 2
     */
    public void drawArrow(Canvas canvas, int x1, int y1, int x2, int y2) {
        // The head is an isosceles triangle 14 dp long with a 12 dp base; awrad is the half-angle
        // at the tip and arraow_len is the length of each slanted side.
        double H = dpToPx(context, 14); // 箭头高度
        double L = dpToPx(context, 6); // 底边的一半
        double awrad = Math.atan(L / H); // 箭头角度
        double arraow_len = Math.sqrt(L * L + H * H); // 箭头的长度
        int dx = x2 - x1;
        int dy = y2 - y1;
        // Rotating the shaft direction by ±awrad, scaling it to the side length and subtracting it
        // from the tip gives the two base corners behind the tip.
        double[] arrXY_1 = rotateVector(dx, dy, awrad, true, arraow_len);
        double[] arrXY_2 = rotateVector(dx, dy, -awrad, true, arraow_len);
        double x_3 = x2 - arrXY_1[0]; // (x3,y3)是第一端点
        double y_3 = y2 - arrXY_1[1];
        double x_4 = x2 - arrXY_2[0]; // (x4,y4)是第二端点
        double y_4 = y2 - arrXY_2[1];

        Double X3 = x_3;
        // intValue truncates toward zero, so each corner can shift by less than a pixel toward
        // zero.
        int x3 = X3.intValue();
        Double Y3 = y_3;
        int y3 = Y3.intValue();
        Double X4 = x_4;
        int x4 = X4.intValue();
        Double Y4 = y_4;
        int y4 = Y4.intValue();

        arrowPaint.setStrokeWidth(dpToPx(context, 1));
        // 画线
        canvas.drawLine(x1, y1, x2, y2, arrowPaint);

		// The paint keeps its default FILL style, so the closed path is drawn as a solid triangle.
		Path triangle = new Path();
		triangle.moveTo(x2, y2);
		triangle.lineTo(x3, y3);
		triangle.lineTo(x4, y4);
		triangle.close();
		canvas.drawPath(triangle, arrowPaint);



    }

    /**
     * Rotate vector double [ ].
     *
     * @param px               the px
     * @param py               the py
     * @param ang              the ang
     * @param isChLen          the is ch len
     * @param newLen           the new len
     * @return the double [ ]
     */
    public double[] rotateVector(int px, int py, double ang, boolean isChLen, double newLen) {
        double mathstr[] = new double[2];

        // 矢量旋转函数，参数含义分别是x分量、y分量、旋转角、是否改变长度、新长度
        double vx = px * Math.cos(ang) - py * Math.sin(ang);
        // Standard 2D rotation by ang radians, where positive turns clockwise on screen because y
        // grows downward, followed by optional rescaling to newLen. A zero input vector makes d
        // zero and both results NaN.
        double vy = px * Math.sin(ang) + py * Math.cos(ang);
        if (isChLen) {
            double d = Math.sqrt(vx * vx + vy * vy);
            vx = vx / d * newLen;
            vy = vy / d * newLen;

        }
        mathstr[0] = vx;
        mathstr[1] = vy;
        return mathstr;
    }

    /**
     * Dp to px int.
     *
     * @param context the context
     * @param dp      the dp
     * @return the int
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel; for example, 6 dp at density 2.625 gives 15.75 + 0.5 = 16.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Gets draw al.
     *
     * @return the draw al
     */
    public int getDrawAL() {
        return arrowMode;
    }

    /**
     * Sets draw al.
     *
     * @param drawAL the draw al
     */
    public void setDrawAL(int drawAL) {
        // Redraws at once so a mode change shows immediately; 0 turns the arrow off.
        this.arrowMode = drawAL;
        invalidate();
    }

    /**
     * Gets point 1.
     *
     * @return the point 1
     */
    public Point getPoint1() {
        // Returns the live object that touch handling mutates, so callers see later drags without
        // calling again.
        return point1;
    }

    /**
     * Sets point 1.
     *
     * @param point1 the point 1
     */
    public void setPoint1(Point point1) {
        // Replaces the object that touch handling edits; unlike setDrawAL, this does not request a
        // redraw.
        this.point1 = point1;
    }

    /**
     * Gets point 2.
     *
     * @return the point 2
     */
    public Point getPoint2() {
        return point2;
    }

    /**
     * Sets point 2.
     *
     * @param point2 the point 2
     */
    public void setPoint2(Point point2) {
        this.point2 = point2;
    }

    /**
     * Gets point 3.
     *
     * @return the point 3
     */
    public Point getPoint3() {
        // Null until drawArrows has run once, and replaced on every arrow draw after that.
        return point3;
    }

    /**
     * Sets point 3.
     *
     * @param point3 the point 3
     */
    public void setPoint3(Point point3) {
        this.point3 = point3;
    }

    /**
     * Gets point 4.
     *
     * @return the point 4
     */
    public Point getPoint4() {
        return point4;
    }

    /**
     * Sets point 4.
     *
     * @param point4 the point 4
     */
    public void setPoint4(Point point4) {
        // drawArrows overwrites this object's coordinates whenever it draws an arrow and the
        // endpoints differ.
        this.point4 = point4;
    }

}
