/*
 * Lets the user place a detection line and crossing direction over the camera's cached frame, and
 * stores it as the device's cross-line detection config. loadCrossLineConfig pulls each tagged
 * value from the device reply into the int fields, scales the line ends to view pixels and infers
 * the direction from the arrow end. applyDetectionLine maps back, and saveCrossLineConfig sends
 * every field. Those fields are shared by both paths, so settings this screen never edits are
 * written back as loaded. startPoint, endPoint and lastDrawMode keep the loaded line so
 * onBackPressed can ask before discarding edits.
 */
package com.zendevo.zendevo.module.setting;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.zendevo.zendevo.common.userwidget.CrossLineDetectionView;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.util.BitmapUtil;
import com.zendevo.zendevo.entity.Camera;

import java.io.File;

public class CrossLineDetectionActivity extends BaseActivity {
    @BindView(R.id.navigate_title)
    TextView navigateTitle;
    @BindView(R.id.crossLine_view)
    CrossLineDetectionView crossLineView;
    @BindView(R.id.crossing_from_a_to_b)
    RadioButton crossingFromAToB;
    @BindView(R.id.crossing_from_b_to_a)
    RadioButton crossingFromBToA;
    @BindView(R.id.above_both)
    RadioButton aboveBoth;
    @BindView(R.id.crossing_from)
    RadioGroup crossingFrom;
    /**
     * The current camera, taken from the application's shared extras.
     */
    private Camera camera;
    /**
     * Used for both the get and the set command.
     */
    private EllaRaMethodImpl deviceCommander;
    /**
     * Device config values, filled by the reply parser and sent unchanged by saveCrossLineConfig.
     * A tag missing from the reply leaves its field at its previous value, which is 0 at first.
     */
    int isEnable = 0;
    int linkage = 0;
    int snapInterval = 0;
    int sensitivity = 0;
    int triggerInterval = 0;
    int reserve = 0;
    /**
     * Line ends in device units; applyDetectionLine overwrites them from the view before saving.
     */
    int startX = 0;
    int startY = 0;
    int endX = 0;
    int endY = 0;
    /**
     * arrowStart comes from the view's third point. arrowEnd is derived, and its position relative
     * to the line encodes the crossing direction.
     */
    int arrowStartX = 0;
    int arrowStartY = 0;
    int arrowEndX = 0;
    int arrowEndY = 0;
    // device coordinates span 0..10000 on each axis
    private final double coordScale = 10000;
    /**
     * Direction found at load time (0 none, 1 A to B, 2 B to A), compared in onBackPressed to
     * detect an edit.
     */
    private int lastDrawMode; // 上一次绘制模式

    public CrossLineDetectionActivity() {
    }

    @Override
    public void create() {
        setContentView(R.layout.activity_cross_line_detection);
        ButterKnife.bind(this);
        // May be null; load and save then return without contacting the device.
        camera = (Camera) ZendevoApplication.getInstance().getExtra("global_current_camera", false);
        deviceCommander = new EllaRaMethodImpl();
        // Must follow ButterKnife.bind, since initUi uses the bound views right away.
        initUi();

    }

    private void initUi() {
        navigateTitle.setText(getString(R.string.specify_detection_line));
        loadBackgroundImage();
        // Checking a radio button pushes its direction into the view. The reply parser's
        // setChecked calls also pass through this listener.
        crossingFrom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.crossing_from_a_to_b://从a到b
                        crossLineView.setDrawAL(1);
                        break;
                    case R.id.crossing_from_b_to_a://从b到a
                        crossLineView.setDrawAL(2);
                        break;

                    // Choosing this option leaves the view's draw mode as it was, so the direction
                    // last drawn stays in effect.
                    case R.id.above_both://双向
                        break;
                    default:
                        break;
                }
            }
        });
        // Called after the listener is set, so a direction restored from the reply also reaches
        // the view through it.
        loadCrossLineConfig(camera);
    }

    /**
     * Fetches the config asynchronously; the fields and the view change only when the reply
     * arrives in onProgress.
     */
    public void loadCrossLineConfig(Camera cam) {
        if (cam == null) return;
        showProgress();
        deviceCommander.sendCgiCommand(
                cam, "cmd=getCrossLineDetectConfig",
                new TaskCallback() {
                    @Override
                    public void onStart() {
                        hideProgress("");
                        if (null != popwindow) {
                            popwindow.show(ly_include, R.string.failed_get_device_info);
                        }
                    }

                    @Override
                    public void onProgress(Object result) {
                        // Each block below takes the text between the first opening tag and the
                        // first closing tag of one name; for example, <startX>2500</startX> gives
                        // startX = 2500. Non-numeric text throws, and the catch then skips all
                        // later fields and the view update.
                        String ack = result.toString();
                        hideProgress("");
                        Logger.error("", "getCrossLineDetectConfig" + ack);
                        try {
                            if (ack.contains("<isEnable>") && ack.contains("</isEnable>")) {
                                isEnable = Integer.parseInt(ack.substring(ack.indexOf("<isEnable>") + "<isEnable>".length(), ack.indexOf("</isEnable>")));
                            }
                            if (ack.contains("<linkage>") && ack.contains("</linkage>")) {
                                linkage = Integer.parseInt(ack.substring(ack.indexOf("<linkage>") + "<linkage>".length(), ack.indexOf("</linkage>")));
                            }
                            if (ack.contains("<snapInterval>") && ack.contains("</snapInterval>")) {
                                snapInterval = Integer.parseInt(ack.substring(ack.indexOf("<snapInterval>") + "<snapInterval>".length(), ack.indexOf("</snapInterval>")));
                            }
                            if (ack.contains("<sensitivity>") && ack.contains("</sensitivity>")) {
                                sensitivity = Integer.parseInt(ack.substring(ack.indexOf("<sensitivity>") + "<sensitivity>".length(), ack.indexOf("</sensitivity>")));
                            }
                            if (ack.contains("<triggerInterval>") && ack.contains("</triggerInterval>")) {
                                triggerInterval = Integer.parseInt(ack.substring(ack.indexOf("<triggerInterval>") + "<triggerInterval>".length(), ack.indexOf("</triggerInterval>")));
                            }
                            if (ack.contains("<reserve>") && ack.contains("</reserve>")) {
                                reserve = Integer.parseInt(ack.substring(ack.indexOf("<reserve>") + "<reserve>".length(), ack.indexOf("</reserve>")));
                            }
                            if (ack.contains("<startX>") && ack.contains("</startX>")) {
                                startX = Integer.parseInt(ack.substring(ack.indexOf("<startX>") + "<startX>".length(), ack.indexOf("</startX>")));
                            }
                            if (ack.contains("<startY>") && ack.contains("</startY>")) {
                                startY = Integer.parseInt(ack.substring(ack.indexOf("<startY>") + "<startY>".length(), ack.indexOf("</startY>")));
                            }
                            if (ack.contains("<endX>") && ack.contains("</endX>")) {
                                endX = Integer.parseInt(ack.substring(ack.indexOf("<endX>") + "<endX>".length(), ack.indexOf("</endX>")));
                            }
                            if (ack.contains("<endY>") && ack.contains("</endY>")) {
                                endY = Integer.parseInt(ack.substring(ack.indexOf("<endY>") + "<endY>".length(), ack.indexOf("</endY>")));
                            }
                            if (ack.contains("<arrowStartX>") && ack.contains("</arrowStartX>")) {
                                arrowStartX = Integer.parseInt(ack.substring(ack.indexOf("<arrowStartX>") + "<arrowStartX>".length(), ack.indexOf("</arrowStartX>")));
                            }
                            if (ack.contains("<arrowStartY>") && ack.contains("</arrowStartY>")) {
                                arrowStartY = Integer.parseInt(ack.substring(ack.indexOf("<arrowStartY>") + "<arrowStartY>".length(), ack.indexOf("</arrowStartY>")));
                            }
                            if (ack.contains("<arrowEndX>") && ack.contains("</arrowEndX>")) {
                                arrowEndX = Integer.parseInt(ack.substring(ack.indexOf("<arrowEndX>") + "<arrowEndX>".length(), ack.indexOf("</arrowEndX>")));
                            }
                            if (ack.contains("<arrowEndY>") && ack.contains("</arrowEndY>")) {
                                arrowEndY = Integer.parseInt(ack.substring(ack.indexOf("<arrowEndY>") + "<arrowEndY>".length(), ack.indexOf("</arrowEndY>")));
                            }

                            // View pixels per device unit. With a 1000 px wide view, 1000/10000 =
                            // 0.1, so startX 2500 lands at x = 250. Before layout the view size is
                            // 0, and every point maps to 0.
                            double screenScaleX = (crossLineView.getWidth() / coordScale);
                            double screenScaleY = (crossLineView.getHeight() / coordScale);
                            // These pixel positions also serve as the baseline that onBackPressed
                            // compares against.
                            startPoint.x = (int) ((double) startX * screenScaleX);
                            startPoint.y = (int) ((double) startY * screenScaleY);
                            endPoint.x = (int) ((double) endX * screenScaleX);
                            endPoint.y = (int) ((double) endY * screenScaleY);

                            // Fresh Point objects go to the view, so the view never holds the
                            // baseline objects themselves.
                            Point point1 = new Point(startPoint.x, startPoint.y);
                            Point point2 = new Point(endPoint.x, endPoint.y);
                            crossLineView.setPoint1(point1);
                            crossLineView.setPoint2(point2);

                            int value = 0;//0 none ,1 a-b ,2 b-a

                            // Decoding mirrors applyDetectionLine, so the two must change
                            // together. For a sloped line, an arrow end at (startX, endY) means 1
                            // and at (endX, startY) means 2. For example, start (1000, 8000) and
                            // end (8000, 2000) with arrow end (1000, 2000) give 1.
                            if ((startX < endX && startY > endY) || (startX > endX && startY < endY)) {
                                if (arrowEndX == startX && arrowEndY == endY) {
                                    value = 1;
                                } else if (arrowEndX == endX && arrowEndY == startY) {
                                    value = 2;
                                }
                            } else if ((startX < endX && startY < endY) || (startX > endX && startY > endY)) {
                                if (arrowEndX == endX && arrowEndY == startY) {
                                    value = 1;
                                } else if (arrowEndX == startX && arrowEndY == endY) {
                                    value = 2;
                                }

                            } else if (startX == endX && startY < endY) {
                                if (arrowEndX == endX + 1 && arrowEndY == arrowStartY) {
                                    value = 1;
                                } else if (arrowEndX == startX - 1 && arrowEndY == arrowStartY) {
                                    value = 2;
                                }
                            } else if (startX == endX && startY > endY) {
                                if (arrowEndX == (endX - 1) && arrowEndY == arrowStartY) {
                                    value = 1;
                                } else if (arrowEndX == (startX + 1) && arrowEndY == arrowStartY) {
                                    value = 2;
                                }
                            } else if (startY == endY && startX < endX) {
                                if (arrowEndX == arrowStartX && arrowEndY == startY - 1) {
                                    value = 1;
                                } else if (arrowEndX == arrowStartX && arrowEndY == (endY + 1)) {
                                    value = 2;
                                }
                            } else if (startY == endY && startX > endX) {
                                if (arrowEndX == arrowStartX && arrowEndY == (startY + 1)) {
                                    value = 1;
                                } else if (arrowEndX == arrowStartX && arrowEndY == (endY - 1)) {
                                    value = 2;
                                }
                            }
                            // A value of 0 (no match, or start equal to end) leaves both radio
                            // buttons as they were.
                            if (value == 1) {
                                crossingFromAToB.setChecked(true);
                            } else if (value == 2) {
                                crossingFromBToA.setChecked(true);
                            }
                            lastDrawMode = value;
                            crossLineView.setDrawAL(value);
                        } catch (Exception e) {
                            // Parsing or layout errors are only printed; fields parsed before the
                            // error keep their new values.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResult(Object result, int errno) {
                        hideProgress("");
                        if (null != popwindow) {
                            popwindow.show(ly_include, R.string.failed_get_device_info);
                        }
                    }
                });
    }
    /**
     * Pixel positions of the loaded line. They stay (0, 0) until a reply arrives and are kept
     * afterwards for the back-press check.
     */
    Point startPoint = new Point();
    Point endPoint = new Point();

    /**
     * Sends the current field values; the screen closes when the device replies.
     */
    public void saveCrossLineConfig(Camera cam) {
        if (cam == null) return;
        showProgress();
        // Carries every config field, so applyDetectionLine must have set the line and arrow
        // values before this runs.
        String commond = "cmd=setCrossLineDetectConfig&isEnable=" + isEnable
                + "&linkage=" + linkage + "&snapInterval=" + snapInterval
                + "&sensitivity=" + sensitivity + "&triggerInterval=" + triggerInterval
                + "&reserve=" + reserve
                + "&startX=" + startX + "&startY=" + startY
                + "&endX=" + endX + "&endY=" + endY
                + "&arrowStartX=" + arrowStartX + "&arrowStartY=" + arrowStartY
                + "&arrowEndX=" + arrowEndX + "&arrowEndY=" + arrowEndY;
        deviceCommander.sendCgiCommand(
                cam, commond
                , new TaskCallback() {
                    @Override
                    public void onStart() {
                        hideProgress("");
                        if (null != popwindow) {
                            popwindow.show(ly_include, R.string.failed_get_device_info);
                        }
                    }

                    @Override
                    public void onProgress(Object result) {
                        // Any reply here counts as success and closes the screen.
                        hideProgress("");
                        String ack = result.toString();
                        finish();
                        Logger.error("", "setCrossLineDetectConfig" + ack);
                    }

                    @Override
                    public void onResult(Object result, int errno) {
                        hideProgress("");
                        if (null != popwindow) {
                            popwindow.show(ly_include, R.string.failed_get_device_info);
                        }
                    }
                });
    }

    private void loadBackgroundImage() {
        // Looks for the frame cached under the camera's identifier. A missing file or a failed
        // decode falls back to the default background.
        String path = CommonUtils.getFrameCacheDir() + CommonUtils.getCameraIdentifier(camera) + ".jpg";
        Bitmap bitmap = null;
        if (new File(path).exists()) {
            bitmap = BitmapUtil.decodeFile(path, 1);
        }
        if (bitmap != null) {
            crossLineView.setImageBitmap(bitmap);
        } else {
            bitmap = BitmapUtil.decodeResource(CrossLineDetectionActivity.this, R.drawable.camera_video_default_bg);
            crossLineView.setImageBitmap(bitmap);
        }
    }

    @OnClick({R.id.btn_navigate_left, R.id.save_area})
    public void onViewClicked(View view) {
        // The view binder binds both ids to this handler. Back goes through onBackPressed so that
        // unsaved edits are caught.
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                onBackPressed();
                break;
            case R.id.save_area:
                applyDetectionLine();
                break;
        }
    }

    @Override
    public void onBackPressed() {

        Point point1 = crossLineView.getPoint1();
        Point point2 = crossLineView.getPoint2();
        // Compares only the direction and the two line ends with what was loaded. If all match the
        // screen closes; otherwise the user is asked to save or exit.
        if (crossLineView.getDrawAL() == lastDrawMode
                && startPoint.x == point1.x
                && startPoint.y == point1.y
                && endPoint.x == point2.x
                && endPoint.y == point2.y) {
            super.onBackPressed();
            return;
        }
        showExitDialog();
    }

    private void showExitDialog() {
        // Confirm saves, which closes the screen once the device replies; cancel closes without
        // saving.
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.comment_tip_dialog);
        dialog.show();
        ((TextView) dialog.findViewById(R.id.title)).setText(getString(R.string.the_edit_save_tip));
        TextView confirm = (TextView) dialog.findViewById(R.id.tv_confirm);
        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        confirm.setText(R.string.save);
        cancel.setText(getString(R.string.exit));
        cancel.setTextColor(getResources().getColor(R.color.assist_text));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                applyDetectionLine();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Reads the line ends and arrow start from the view in pixels, converts them to device units,
     * derives the arrow end from the chosen direction and saves.
     */
    private void applyDetectionLine() {
        Point point1 = crossLineView.getPoint1();
        Point point2 = crossLineView.getPoint2();
        Point point3 = crossLineView.getPoint3();
        int value = crossLineView.getDrawAL();

        // With no direction chosen, this shows the notice and sends nothing.
        if (value == 0) {
            if (null != popwindow) {
                popwindow.show(ly_include, R.string.failed_get_device_info);
            }
            return;
        }


        // Inverse of the load scaling: with a 1000 px wide view, 10000/1000 = 10, so point1.x 250
        // becomes startX 2500.
        double scaleX = (coordScale / crossLineView.getWidth());
        double scaleY = (coordScale / crossLineView.getHeight());
        startX = (int) ((double) point1.x * scaleX);
        startY = (int) ((double) point1.y * scaleY);
        endX = (int) ((double) point2.x * scaleX);
        endY = (int) ((double) point2.y * scaleY);
        arrowStartX = (int) ((double) point3.x * scaleX);
        arrowStartY = (int) ((double) point3.y * scaleY);

        // Encodes the direction exactly as loadCrossLineConfig decodes it. For example, start
        // (1000, 8000) and end (8000, 2000) with direction 1 put the arrow end at (1000, 2000).
        if ((startX < endX && startY > endY) || (startX > endX && startY < endY)) {
            if (value == 1) {
                arrowEndX = startX;
                arrowEndY = endY;
            } else if (value == 2) {
                arrowEndX = endX;
                arrowEndY = startY;
            }
        } else if ((startX < endX && startY < endY) || (startX > endX && startY > endY)) {
            if (value == 1) {
                arrowEndX = endX;
                arrowEndY = startY;
            } else if (value == 2) {
                arrowEndX = startX;
                arrowEndY = endY;
            }
        } else if (startX == endX && startY < endY) {
            if (value == 1) {
                arrowEndX = endX + 1;
                arrowEndY = arrowStartY;
            } else if (value == 2) {
                arrowEndX = startX - 1;
                arrowEndY = arrowStartY;
            }
        } else if (startX == endX && startY > endY) {
            if (value == 1) {
                arrowEndX = endX - 1;
                arrowEndY = arrowStartY;
            } else if (value == 2) {
                arrowEndX = startX + 1;
                arrowEndY = arrowStartY;
            }
        } else if (startY == endY && startX < endX) {
            if (value == 1) {
                arrowEndX = arrowStartX;
                arrowEndY = startY - 1;
            } else if (value == 2) {
                arrowEndX = arrowStartX;
                arrowEndY = endY + 1;
            }
        } else if (startY == endY && startX > endX) {
            if (value == 1) {
                arrowEndX = arrowStartX;
                arrowEndY = startY + 1;
            } else if (value == 2) {
                arrowEndX = arrowStartX;
                arrowEndY = endY - 1;
            }
        }
        // If start equals end, no branch runs and arrowEnd keeps its earlier value.
        saveCrossLineConfig(camera);
    }

    @Override
    public void destroy() {

    }
}
