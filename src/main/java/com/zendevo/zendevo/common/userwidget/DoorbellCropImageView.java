/*
 * Shows an image scaled to fill a view whose height is always its width times aspectRatio, and
 * lets the user place, move and resize up to two rectangular frames over it, then cut the first
 * frame out of the bitmap. An image setter or a layout pass runs setupImage, which builds the
 * image matrix and the image's on-screen rectangle and, for a newly set image, resets both frames
 * to the unset value (-1, -1, -1, -1); initFrame then fills the first unset frame with the largest
 * centered rectangle of the current crop ratio. Touch events pick the active frame and the grabbed
 * zone, and each move then shifts or resizes that frame, holding it to the image rectangle and the
 * minimum size. activeFrame is the shared state that every drag, clamp and size helper reads to
 * choose between the two frames, and onDraw draws the active frame last with its guide lines. The
 * frame rectangles exist only after setupImage has run, so the public frame methods need an image
 * laid out first.
 */
package com.zendevo.zendevo.common.userwidget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zendevo.cloudipc.R;

public class DoorbellCropImageView extends ImageView {

  private static final String TAG = "DoorbellCropImageView";

  /**
   * Static, so every instance shares it; each constructor overwrites it from the display metrics,
   * and the dp defaults below are multiplied by it (1 dp = density px).
   */
  private static float density;

  private final int defaultGuideColor = 0xBBFFFFFF;
  private final int defaultHandleColor = Color.WHITE;
  private final int defaultOverlayColor = 0xBB000000;
  private final int transparentColor;

  /**
   * Height-to-width ratio the view forces on itself: 160 / 256 = 0.625, so a view measured 1080 px
   * wide is made 675 px tall.
   */
  double aspectRatio = 160d / 256;
  private int viewWidth = 0, viewHeight = 0;
  /**
   * scale, rotation and center are the only inputs updateMatrix uses; setupImage sets scale and
   * center, and rotation stays 0 here.
   */
  private float scale = 1;
  private float rotation = 0;
  /**
   * Set by setupImage to the padded view size rather than to the drawable's size, so the image is
   * laid out as exactly filling the content area.
   */
  private float imageWidth = 0, imageHeight = 0;
  /**
   * False from the moment any image setter runs until setupImage finishes; onDraw and onTouchEvent
   * do nothing while it is false, and updateImageBounds resets both frames while it is false.
   */
  private boolean imageReady = false;
  private Matrix imageMatrix = null;
  private PointF center = new PointF();

  /**
   * Kept within 0.01 to 1 by setInitialFrameScale, which falls back to 0.75 for anything outside
   * that range.
   */
  private float initialFrameScale;
  /**
   * Part of the active frame held by the current gesture; chosen on touch down and put back to
   * OUT_OF_BOUNDS on up or cancel.
   */
  private DragZone dragZone = DragZone.OUT_OF_BOUNDS;
  private CropRatio cropRatio = CropRatio.RATIO_1_1;
  private ShowMode guideShowMode = ShowMode.SHOW_ALWAYS;
  private ShowMode handleShowMode = ShowMode.SHOW_ALWAYS;
  /**
   * handleSize + touchPadding is the radius of the circle around each corner that counts as
   * grabbing that corner.
   */
  private int handleSize;
  private int touchPadding = 0;
  /**
   * Smallest width and height a corner drag may leave the active frame with; the drag methods push
   * the moved edge back when a frame goes below it.
   */
  private float minFrameSize;
  private boolean guideVisible = true;
  private boolean handleVisible = true;
  private boolean cropEnabled = true;
  private boolean enabled = true;
  /**
   * x:y pair used when cropRatio is RATIO_CUSTOM; setCustomRatio only stores pairs with neither
   * part zero.
   */
  private PointF customRatio = new PointF(1, 1);

  private int backgroundColor;
  private int overlayColor;
  private int handleColor;
  private int guideColor;

  private float frameStrokeWidth = 3;
  private float guideStrokeWidth = 3;
  /**
   * Each corner is drawn as an L of two bars, handleLength long and handleThickness thick, lying
   * inside the frame edges.
   */
  private int handleLength, handleThickness;

  /**
   * Pointer position of the last handled event; onTouchMove overwrites it after every move so the
   * diffs it passes on are per event, not since touch down.
   */
  private float touchDownX, touchDownY;
  // a frame of (-1, -1, -1, -1) is not set
  private RectF frameRect1;
  /**
   * Second frame, with the same (-1, -1, -1, -1) unset convention as frameRect1.
   */
  private RectF frameRect2;
  /**
   * View-space bounds of the drawn image; every frame move is held inside it, and the crop methods
   * use it to map view coordinates back to bitmap pixels.
   */
  private RectF imageRect;

  private Paint guidePaint, framePaint;
  private Paint bitmapPaint;
  private Paint handlePaint;
  private Paint overlayPaint;


  /**
   * 1 or 2: the frame that touch handling, dragging, clamping, getFrameW and getFrameH act on;
   * drawFrames draws it last so it sits on top, and only it gets guide lines.
   */
  private int activeFrame = 1;

  public DoorbellCropImageView(Context context) {
    this(context, null);
  }

  public DoorbellCropImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Defaults are set before loadAttributes so the XML values can override them, and handlePaint
   * and overlayPaint are set up after it so they pick up the loaded colors. imageMatrix is created
   * first so an image given in XML passes the check in refreshImageBounds.
   */
  public DoorbellCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    transparentColor = getResources().getColor(android.R.color.transparent);
    density = getDensity();

    // At density 3 these give a 48 px handle radius and a 150 px minimum frame size;
    // loadAttributes may replace both.
    handleSize = (int) (16 * density);
    minFrameSize = 50 * density;
    frameStrokeWidth = 1 * density;
    guideStrokeWidth = 1 * density;

    overlayPaint = new Paint();
    guidePaint = new Paint();
    framePaint = new Paint();
    bitmapPaint = new Paint();

    bitmapPaint.setFilterBitmap(true);

    guidePaint.setStrokeWidth(1 * density);
    guidePaint.setColor(Color.WHITE);
    guidePaint.setAntiAlias(true);
    guidePaint.setDither(true);

    imageMatrix = new Matrix();
    scale = 1;

    backgroundColor = transparentColor;
    overlayColor = defaultOverlayColor;
    handleColor = defaultHandleColor;
    guideColor = defaultGuideColor;
    handleLength = (int) (10 * density);
    handleThickness = (int) (3 * density);


    loadAttributes(context, attrs, defStyleAttr, density);

    handlePaint = new Paint();
    handlePaint.setColor(handleColor);
    handlePaint.setStyle(Paint.Style.FILL);
    handlePaint.setStrokeWidth(4 * density);
    handlePaint.setAntiAlias(true);
    handlePaint.setDither(true);

    overlayPaint.setAntiAlias(true);
    overlayPaint.setFilterBitmap(true);
    overlayPaint.setStyle(Paint.Style.FILL);
    overlayPaint.setColor(overlayColor);
    // setAlpha replaces the alpha channel of overlayColor, so the frame fill is always half opaque
    // whatever alpha the color carried.
    overlayPaint.setAlpha(128);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The height spec from the parent is ignored: the height is fixed EXACTLY at the width times
    // aspectRatio, truncated to int, e.g. 1000 * 0.625 = 625.
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    int heightSize = (int) (widthSize * aspectRatio);

    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightSize,
            MeasureSpec.EXACTLY));
  }

  /**
   * Records the new width, derives the height from it, and lays the view out again at its own
   * origin with that size so onLayout can set the image up for it.
   */
  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    viewWidth = w;
    viewHeight = (int) (viewWidth * aspectRatio);
    layout(0, 0, viewWidth, viewHeight);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);

    // Width excludes horizontal padding and the height is derived from it, not from bottom - top:
    // 1080 px with 20 px padding each side gives 1040 by 650.
    viewWidth = right - left - getPaddingLeft() - getPaddingRight();
    viewHeight = (int) (viewWidth * aspectRatio);

    // setupImage runs on every layout pass while a drawable is set, so the image matrix and
    // imageRect follow size changes.
    if (getDrawable() != null) {
      setupImage(viewWidth, viewHeight);
    }
  }

  /**
   * super draws the drawable itself; the frames are drawn over it only after setupImage has
   * finished and only when the drawable is a BitmapDrawable.
   */
  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);


    if (!this.imageReady)
      return;

    Matrix matrix = new Matrix();
    // Refreshes imageMatrix from the current center, scale and rotation before anything is drawn.
    updateMatrix();
    matrix.postConcat(imageMatrix);

    if (getBitmap() != null) {


      drawFrames(canvas);
    }
  }

  /**
   * Reads the CropImageView attributes, each with a default when absent; an exception is printed
   * and stops the remaining reads, leaving those fields at their constructor values, and the array
   * is recycled in every case.
   */
  private void loadAttributes(final Context context, final AttributeSet attrs,
                              final int defStyle, final float density) {
    // attribute indices within the CropImageView styleable
    TypedArray typedArray = context.obtainStyledAttributes(attrs,
            R.styleable.CropImageView, defStyle, 0);
    // Reset before the search so that an integer matching no CropRatio value leaves 1:1; the
    // default 3 also matches RATIO_1_1.
    cropRatio = CropRatio.RATIO_1_1;
    try {

      Drawable imageDrawable = typedArray.getDrawable(14);
      if (imageDrawable != null) {
        setImageDrawable(imageDrawable);
      }

      // Linear search over the enum by its declared integer value; the first match wins.
      for (CropRatio ratio : CropRatio.values()) {
        if (ratio.getValue() == (typedArray.getInt(4, 3))) {
          cropRatio = ratio;
          break;
        }
      }

      backgroundColor = typedArray.getColor(2, transparentColor);
      super.setBackgroundColor(backgroundColor);

      overlayColor = typedArray.getColor(17, defaultOverlayColor);
      handleColor = typedArray.getColor(10, defaultHandleColor);
      guideColor = typedArray.getColor(7, defaultGuideColor);

      // Default 1 matches SHOW_ALWAYS; the handle show mode below is looked up the same way.
      for (ShowMode mode : ShowMode.values()) {
        if (mode.getValue() == (typedArray.getInt(8, 1))) {
          guideShowMode = mode;
          break;
        }
      }

      for (ShowMode mode : ShowMode.values()) {
        if (mode.getValue() == (typedArray.getInt(12, 1))) {
          handleShowMode = mode;
          break;
        }
      }

      // Running the setters turns the chosen modes into the guideVisible and handleVisible flags.
      setGuideShowMode(guideShowMode);
      setHandleShowMode(handleShowMode);

      // Dimensions come back as whole pixels, and the fallbacks truncate: 50 dp at density 2.75
      // gives 137, not 137.5.
      handleSize = typedArray.getDimensionPixelSize(13, (int) (16 * density));
      touchPadding = typedArray.getDimensionPixelSize(18, 0);
      minFrameSize = typedArray.getDimensionPixelSize(16, (int) (50 * density));

      frameStrokeWidth = typedArray.getDimensionPixelSize(6, (int) (1 * density));
      guideStrokeWidth = typedArray.getDimensionPixelSize(9, (int) (1 * density));

      cropEnabled = typedArray.getBoolean(3, true);

      // An attribute value outside 0.01 to 1 becomes 0.75 inside setInitialFrameScale.
      final float initialFrameScale = typedArray.getFloat(15, 0.75f);

      setInitialFrameScale(initialFrameScale);
    } catch (Exception ex) {
      ex.printStackTrace();
    } finally {
      typedArray.recycle();
    }
  }

  /**
   * Nothing is drawn when cropping is disabled; otherwise the inactive frame goes first so the
   * active one paints over any overlap.
   */
  private void drawFrames(Canvas canvas) {
    if (!cropEnabled)
      return;

    if (activeFrame == 1) {
      drawFrame2(canvas);
      drawFrame1(canvas);
    } else if (activeFrame == 2) {
      drawFrame1(canvas);
      drawFrame2(canvas);
    }

  }

  /**
   * Skips an unset frame; otherwise fills the frame with the translucent overlay, draws the eight
   * corner bars, and adds edge guide lines only while frame 1 is active.
   */
  private void drawFrame1(Canvas canvas) {
    if (frameRect1.left == -1 || frameRect1.top == -1 || frameRect1.right == -1 || frameRect1.bottom == -1) {
      return;
    }
    canvas.drawRect(frameRect1, overlayPaint);

    // Set on every draw because drawFrame2 shares handlePaint and may leave a different color in
    // it.
    handlePaint.setColor(getResources().getColor(R.color.hilight_tip_text));

    canvas.drawRect(frameRect1.left, frameRect1.top,
            frameRect1.left + handleLength, frameRect1.top + handleThickness, handlePaint);
    canvas.drawRect(frameRect1.left, frameRect1.top,
            frameRect1.left + handleThickness, frameRect1.top + handleLength, handlePaint);

    canvas.drawRect(frameRect1.right - handleLength, frameRect1.top,
            frameRect1.right, frameRect1.top + handleThickness, handlePaint);
    canvas.drawRect(frameRect1.right - handleThickness, frameRect1.top,
            frameRect1.right, frameRect1.top + handleLength, handlePaint);

    canvas.drawRect(frameRect1.left, frameRect1.bottom - handleThickness,
            frameRect1.left + handleLength, frameRect1.bottom, handlePaint);
    canvas.drawRect(frameRect1.left, frameRect1.bottom - handleLength,
            frameRect1.left + handleThickness, frameRect1.bottom, handlePaint);

    canvas.drawRect(frameRect1.right - handleLength, frameRect1.bottom - handleThickness,
            frameRect1.right, frameRect1.bottom, handlePaint);
    canvas.drawRect(frameRect1.right - handleThickness, frameRect1.bottom - handleLength,
            frameRect1.right, frameRect1.bottom, handlePaint);

    if (activeFrame == 1) {
      // handleThickness / 2 is integer division (thickness 8 gives 4, 7 gives 3), placing each
      // guide line on the middle of the corner bars and spanning only the gap between two corners.
      canvas.drawLine(frameRect1.left + handleThickness / 2,
              frameRect1.top + handleLength,
              frameRect1.left + handleThickness / 2,
              frameRect1.bottom - handleLength, guidePaint);
      canvas.drawLine(frameRect1.left + handleLength,
              frameRect1.top + handleThickness / 2,
              frameRect1.right - handleLength,
              frameRect1.top + handleThickness / 2, guidePaint);

      canvas.drawLine(frameRect1.right - handleThickness / 2,
              frameRect1.top + handleLength,
              frameRect1.right - handleThickness / 2,
              frameRect1.bottom - handleLength, guidePaint);

      canvas.drawLine(frameRect1.left + handleLength,
              frameRect1.bottom - handleThickness / 2,
              frameRect1.right - handleLength,
              frameRect1.bottom - handleThickness / 2, guidePaint);
    }
  }

  /**
   * Same drawing as drawFrame1 for the second frame, with guide lines only while frame 2 is
   * active.
   */
  private void drawFrame2(Canvas canvas) {
    if (frameRect2.left == -1 || frameRect2.top == -1 || frameRect2.right == -1 || frameRect2.bottom == -1) {
      return;
    }

    canvas.drawRect(frameRect2, overlayPaint);

    // When frame 1 is unset, frame 2 is the only frame and takes the same corner color frame 1
    // uses; with both frames present it takes a second color resource so the two can be told
    // apart.
    if (frameRect1.left == -1 || frameRect1.top == -1 || frameRect1.right == -1 || frameRect1.bottom == -1) {
      handlePaint.setColor(getResources().getColor(R.color.hilight_tip_text));
    } else {
      handlePaint.setColor(getResources().getColor(R.color.alarm_area_frame_corner));
    }

    canvas.drawRect(frameRect2.left, frameRect2.top,
            frameRect2.left + handleLength, frameRect2.top + handleThickness, handlePaint);
    canvas.drawRect(frameRect2.left, frameRect2.top,
            frameRect2.left + handleThickness, frameRect2.top + handleLength, handlePaint);

    canvas.drawRect(frameRect2.right - handleLength, frameRect2.top,
            frameRect2.right, frameRect2.top + handleThickness, handlePaint);
    canvas.drawRect(frameRect2.right - handleThickness, frameRect2.top,
            frameRect2.right, frameRect2.top + handleLength, handlePaint);

    canvas.drawRect(frameRect2.left, frameRect2.bottom - handleThickness,
            frameRect2.left + handleLength, frameRect2.bottom, handlePaint);
    canvas.drawRect(frameRect2.left, frameRect2.bottom - handleLength,
            frameRect2.left + handleThickness, frameRect2.bottom, handlePaint);

    canvas.drawRect(frameRect2.right - handleLength, frameRect2.bottom - handleThickness,
            frameRect2.right, frameRect2.bottom, handlePaint);
    canvas.drawRect(frameRect2.right - handleThickness, frameRect2.bottom - handleLength,
            frameRect2.right, frameRect2.bottom, handlePaint);

    if (activeFrame == 2) {
      canvas.drawLine(frameRect2.left + handleThickness / 2,
              frameRect2.top + handleLength,
              frameRect2.left + handleThickness / 2,
              frameRect2.bottom - handleLength, guidePaint);
      canvas.drawLine(frameRect2.left + handleLength,
              frameRect2.top + handleThickness / 2,
              frameRect2.right - handleLength,
              frameRect2.top + handleThickness / 2, guidePaint);

      canvas.drawLine(frameRect2.right - handleThickness / 2,
              frameRect2.top + handleLength,
              frameRect2.right - handleThickness / 2,
              frameRect2.bottom - handleLength, guidePaint);

      canvas.drawLine(frameRect2.left + handleLength,
              frameRect2.bottom - handleThickness / 2,
              frameRect2.right - handleLength,
              frameRect2.bottom - handleThickness / 2, guidePaint);
    }
  }

  /**
   * Translates the image so its middle lands on center, then scales and rotates about center. A
   * 1040 by 650 image with center (540, 345) is translated by (20, 20) and, at scale 1 and
   * rotation 0, drawn over (20, 20) to (1060, 670).
   */
  private void updateMatrix() {
    imageMatrix.reset();

    imageMatrix.setTranslate(center.x - imageWidth * 0.5f, center.y - imageHeight * 0.5f);
    imageMatrix.postScale(scale, scale, center.x, center.y);
    imageMatrix.postRotate(rotation, center.x, center.y);
  }

  /**
   * Treats the image as exactly the given size, so both ratios below are equal and the first
   * branch gives a scale of 1; a zero size yields NaN ratios, neither branch runs and the scale
   * stays 1.
   */
  private void setupImage(final int width, final int height) {

    imageWidth = width;
    imageHeight = height;

    if (imageWidth <= 0) {
      imageWidth = width;
    }
    if (imageHeight <= 0) {
      imageHeight = height;
    }

    float imageSrcRatio = width / (float) height;
    float imageDstRatio = imageWidth / imageHeight;
    float scaleImageRect = 1;

    if (imageDstRatio >= imageSrcRatio) {
      scaleImageRect = width / imageWidth;
    } else if (imageDstRatio < imageSrcRatio) {
      scaleImageRect = height / imageHeight;
    }

    // Center of the content area in view coordinates, offset by the left and top padding.
    setCenter(new PointF(getPaddingLeft() + width * 0.5f, getPaddingTop() + height * 0.5f));
    setScale(scaleImageRect);

    // updateImageBounds resets both frames to unset while no image is set up, so setting a new
    // image clears any frames the user placed. A relayout of an image already set up keeps them.
    updateImageBounds();
    refreshCropFrame();
    // Set only after updateImageBounds has run, so a newly set image still counts as not ready
    // there and its frames are reset.
    this.imageReady = true;
  }

  /**
   * Maps the image's corners through imageMatrix to get imageRect; it must follow updateMatrix so
   * the corners use the current center and scale.
   */
  private void updateImageBounds() {

    updateMatrix();
    // Pairs are the corners (0,0), (0,h), (w,0) and (w,h); only the first and last are read, which
    // bound the image while rotation is 0.
    float[] mapped = {0, 0, 0, imageHeight, imageWidth, 0, imageWidth, imageHeight};
    imageMatrix.mapPoints(mapped);

    float left = mapped[0];
    float top = mapped[1];
    float right = mapped[6];
    float bottom = mapped[7];

    // New RectF objects replace the old ones, so a rectangle a caller got earlier from
    // getFrameRect1 or getFrameRect2 no longer follows the view.
    if (!this.imageReady) {
      frameRect1 = new RectF(-1, -1, -1, -1);
      frameRect2 = new RectF(-1, -1, -1, -1);
    }
    imageRect = new RectF(left, top, right, bottom);

  }

  /**
   * Returns false, leaving the event to others, until an image is set up, cropping is on and the
   * view is enabled; returning true on ACTION_DOWN is what makes the rest of the gesture arrive
   * here.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!this.imageReady)
      return false;
    if (!cropEnabled)
      return false;
    if (!enabled)
      return false;

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        onTouchDown(event);
        return true;
      case MotionEvent.ACTION_MOVE:
        onTouchMove(event);

        // Once a frame part is held, a scrolling parent is asked not to take over the gesture; up
        // and cancel hand that control back.
        if (dragZone != DragZone.OUT_OF_BOUNDS) {
          getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
      case MotionEvent.ACTION_UP:
        getParent().requestDisallowInterceptTouchEvent(false);
        onTouchUp(event);
        return true;
      case MotionEvent.ACTION_CANCEL:
        getParent().requestDisallowInterceptTouchEvent(false);
        cancelTouch();
        return true;
      default:
        return false;
    }
  }

  /**
   * Saves the start point for the first move diff and chooses the frame and part being grabbed.
   */
  private void onTouchDown(MotionEvent event) {
    invalidate();
    touchDownX = event.getX();
    touchDownY = event.getY();
    selectDragZone(touchDownX, touchDownY);

  }

  /**
   * Diffs are against the previous event: a pointer going from x 100 to 105 to 112 sends 5 and
   * then 7. OUT_OF_BOUNDS matches no case, so nothing moves and only a redraw happens.
   */
  private void onTouchMove(MotionEvent event) {
    float diffX = event.getX() - touchDownX;
    float diffY = event.getY() - touchDownY;

    switch (dragZone) {
      case CENTER:
        moveFrame(diffX, diffY);
        break;
      case LEFT_TOP:
        dragLeftTop(diffX, diffY);
        break;
      case RIGHT_TOP:
        dragRightTop(diffX, diffY);
        break;
      case LEFT_BOTTOM:
        dragLeftBottom(diffX, diffY);
        break;
      case RIGHT_BOTTOM:
        dragRightBottom(diffX, diffY);
        break;
    }

    invalidate();

    touchDownX = event.getX();
    touchDownY = event.getY();
  }

  /**
   * Ends the gesture: guides and handles in SHOW_ON_TOUCH mode are hidden again and no zone stays
   * held.
   */
  private void onTouchUp(MotionEvent event) {
    if (guideShowMode == ShowMode.SHOW_ON_TOUCH) {
      guideVisible = false;
    }
    if (handleShowMode == ShowMode.SHOW_ON_TOUCH) {
      handleVisible = false;
    }
    dragZone = DragZone.OUT_OF_BOUNDS;

    invalidate();
  }

  /**
   * Same reset as onTouchUp but leaves the guide and handle visibility unchanged.
   */
  private void cancelTouch() {
    dragZone = DragZone.OUT_OF_BOUNDS;
    invalidate();
  }

  /**
   * A touch inside exactly one frame makes that frame active; inside both or neither keeps the
   * active frame as it was. An unset frame has zero width, so RectF.contains is false for it.
   */
  private void selectDragZone(float touchX, float touchY) {
    if(frameRect1.contains(touchX, touchY) && !frameRect2.contains(touchX, touchY)){
      activeFrame = 1;
    }else if(!frameRect1.contains(touchX, touchY) && frameRect2.contains(touchX, touchY)){
      activeFrame = 2;
    }

    // Tests run top-left, top-right, bottom-left, bottom-right, then inside, and the first hit
    // wins, so on a frame small enough for the corner circles to overlap the top-left corner takes
    // the touch. The circles reach past the frame, so a corner can be grabbed from just outside
    // it.
    if (activeFrame == 1) {
      if (isNearFrame1TopLeft(touchX, touchY)) {
        dragZone = DragZone.LEFT_TOP;
        if (handleShowMode == ShowMode.SHOW_ON_TOUCH)
          handleVisible = true;
        if (guideShowMode == ShowMode.SHOW_ON_TOUCH)
          guideVisible = true;
      } else if (isNearFrame1TopRight(touchX, touchY)) {
        dragZone = DragZone.RIGHT_TOP;
        if (handleShowMode == ShowMode.SHOW_ON_TOUCH)
          handleVisible = true;
        if (guideShowMode == ShowMode.SHOW_ON_TOUCH)
          guideVisible = true;
      } else if (isNearFrame1BottomLeft(touchX, touchY)) {
        dragZone = DragZone.LEFT_BOTTOM;
        if (handleShowMode == ShowMode.SHOW_ON_TOUCH)
          handleVisible = true;
        if (guideShowMode == ShowMode.SHOW_ON_TOUCH)
          guideVisible = true;
      } else if (isNearFrame1BottomRight(touchX, touchY)) {
        dragZone = DragZone.RIGHT_BOTTOM;
        if (handleShowMode == ShowMode.SHOW_ON_TOUCH)
          handleVisible = true;
        if (guideShowMode == ShowMode.SHOW_ON_TOUCH)
          guideVisible = true;
      } else if (isInsideFrame1(touchX, touchY)) {
        if (guideShowMode == ShowMode.SHOW_ON_TOUCH)
          guideVisible = true;
        dragZone = DragZone.CENTER;
      } else {
        dragZone = DragZone.OUT_OF_BOUNDS;
      }

    } else if (activeFrame == 2) {

      if (isNearFrame2TopLeft(touchX, touchY)) {
        dragZone = DragZone.LEFT_TOP;
        if (handleShowMode == ShowMode.SHOW_ON_TOUCH)
          handleVisible = true;
        if (guideShowMode == ShowMode.SHOW_ON_TOUCH)
          guideVisible = true;
      } else if (isNearFrame2TopRight(touchX, touchY)) {
        dragZone = DragZone.RIGHT_TOP;
        if (handleShowMode == ShowMode.SHOW_ON_TOUCH)
          handleVisible = true;
        if (guideShowMode == ShowMode.SHOW_ON_TOUCH)
          guideVisible = true;
      } else if (isNearFrame2BottomLeft(touchX, touchY)) {
        dragZone = DragZone.LEFT_BOTTOM;
        if (handleShowMode == ShowMode.SHOW_ON_TOUCH)
          handleVisible = true;
        if (guideShowMode == ShowMode.SHOW_ON_TOUCH)
          guideVisible = true;
      } else if (isNearFrame2BottomRight(touchX, touchY)) {
        dragZone = DragZone.RIGHT_BOTTOM;
        if (handleShowMode == ShowMode.SHOW_ON_TOUCH)
          handleVisible = true;
        if (guideShowMode == ShowMode.SHOW_ON_TOUCH)
          guideVisible = true;
      } else if (isInsideFrame2(touchX, touchY)) {
        if (guideShowMode == ShowMode.SHOW_ON_TOUCH)
          guideVisible = true;
        dragZone = DragZone.CENTER;
      } else {
        dragZone = DragZone.OUT_OF_BOUNDS;
      }
    } else {
      dragZone = DragZone.OUT_OF_BOUNDS;
    }

  }

  /**
   * Edges count as inside here, unlike RectF.contains, which leaves out the right and bottom
   * edges; the method also sets dragZone itself.
   */
  private boolean isInsideFrame1(float touchX, float touchY) {
    if ((frameRect1.left <= touchX) && (frameRect1.right >= touchX)
            && (frameRect1.top <= touchY) && (frameRect1.bottom >= touchY)) {
      dragZone = DragZone.CENTER;
      return true;
    }
    return false;
  }

  /**
   * Compares squared distances so no square root is needed: with a radius of 44 px, a touch 30 px
   * right and 30 px below the corner gives 1800 <= 1936 and counts as near.
   */
  private boolean isNearFrame1TopLeft(float touchX, float touchY) {
    float diffX = touchX - frameRect1.left;
    float diffY = touchY - frameRect1.top;
    return (square(handleSize + touchPadding) >= (diffX * diffX) + (diffY * diffY));
  }

  private boolean isNearFrame1TopRight(float touchX, float touchY) {
    float diffX = touchX - frameRect1.right;
    float diffY = touchY - frameRect1.top;
    return (square(handleSize + touchPadding) >= (diffX * diffX) + (diffY * diffY));
  }

  private boolean isNearFrame1BottomLeft(float touchX, float touchY) {
    float diffX = touchX - frameRect1.left;
    float diffY = touchY - frameRect1.bottom;
    return (square(handleSize + touchPadding) >= (diffX * diffX) + (diffY * diffY));
  }

  private boolean isNearFrame1BottomRight(float touchX, float touchY) {
    float diffX = touchX - frameRect1.right;
    float diffY = touchY - frameRect1.bottom;
    return (square(handleSize + touchPadding) >= (diffX * diffX) + (diffY * diffY));
  }

  private boolean isInsideFrame2(float touchX, float touchY) {
    if ((frameRect2.left <= touchX) && (frameRect2.right >= touchX)
            && (frameRect2.top <= touchY) && (frameRect2.bottom >= touchY)) {
      dragZone = DragZone.CENTER;
      return true;
    }
    return false;
  }

  private boolean isNearFrame2TopLeft(float touchX, float touchY) {
    float diffX = touchX - frameRect2.left;
    float diffY = touchY - frameRect2.top;
    return (square(handleSize + touchPadding) >= (diffX * diffX) + (diffY * diffY));
  }

  private boolean isNearFrame2TopRight(float touchX, float touchY) {
    float diffX = touchX - frameRect2.right;
    float diffY = touchY - frameRect2.top;
    return (square(handleSize + touchPadding) >= (diffX * diffX) + (diffY * diffY));
  }

  private boolean isNearFrame2BottomLeft(float touchX, float touchY) {
    float diffX = touchX - frameRect2.left;
    float diffY = touchY - frameRect2.bottom;
    return (square(handleSize + touchPadding) >= (diffX * diffX) + (diffY * diffY));
  }

  private boolean isNearFrame2BottomRight(float touchX, float touchY) {
    float diffX = touchX - frameRect2.right;
    float diffY = touchY - frameRect2.bottom;
    return (square(handleSize + touchPadding) >= (diffX * diffX) + (diffY * diffY));
  }

  /**
   * Shifts the whole active frame by the per-event diff, then shiftFrameInside slides it back
   * inside imageRect without changing its size.
   */
  private void moveFrame(float diffX, float diffY) {
    if (activeFrame == 1) {
      frameRect1.left += diffX;
      frameRect1.right += diffX;
      frameRect1.top += diffY;
      frameRect1.bottom += diffY;
    } else if (activeFrame == 2) {
      frameRect2.left += diffX;
      frameRect2.right += diffX;
      frameRect2.top += diffY;
      frameRect2.bottom += diffY;
    }

    shiftFrameInside();
  }

  /**
   * Free ratio moves the left and top edges on their own, pushes each back to minFrameSize (width
   * 80 with a minimum of 100 moves left back by 20), then clamps every edge to imageRect. A fixed
   * ratio ignores diffY and moves top by diffX * ratioY / ratioX, so at 16:9 a 32 px move right
   * moves top down 18 px; the size and image corrections then move both edges along the same
   * ratio.
   */
  private void dragLeftTop(float diffX, float diffY) {
    if (activeFrame == 1) {
      if (cropRatio == CropRatio.RATIO_FREE) {

        frameRect1.left += diffX;
        frameRect1.top += diffY;

        if (isFrameWidthBelowMin()) {
          float distanceX = minFrameSize - getFrameW();
          frameRect1.left -= distanceX;
        }

        if (isFrameHeightBelowMin()) {
          float distanceY = minFrameSize - getFrameH();
          frameRect1.top -= distanceY;
        }

        keepFrameInside();
      } else {
        float ratioY = getRatioY();
        float ratioX = getRatioX();
        float horizontal = diffX;
        float vertical = (ratioY * diffX) / ratioX;

        frameRect1.left += horizontal;
        frameRect1.top += vertical;

        if (isFrameWidthBelowMin()) {
          float distanceX = minFrameSize - getFrameW();
          float distanceY = (ratioY * distanceX) / ratioX;

          frameRect1.left -= distanceX;
          frameRect1.top -= distanceY;
        }

        if (isFrameHeightBelowMin()) {
          float distanceY = minFrameSize - getFrameH();
          float distanceX = (ratioX * distanceY) / ratioY;

          frameRect1.top -= distanceY;
          frameRect1.left -= distanceX;
        }

        if (!isXInImage(frameRect1.left)) {
          float distanceX = imageRect.left - frameRect1.left;
          float distanceY = (ratioY * distanceX) / ratioX;

          frameRect1.left += distanceX;
          frameRect1.top += distanceY;
        }

        if (!isYInImage(frameRect1.top)) {
          float distanceY = imageRect.top - frameRect1.top;
          float distanceX = (ratioX * distanceY) / ratioY;

          frameRect1.top += distanceY;
          frameRect1.left += distanceX;
        }
      }
    } else if (activeFrame == 2) {

      if (cropRatio == CropRatio.RATIO_FREE) {

        frameRect2.left += diffX;
        frameRect2.top += diffY;

        if (isFrameWidthBelowMin()) {
          float distanceX = minFrameSize - getFrameW();
          frameRect2.left -= distanceX;
        }

        if (isFrameHeightBelowMin()) {
          float distanceY = minFrameSize - getFrameH();
          frameRect2.top -= distanceY;
        }

        keepFrameInside();
      } else {
        float ratioY = getRatioY();
        float ratioX = getRatioX();
        float horizontal = diffX;
        float vertical = (ratioY * diffX) / ratioX;

        frameRect2.left += horizontal;
        frameRect2.top += vertical;

        if (isFrameWidthBelowMin()) {
          float distanceX = minFrameSize - getFrameW();
          float distanceY = (ratioY * distanceX) / ratioX;

          frameRect2.left -= distanceX;
          frameRect2.top -= distanceY;
        }

        if (isFrameHeightBelowMin()) {
          float distanceY = minFrameSize - getFrameH();
          float distanceX = (ratioX * distanceY) / ratioY;

          frameRect2.top -= distanceY;
          frameRect2.left -= distanceX;
        }

        if (!isXInImage(frameRect2.left)) {
          float distanceX = imageRect.left - frameRect2.left;
          float distanceY = (ratioY * distanceX) / ratioX;

          frameRect2.left += distanceX;
          frameRect2.top += distanceY;
        }

        if (!isYInImage(frameRect2.top)) {
          float distanceY = imageRect.top - frameRect2.top;
          float distanceX = (ratioX * distanceY) / ratioY;

          frameRect2.top += distanceY;
          frameRect2.left += distanceX;
        }
      }
    }
  }

  /**
   * Mirror of dragLeftTop for the right edge: in fixed-ratio mode widening to the right moves the
   * top edge up by the matching amount (top -= vertical), so the frame grows from its bottom-left
   * corner.
   */
  private void dragRightTop(float diffX, float diffY) {
    if (activeFrame == 1) {
      if (cropRatio == CropRatio.RATIO_FREE) {

        frameRect1.right += diffX;
        frameRect1.top += diffY;

        if (isFrameWidthBelowMin()) {
          float distanceX = minFrameSize - getFrameW();
          frameRect1.right += distanceX;
        }

        if (isFrameHeightBelowMin()) {
          float distanceY = minFrameSize - getFrameH();
          frameRect1.top -= distanceY;
        }

        keepFrameInside();
      } else {
        float ratioY = getRatioY();
        float ratioX = getRatioX();
        float horizontal = diffX;
        float vertical = (ratioY * diffX) / ratioX;

        frameRect1.right += horizontal;
        frameRect1.top -= vertical;

        if (isFrameWidthBelowMin()) {
          float distanceX = minFrameSize - getFrameW();
          float distanceY = (ratioY * distanceX) / ratioX;

          frameRect1.right += distanceX;
          frameRect1.top -= distanceY;
        }

        if (isFrameHeightBelowMin()) {
          float distanceY = minFrameSize - getFrameH();
          float distanceX = (ratioX * distanceY) / ratioY;

          frameRect1.top -= distanceY;
          frameRect1.right += distanceX;
        }

        if (!isXInImage(frameRect1.right)) {
          float distanceX = frameRect1.right - imageRect.right;
          float distanceY = (ratioY * distanceX) / ratioX;

          frameRect1.right -= distanceX;
          frameRect1.top += distanceY;
        }

        if (!isYInImage(frameRect1.top)) {
          float distanceY = imageRect.top - frameRect1.top;
          float distanceX = (ratioX * distanceY) / ratioY;

          frameRect1.top += distanceY;
          frameRect1.right -= distanceX;
        }
      }
    } else if (activeFrame == 2) {
      if (cropRatio == CropRatio.RATIO_FREE) {

        frameRect2.right += diffX;
        frameRect2.top += diffY;

        if (isFrameWidthBelowMin()) {
          float distanceX = minFrameSize - getFrameW();
          frameRect2.right += distanceX;
        }

        if (isFrameHeightBelowMin()) {
          float distanceY = minFrameSize - getFrameH();
          frameRect2.top -= distanceY;
        }

        keepFrameInside();
      } else {
        float ratioY = getRatioY();
        float ratioX = getRatioX();
        float horizontal = diffX;
        float vertical = (ratioY * diffX) / ratioX;

        frameRect2.right += horizontal;
        frameRect2.top -= vertical;

        if (isFrameWidthBelowMin()) {
          float distanceX = minFrameSize - getFrameW();
          float distanceY = (ratioY * distanceX) / ratioX;

          frameRect2.right += distanceX;
          frameRect2.top -= distanceY;
        }

        if (isFrameHeightBelowMin()) {
          float distanceY = minFrameSize - getFrameH();
          float distanceX = (ratioX * distanceY) / ratioY;

          frameRect2.top -= distanceY;
          frameRect2.right += distanceX;
        }

        if (!isXInImage(frameRect2.right)) {
          float distanceX = frameRect2.right - imageRect.right;
          float distanceY = (ratioY * distanceX) / ratioX;

          frameRect2.right -= distanceX;
          frameRect2.top += distanceY;
        }

        if (!isYInImage(frameRect2.top)) {
          float distanceY = imageRect.top - frameRect2.top;
          float distanceX = (ratioX * distanceY) / ratioY;

          frameRect2.top += distanceY;
          frameRect2.right -= distanceX;
        }
      }
    }
  }

  /**
   * Bottom-left corner: in fixed-ratio mode diffX moves left and bottom moves the opposite way by
   * the ratio, so moving left by 16 at 16:9 lowers the bottom by 9 and the frame grows from its
   * top-right corner.
   */
  private void dragLeftBottom(float diffX, float diffY) {
    if (activeFrame == 1) {
      if (cropRatio == CropRatio.RATIO_FREE) {

        frameRect1.left += diffX;
        frameRect1.bottom += diffY;

        if (isFrameWidthBelowMin()) {
          float distanceX = minFrameSize - getFrameW();
          frameRect1.left -= distanceX;
        }

        if (isFrameHeightBelowMin()) {
          float distanceY = minFrameSize - getFrameH();
          frameRect1.bottom += distanceY;
        }

        keepFrameInside();
      } else {
        float ratioY = getRatioY();
        float ratioX = getRatioX();
        float horizontal = diffX;
        float vertical = (ratioY * diffX) / ratioX;

        frameRect1.left += horizontal;
        frameRect1.bottom -= vertical;

        if (isFrameWidthBelowMin()) {
          float distanceX = minFrameSize - getFrameW();
          float distanceY = (ratioY * distanceX) / ratioX;

          frameRect1.left -= distanceX;
          frameRect1.bottom += distanceY;
        }

        if (isFrameHeightBelowMin()) {
          float distanceY = minFrameSize - getFrameH();
          float distanceX = (ratioX * distanceY) / ratioY;

          frameRect1.bottom += distanceY;
          frameRect1.left -= distanceX;
        }

        if (!isXInImage(frameRect1.left)) {
          float distanceX = imageRect.left - frameRect1.left;
          float distanceY = (ratioY * distanceX) / ratioX;

          frameRect1.left += distanceX;
          frameRect1.bottom -= distanceY;
        }

        if (!isYInImage(frameRect1.bottom)) {
          float distanceY = frameRect1.bottom - imageRect.bottom;
          float distanceX = (ratioX * distanceY) / ratioY;

          frameRect1.bottom -= distanceY;
          frameRect1.left += distanceX;
        }
      }
    } else if (activeFrame == 2) {
      if (cropRatio == CropRatio.RATIO_FREE) {

        frameRect2.left += diffX;
        frameRect2.bottom += diffY;

        if (isFrameWidthBelowMin()) {
          float distanceX = minFrameSize - getFrameW();
          frameRect2.left -= distanceX;
        }

        if (isFrameHeightBelowMin()) {
          float distanceY = minFrameSize - getFrameH();
          frameRect2.bottom += distanceY;
        }

        keepFrameInside();
      } else {
        float ratioY = getRatioY();
        float ratioX = getRatioX();
        float horizontal = diffX;
        float vertical = (ratioY * diffX) / ratioX;

        frameRect2.left += horizontal;
        frameRect2.bottom -= vertical;

        if (isFrameWidthBelowMin()) {
          float distanceX = minFrameSize - getFrameW();
          float distanceY = (ratioY * distanceX) / ratioX;

          frameRect2.left -= distanceX;
          frameRect2.bottom += distanceY;
        }

        if (isFrameHeightBelowMin()) {
          float distanceY = minFrameSize - getFrameH();
          float distanceX = (ratioX * distanceY) / ratioY;

          frameRect2.bottom += distanceY;
          frameRect2.left -= distanceX;
        }

        if (!isXInImage(frameRect2.left)) {
          float distanceX = imageRect.left - frameRect2.left;
          float distanceY = (ratioY * distanceX) / ratioX;

          frameRect2.left += distanceX;
          frameRect2.bottom -= distanceY;
        }

        if (!isYInImage(frameRect2.bottom)) {
          float distanceY = frameRect2.bottom - imageRect.bottom;
          float distanceX = (ratioX * distanceY) / ratioY;

          frameRect2.bottom -= distanceY;
          frameRect2.left += distanceX;
        }
      }
    }
  }

  /**
   * Bottom-right corner: in fixed-ratio mode both edges move in the same direction, right by diffX
   * and bottom by diffX * ratioY / ratioX, so the top-left corner stays fixed.
   */
  private void dragRightBottom(float diffX, float diffY) {
    if (activeFrame == 1) {
      if (cropRatio == CropRatio.RATIO_FREE) {

        frameRect1.right += diffX;
        frameRect1.bottom += diffY;

        if (isFrameWidthBelowMin()) {
          float distanceX = minFrameSize - getFrameW();
          frameRect1.right += distanceX;
        }

        if (isFrameHeightBelowMin()) {
          float distanceY = minFrameSize - getFrameH();
          frameRect1.bottom += distanceY;
        }

        keepFrameInside();
      } else {
        float ratioY = getRatioY();
        float ratioX = getRatioX();
        float horizontal = diffX;
        float vertical = (ratioY * diffX) / ratioX;

        frameRect1.right += horizontal;
        frameRect1.bottom += vertical;

        if (isFrameWidthBelowMin()) {
          float distanceX = minFrameSize - getFrameW();
          float distanceY = (ratioY * distanceX) / ratioX;

          frameRect1.right += distanceX;
          frameRect1.bottom += distanceY;
        }

        if (isFrameHeightBelowMin()) {
          float distanceY = minFrameSize - getFrameH();
          float distanceX = (ratioX * distanceY) / ratioY;

          frameRect1.bottom += distanceY;
          frameRect1.right += distanceX;
        }

        if (!isXInImage(frameRect1.right)) {
          float distanceX = frameRect1.right - imageRect.right;
          float distanceY = (ratioY * distanceX) / ratioX;

          frameRect1.right -= distanceX;
          frameRect1.bottom -= distanceY;
        }

        if (!isYInImage(frameRect1.bottom)) {
          float distanceY = frameRect1.bottom - imageRect.bottom;
          float distanceX = (ratioX * distanceY) / ratioY;

          frameRect1.bottom -= distanceY;
          frameRect1.right -= distanceX;
        }
      }
    } else if (activeFrame == 2) {
      if (cropRatio == CropRatio.RATIO_FREE) {

        frameRect2.right += diffX;
        frameRect2.bottom += diffY;

        if (isFrameWidthBelowMin()) {
          float distanceX = minFrameSize - getFrameW();
          frameRect2.right += distanceX;
        }

        if (isFrameHeightBelowMin()) {
          float distanceY = minFrameSize - getFrameH();
          frameRect2.bottom += distanceY;
        }

        keepFrameInside();
      } else {
        float ratioY = getRatioY();
        float ratioX = getRatioX();
        float horizontal = diffX;
        float vertical = (ratioY * diffX) / ratioX;

        frameRect2.right += horizontal;
        frameRect2.bottom += vertical;

        if (isFrameWidthBelowMin()) {
          float distanceX = minFrameSize - getFrameW();
          float distanceY = (ratioY * distanceX) / ratioX;

          frameRect2.right += distanceX;
          frameRect2.bottom += distanceY;
        }

        if (isFrameHeightBelowMin()) {
          float distanceY = minFrameSize - getFrameH();
          float distanceX = (ratioX * distanceY) / ratioY;

          frameRect2.bottom += distanceY;
          frameRect2.right += distanceX;
        }

        if (!isXInImage(frameRect2.right)) {
          float distanceX = frameRect2.right - imageRect.right;
          float distanceY = (ratioY * distanceX) / ratioX;

          frameRect2.right -= distanceX;
          frameRect2.bottom -= distanceY;
        }

        if (!isYInImage(frameRect2.bottom)) {
          float distanceY = frameRect2.bottom - imageRect.bottom;
          float distanceX = (ratioX * distanceY) / ratioY;

          frameRect2.bottom -= distanceY;
          frameRect2.right -= distanceX;
        }
      }
    }
  }

  /**
   * Clamps each edge of the active frame to imageRect on its own, so a frame pushed past the image
   * border shrinks instead of moving; the free-ratio corner drags rely on this.
   */
  private void keepFrameInside() {
    if (activeFrame == 1) {
      float distanceX;
      float distanceY;

      distanceX = frameRect1.left - imageRect.left;
      if (distanceX < 0f) {
        frameRect1.left -= distanceX;
      }

      distanceX = frameRect1.right - imageRect.right;
      if (distanceX > 0f) {
        frameRect1.right -= distanceX;
      }

      distanceY = frameRect1.top - imageRect.top;
      if (distanceY < 0f) {
        frameRect1.top -= distanceY;
      }

      distanceY = frameRect1.bottom - imageRect.bottom;
      if (distanceY > 0f) {
        frameRect1.bottom -= distanceY;
      }
    } else if (activeFrame == 2) {
      float distanceX;
      float distanceY;

      distanceX = frameRect2.left - imageRect.left;
      if (distanceX < 0f) {
        frameRect2.left -= distanceX;
      }

      distanceX = frameRect2.right - imageRect.right;
      if (distanceX > 0f) {
        frameRect2.right -= distanceX;
      }

      distanceY = frameRect2.top - imageRect.top;
      if (distanceY < 0f) {
        frameRect2.top -= distanceY;
      }

      distanceY = frameRect2.bottom - imageRect.bottom;
      if (distanceY > 0f) {
        frameRect2.bottom -= distanceY;
      }
    }
  }

  /**
   * Unlike keepFrameInside, each correction moves both opposite edges together, so a frame dragged
   * 30 px past the left border slides back 30 px and keeps its width.
   */
  private void shiftFrameInside() {
    if (activeFrame == 1) {
      float distanceX;
      float distanceY;

      distanceX = frameRect1.left - imageRect.left;
      if (distanceX < 0f) {
        frameRect1.left -= distanceX;
        frameRect1.right -= distanceX;
      }

      distanceX = frameRect1.right - imageRect.right;
      if (distanceX > 0f) {
        frameRect1.left -= distanceX;
        frameRect1.right -= distanceX;
      }

      distanceY = frameRect1.top - imageRect.top;
      if (distanceY < 0f) {
        frameRect1.top -= distanceY;
        frameRect1.bottom -= distanceY;
      }

      distanceY = frameRect1.bottom - imageRect.bottom;
      if (distanceY > 0f) {
        frameRect1.top -= distanceY;
        frameRect1.bottom -= distanceY;
      }
    } else if (activeFrame == 2) {
      float distanceX;
      float distanceY;

      distanceX = frameRect2.left - imageRect.left;
      if (distanceX < 0f) {
        frameRect2.left -= distanceX;
        frameRect2.right -= distanceX;
      }

      distanceX = frameRect2.right - imageRect.right;
      if (distanceX > 0f) {
        frameRect2.left -= distanceX;
        frameRect2.right -= distanceX;
      }

      distanceY = frameRect2.top - imageRect.top;
      if (distanceY < 0f) {
        frameRect2.top -= distanceY;
        frameRect2.bottom -= distanceY;
      }

      distanceY = frameRect2.bottom - imageRect.bottom;
      if (distanceY > 0f) {
        frameRect2.top -= distanceY;
        frameRect2.bottom -= distanceY;
      }
    }

  }

  /**
   * Inclusive on both sides, so an edge exactly on the image border counts as inside.
   */
  private boolean isXInImage(float x) {
    return ((this.imageRect.left <= x) && (this.imageRect.right >= x));
  }

  private boolean isYInImage(float y) {
    return ((this.imageRect.top <= y) && (this.imageRect.bottom >= y));
  }

  private boolean isFrameWidthBelowMin() {
    return ((getFrameW()) < this.minFrameSize);
  }

  private boolean isFrameHeightBelowMin() {
    return ((getFrameH()) < this.minFrameSize);
  }

  /**
   * Leaves both frames as they are and requests a redraw, and does nothing before
   * updateImageBounds has created imageRect; a new crop ratio therefore shows only at the next
   * fixed-ratio corner drag or initFrame.
   */
  private void refreshCropFrame() {
    float imageW, imageH;
    float imageRatioW, imageRatioH;
    float imageSrcRatio, imageDstRatio;

    float left, top, bottom, right;

    if (imageRect == null) {
      return;
    }

    imageW = imageRect.right - imageRect.left;
    imageH = imageRect.bottom - imageRect.top;

    imageRatioW = getRatioWidth(imageW);
    imageRatioH = getRatioHeight(imageH);

    imageSrcRatio = imageW / imageH;
    imageDstRatio = imageRatioW / imageRatioH;

    left = imageRect.left;
    top = imageRect.top;
    right = imageRect.right;
    bottom = imageRect.bottom;

    if (imageDstRatio >= imageSrcRatio) {

      left = imageRect.left;
      right = imageRect.right;
      top = imageRect.top;
      bottom = imageRect.bottom;

    } else if (imageDstRatio < imageSrcRatio) {
      top = imageRect.top;
      bottom = imageRect.bottom;
      left = imageRect.left;
      right = imageRect.right;
    }

    float scaleRateX;
    float scaleRateY;

    scaleRateX = initialFrameScale;
    scaleRateY = initialFrameScale;

    invalidate();
  }

  /**
   * Acts only when both frames are set: clears the active frame and makes the other one active, so
   * one frame is left and initFrame can place a new one. With either frame unset it returns
   * without a redraw.
   */
  public void swapActiveFrame() {
    if (frameRect1.left != -1 && frameRect1.top != -1 && frameRect1.right != -1 && frameRect1.bottom != -1
            && frameRect2.left != -1 && frameRect2.top != -1 && frameRect2.right != -1 && frameRect2.bottom != -1) {
      if (activeFrame == 1) {
        frameRect1 = new RectF(-1, -1, -1, -1);
        activeFrame = 2;
      } else if (activeFrame == 2) {
        frameRect2 = new RectF(-1, -1, -1, -1);
        activeFrame = 1;
      }
    } else {
      return;
    }

    invalidate();
  }

  /**
   * With both frames set it does nothing; otherwise it builds the largest rectangle of the current
   * crop ratio centered in imageRect and gives it to the first unset frame, which becomes active.
   * imageRect must already exist.
   */
  public void initFrame() {
    if (frameRect1.left != -1 && frameRect1.top != -1 && frameRect1.right != -1 && frameRect1.bottom != -1
            && frameRect2.left != -1 && frameRect2.top != -1 && frameRect2.right != -1 && frameRect2.bottom != -1) {
      return;
    }

    float imageW, imageH;
    float imageRatioW, imageRatioH;
    float imageSrcRatio, imageDstRatio;

    float left, top, bottom, right;

    float deltaX, deltaY;

    imageW = imageRect.right - imageRect.left;
    imageH = imageRect.bottom - imageRect.top;

    imageRatioW = getRatioWidth(imageW);
    imageRatioH = getRatioHeight(imageH);

    imageSrcRatio = imageW / imageH;
    imageDstRatio = imageRatioW / imageRatioH;

    left = imageRect.left;
    top = imageRect.top;
    right = imageRect.right;
    bottom = imageRect.bottom;

    // A ratio at least as wide as the image uses the full width and a height of width / ratio; a
    // narrower one uses the full height. imageRect (20, 20, 1060, 670) has ratio 1.6, so 1:1 gives
    // height 650, width 650, left 540 - 325 = 215 and right 865.
    if (imageDstRatio >= imageSrcRatio) {

      left = imageRect.left;
      right = imageRect.right;

      deltaY = (imageW / imageDstRatio) * 0.5f;

      top = (imageRect.top + imageRect.bottom) * 0.5f - deltaY;
      bottom = (imageRect.top + imageRect.bottom) * 0.5f + deltaY;

    } else if (imageDstRatio < imageSrcRatio) {
      top = imageRect.top;
      bottom = imageRect.bottom;

      deltaX = (imageH * imageDstRatio) * 0.5f;

      left = (imageRect.left + imageRect.right) * 0.5f - deltaX;
      right = (imageRect.left + imageRect.right) * 0.5f + deltaX;
    }

    float scaleRateX;
    float scaleRateY;

    scaleRateX = initialFrameScale;
    scaleRateY = initialFrameScale;

    if (frameRect1.left == -1 || frameRect1.top == -1 || frameRect1.right == -1 || frameRect1.bottom == -1) {
      frameRect1 = new RectF(left, top, right, bottom);
      activeFrame = 1;
    } else if (frameRect2.left == -1 || frameRect2.top == -1 || frameRect2.right == -1 || frameRect2.bottom == -1) {
      frameRect2 = new RectF(left, top, right, bottom);
      activeFrame = 2;
    }

    invalidate();
  }

  /**
   * Width part of the crop ratio; RATIO_FREE returns the value passed in, so initFrame sees the
   * image's own ratio and fills the whole image, and CIRCLE uses 1:1.
   */
  private float getRatioWidth(float imageDefaultRatio) {
    switch (this.cropRatio) {
      case RATIO_FREE:
        return imageDefaultRatio;
      case RATIO_FIT_IMAGE:
        return this.imageWidth;
      case RATIO_4_3:
        return 4f;
      case RATIO_3_4:
        return 3f;
      case RATIO_1_1:
        return 1f;
      case RATIO_16_9:
        return 16f;
      case RATIO_9_16:
        return 9f;
      case CIRCLE:
        return 1f;
      case RATIO_CUSTOM:
        return this.customRatio.x;
    }

    return imageDefaultRatio;
  }

  /**
   * Height part, pairing with getRatioWidth case by case; 16:9 gives 9 here against 16 there.
   */
  private float getRatioHeight(float imageDefaultRatio) {
    switch (this.cropRatio) {
      case RATIO_FREE:
        return imageDefaultRatio;
      case RATIO_FIT_IMAGE:
        return this.imageHeight;
      case RATIO_4_3:
        return 3f;
      case RATIO_3_4:
        return 4f;
      case RATIO_1_1:
        return 1f;
      case RATIO_16_9:
        return 9f;
      case RATIO_9_16:
        return 16f;
      case CIRCLE:
        return 1f;
      case RATIO_CUSTOM:
        return this.customRatio.y;
    }

    return imageDefaultRatio;
  }

  /**
   * Horizontal step of the fixed-ratio corner drags, which move the other axis by diff * ratioY /
   * ratioX; the free-ratio drag branches do not call it.
   */
  private float getRatioX() {
    switch (this.cropRatio) {
      case RATIO_FREE:
        return 1f;
      case RATIO_FIT_IMAGE:
        return this.imageWidth;
      case RATIO_4_3:
        return 4f;
      case RATIO_3_4:
        return 3f;
      case RATIO_1_1:
        return 1f;
      case RATIO_16_9:
        return 16f;
      case RATIO_9_16:
        return 9f;
      case CIRCLE:
        return 1f;
      case RATIO_CUSTOM:
        return this.customRatio.x;
    }

    return 1;
  }

  private float getRatioY() {
    switch (this.cropRatio) {
      case RATIO_FREE:
        return 1f;
      case RATIO_FIT_IMAGE:
        return this.imageHeight;
      case RATIO_4_3:
        return 3f;
      case RATIO_3_4:
        return 4f;
      case RATIO_1_1:
        return 1f;
      case RATIO_16_9:
        return 9f;
      case RATIO_9_16:
        return 16f;
      case CIRCLE:
        return 1f;
      case RATIO_CUSTOM:
        return this.customRatio.y;
    }

    return 1;
  }

  /**
   * Read from the default display's metrics through the window manager; the dp setters below call
   * it again rather than using the static field.
   */
  private float getDensity() {
    final DisplayMetrics metrics = new DisplayMetrics();
    final WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    wm.getDefaultDisplay().getMetrics(metrics);
    return metrics.density;
  }

  /**
   * Null unless the drawable is a BitmapDrawable.
   */
  public Bitmap getImageBitmap() {
    return getBitmap();
  }

  /**
   * Each image setter clears imageReady before the image changes, so drawing and touch stay off
   * until setupImage has run for the new image.
   */
  @TargetApi(Build.VERSION_CODES.KITKAT)
  @Override
  public void setImageBitmap(final Bitmap bitmap) {
    this.imageReady = false;
    super.setImageBitmap(bitmap);
    refreshImageBounds();
  }

  @Override
  public void setImageResource(final int resId) {
    this.imageReady = false;
    super.setImageResource(resId);
    refreshImageBounds();
  }

  @Override
  public void setImageDrawable(final Drawable drawable) {
    this.imageReady = false;
    super.setImageDrawable(drawable);
    refreshImageBounds();
  }

  @Override
  public void setImageURI(final Uri uri) {
    this.imageReady = false;
    super.setImageURI(uri);
    refreshImageBounds();
  }

  private void refreshImageBounds() {
    // imageMatrix is still null while the parent constructor sets an image from the layout;
    // onLayout sets the image up later.
    if (getDrawable() != null && imageMatrix != null) {
      setupImage(viewWidth, viewHeight);
    }
  }

  /**
   * Only frameRect1 is cropped. imageRect stands for the whole bitmap, so view coordinates are
   * offset by its origin and scaled, each axis apart, from its size to the bitmap's. With imageRect
   * 0 to 1080 over a bitmap 1280 wide, frame left 202.5 gives x = Math.round(240) = 240.
   * frameRect1 must be set and inside the bitmap: an unset frame gives width 0, and
   * Bitmap.createBitmap rejects a width of 0 or a negative x.
   */
  public Bitmap getCroppedBitmap() {
    // Null for no drawable and for drawables that are not BitmapDrawable.
    Bitmap src = getBitmap();
    if (src == null) {
      return null;
    }

    // View pixels per bitmap pixel on each axis: a 1040 px wide imageRect over a 1280 px bitmap
    // gives 0.8125.
    final float scaleX = imageRect.width() / src.getWidth();
    final float scaleY = imageRect.height() / src.getHeight();
    final float[] actualCrop = new float[4];
    actualCrop[0] = frameRect1.left / scaleX;
    actualCrop[1] = frameRect1.top / scaleY;
    actualCrop[2] = frameRect1.right / scaleX;
    actualCrop[3] = frameRect1.bottom / scaleY;

    int x = Math.round(actualCrop[0] - (imageRect.left / scaleX));
    int y = Math.round(actualCrop[1] - (imageRect.top / scaleY));

    int width = Math.round(actualCrop[2] - actualCrop[0]);
    int height = Math.round(actualCrop[3] - actualCrop[1]);

    // Width and height are trimmed when x plus the size passes the bitmap edge, so a rounding
    // overshoot stays inside: x 1000 with width 281 on a 1280 px bitmap gives 280.
    Bitmap dest = Bitmap.createBitmap(src, x,
            y,
            (((x + width) > (src.getWidth())) ? src.getWidth() - x : width),
            (((y + height) > (src.getHeight())) ? src.getHeight() - y : height),
            null,
            false);
    // Circle mode masks the rectangular cut afterwards, so the result keeps the frame's bounding
    // size.
    if (cropRatio == CropRatio.CIRCLE) {
      dest = cropToCircle(dest);
    }

    return dest;
  }

  /**
   * Same mapping and trimming as getCroppedBitmap for frameRect1, but the circle mask is never
   * applied.
   */
  public Bitmap getRectBitmap() {
    Bitmap src = getBitmap();
    if (src == null) {
      return null;
    }

    final float scaleX = imageRect.width() / src.getWidth();
    final float scaleY = imageRect.height() / src.getHeight();
    final float[] actualCrop = new float[4];
    actualCrop[0] = frameRect1.left / scaleX;
    actualCrop[1] = frameRect1.top / scaleY;
    actualCrop[2] = frameRect1.right / scaleX;
    actualCrop[3] = frameRect1.bottom / scaleY;

    int x = Math.round(actualCrop[0] - (imageRect.left / scaleX));
    int y = Math.round(actualCrop[1] - (imageRect.top / scaleY));

    int width = Math.round(actualCrop[2] - actualCrop[0]);
    int height = Math.round(actualCrop[3] - actualCrop[1]);

    Bitmap dest = Bitmap.createBitmap(src, x,
            y,
            (((x + width) > (src.getWidth())) ? src.getWidth() - x : width),
            (((y + height) > (src.getHeight())) ? src.getHeight() - y : height),
            null,
            false);
    return dest;
  }

  /**
   * Draws an opaque circle of radius min(w, h) / 2, truncated, in the middle, then draws src with
   * SRC_IN so only pixels under the circle survive and the rest stay transparent in the ARGB_8888
   * output. A 300 by 200 input gives a circle of radius 100 centered at (150, 100) in a 300 by 200
   * result.
   */
  public Bitmap cropToCircle(Bitmap src) {

    if (src == null) {
      return null;
    }

    final Bitmap output = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
    final Rect rect = new Rect(0, 0, src.getWidth(), src.getHeight());
    final Canvas canvas = new Canvas(output);

    float x;
    float y;

    x = src.getWidth();
    y = src.getHeight();


    int centerX = (int) (x / 2);
    int centerY = (int) (y / 2);

    final Paint paint = new Paint();
    paint.setAntiAlias(true);
    paint.setFilterBitmap(true);

    int radius = (int) Math.min(x / 2, y / 2);
    canvas.drawCircle(centerX, centerY, radius, paint);

    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    canvas.drawBitmap(src, rect, rect, paint);

    return output;
  }

  private Bitmap getBitmap() {
    Drawable drawable = getDrawable();
    if (drawable != null && drawable instanceof BitmapDrawable) {
      return ((BitmapDrawable) drawable).getBitmap();
    }
    return null;
  }

  /**
   * frameRect1 in bitmap coordinates as floats, without the rounding or edge trimming of
   * getCroppedBitmap. imageRect from 20 to 1060 over a 1280 px bitmap gives scaleX 0.8125, so
   * frame left 215 maps to 264.6 - 24.6 = 240. The drawable must be a BitmapDrawable here, as its
   * size is read without a check.
   */
  public RectF getActualCropRect() {

    final Bitmap src = getBitmap();
    final float scaleX = this.imageRect.width() / src.getWidth();
    final float scaleY = this.imageRect.height() / src.getHeight();
    final float imageShiftX = this.imageRect.left / scaleX;
    final float imageShiftY = this.imageRect.top / scaleY;

    return new RectF(
            (frameRect1.left / scaleX) - imageShiftX,
            (frameRect1.top / scaleY) - imageShiftY,
            (frameRect1.right / scaleX) - imageShiftX,
            (frameRect1.bottom / scaleY) - imageShiftY);
  }

  /**
   * RATIO_CUSTOM is routed to setCustomRatio(1, 1), so picking custom this way always gives 1:1;
   * other pairs have to go through setCustomRatio.
   */
  public void setCropMode(final CropRatio ratio) {

    if (ratio == CropRatio.RATIO_CUSTOM) {
      setCustomRatio(1, 1);
    } else {
      this.cropRatio = ratio;
      refreshCropFrame();
    }
  }

  /**
   * A zero in either part leaves both the mode and the stored ratio unchanged; any other pair
   * switches the mode to RATIO_CUSTOM.
   */
  public void setCustomRatio(final int ratioX, final int ratioY) {
    if (ratioX == 0 || ratioY == 0) {
    } else {
      this.cropRatio = CropRatio.RATIO_CUSTOM;
      this.customRatio = new PointF(ratioX, ratioY);
      refreshCropFrame();
    }
  }

  public void setOverlayColor(int overlayColor) {
    this.overlayColor = overlayColor;
    invalidate();
  }

  /**
   * Copies the values into the existing frame object, so the caller's RectF is not kept; the frame
   * becomes active and is neither clamped to imageRect nor checked against minFrameSize.
   */
  public void setFrameRect1(RectF frameRect){
    this.frameRect1.set(frameRect);
    activeFrame = 1;
    invalidate();
  }

  /**
   * Returns the live frame object, so changes made through it move the frame directly; an unset
   * frame reads as (-1, -1, -1, -1).
   */
  public RectF getFrameRect1(){
    return frameRect1;
  }

  public void setFrameRect2(RectF frameRect){
    this.frameRect2.set(frameRect);
    activeFrame = 2;
    invalidate();
  }

  public RectF getFrameRect2(){
    return frameRect2;
  }

  public void setFrameColor(int frameColor) {

    invalidate();
  }

  public void setHandleColor(int handleColor) {
    this.handleColor = handleColor;
    invalidate();
  }

  public void setGuideColor(int guideColor) {
    this.guideColor = guideColor;
    invalidate();
  }

  @Override
  public void setBackgroundColor(int color) {
    this.backgroundColor = color;
    super.setBackgroundColor(this.backgroundColor);

    invalidate();
  }

  /**
   * No redraw: the new minimum applies from the next corner drag.
   */
  public void setMinFrameSizeInDp(int minFrameSizeDp) {
    float minFrame = minFrameSizeDp * getDensity();
    this.minFrameSize = minFrame;
  }

  public void setMinFrameSizeInPx(int minFrameSizePx) {
    this.minFrameSize = minFrameSizePx;
  }

  /**
   * Truncated to whole pixels, like setTouchPaddingInDp: 10 dp at density 2.625 gives 26.
   */
  public void setHandleSizeInDp(int handleSizeDp) {
    int handle = (int) (handleSizeDp * getDensity());
    this.handleSize = handle;
  }

  public void setTouchPaddingInDp(int paddingDp) {
    int padding = (int) (paddingDp * getDensity());
    this.touchPadding = padding;
  }

  /**
   * SHOW_ON_TOUCH starts hidden; selectDragZone shows the guides when a frame is touched and
   * onTouchUp hides them again.
   */
  public void setGuideShowMode(ShowMode mode) {
    this.guideShowMode = mode;
    switch (this.guideShowMode) {
      case SHOW_ALWAYS:
        guideVisible = true;
        break;
      case NOT_SHOW:
        guideVisible = false;
        break;
      case SHOW_ON_TOUCH:
        guideVisible = false;
        break;
    }

    invalidate();
  }

  public void setHandleShowMode(ShowMode mode) {
    this.handleShowMode = mode;
    switch (this.handleShowMode) {
      case SHOW_ALWAYS:
        handleVisible = true;
        break;
      case NOT_SHOW:
        handleVisible = false;
        break;
      case SHOW_ON_TOUCH:
        handleVisible = false;
        break;
    }

    invalidate();
  }

  public void setFrameStrokeWeightInDp(int weightDp) {
    float weight = weightDp * getDensity();
    this.frameStrokeWidth = weight;

    invalidate();
  }

  public void setGuideStrokeWeightInDp(int weightDp) {
    float weight = weightDp * getDensity();
    this.guideStrokeWidth = weight;

    invalidate();
  }

  public void setCropEnabled(boolean fixEnabled) {
    this.cropEnabled = fixEnabled;
    invalidate();
  }

  /**
   * Mirrored into the field that onTouchEvent checks, so a disabled view ignores touches.
   */
  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    this.enabled = enabled;
  }

  /**
   * Out-of-range values are not clamped but replaced: 1.5 becomes 0.75 while 0.5 is kept.
   */
  public void setInitialFrameScale(float initialScale) {
    this.initialFrameScale = clampOr(initialScale, 0.01f, 1.0f, 0.75f);
  }

  /**
   * The integer values are what loadAttributes matches the XML attribute against.
   */
  public enum CropRatio {
    RATIO_FIT_IMAGE(0), RATIO_4_3(1), RATIO_3_4(2), RATIO_1_1(3), RATIO_16_9(4), RATIO_9_16(5), RATIO_FREE(6), RATIO_CUSTOM(7), CIRCLE(
            8);

    private final int value;

    CropRatio(int value) {
      this.value = value;
    }

    public int getValue() {
      return this.value;
    }
  }

  /**
   * Integer values are matched against the guide and handle show-mode attributes in
   * loadAttributes.
   */
  public enum ShowMode {
    SHOW_ALWAYS(1), SHOW_ON_TOUCH(2), NOT_SHOW(3);

    private final int value;

    ShowMode(int value) {
      this.value = value;
    }

    public int getValue() {
      return this.value;
    }
  }

  /**
   * Which part of the active frame a gesture holds; onTouchMove routes each move by it.
   */
  private enum DragZone {
    OUT_OF_BOUNDS, CENTER, LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM, RIGHT_BOTTOM
  }

  private void setScale(final float scale) {
    this.scale = scale;
  }

  private void setCenter(final PointF center) {
    this.center = center;
  }

  /**
   * Width of the active frame, falling back to frame 1 for any other activeFrame value; the
   * min-size checks in the drag methods rely on it measuring the frame being dragged.
   */
  private float getFrameW() {
    if (activeFrame == 1) {
      return frameRect1.right - frameRect1.left;
    } else if (activeFrame == 2) {
      return frameRect2.right - frameRect2.left;
    }

    return frameRect1.right - frameRect1.left;
  }

  private float getFrameH() {
    if (activeFrame == 1) {
      return frameRect1.bottom - frameRect1.top;
    } else if (activeFrame == 2) {
      return frameRect2.bottom - frameRect2.top;
    }

    return frameRect1.bottom - frameRect1.top;

  }

  /**
   * Returns the fallback rather than the nearest bound for out-of-range input; both bounds are
   * inclusive.
   */
  private float clampOr(final float value, final float min, final float max, final float other) {
    if (value < min || value > max) {
      return other;
    }
    return value;
  }

  private float square(final float val) {
    return val * val;
  }


}
