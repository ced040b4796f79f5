/*
 * Builds the Wi-Fi text from two start extras and draws it with the ZXing QR writer as a square
 * bitmap. When Next is tapped, the start intent is passed on unchanged.
 */
package com.zendevo.zendevo.module.add;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.log.Logger;

/**
 * Shows the Wi-Fi name and password as a QR code for the camera to read, in the same "[S:..][P:..]"
 * form that the sound-wave set-up sends. Next goes on to the step that confirms the camera took it
 * (AddDeviceGuideTip3Activity), with the extras this screen was started with.
 */
public class ScanGenerateQRActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Side length in pixels of both the encoded matrix and the bitmap. toBitmap relies on the two
     * being equal.
     */
    private static final int QR_SIZE = 600;

    @Override
    public void create() {
        setContentView(R.layout.activity_scan_generate_qr);
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.add_camera_sacnqr_title);
        findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        findViewById(R.id.btn_qr_next).setOnClickListener(this);
        // String concatenation writes a missing extra as the text null rather than failing.
        String info = "[S:" + getIntent().getStringExtra("add_wifi_ssid") + "][P:"
                + getIntent().getStringExtra("add_wifi_pwd") + "]";
        try {
            ((ImageView) findViewById(R.id.iv_wifi_qr)).setImageBitmap(toBitmap(
                    new QRCodeWriter().encode(info, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE)));
        } catch (WriterException e) {
            Logger.error("ScanGenerateQRActivity", "QR code: " + e.getMessage());
        }
    }

    private static Bitmap toBitmap(BitMatrix matrix) {
        int[] pixels = new int[QR_SIZE * QR_SIZE];
        for (int y = 0; y < QR_SIZE; y++) {
            for (int x = 0; x < QR_SIZE; x++) {
                // Pixels are stored row by row: pixel (x, y) sits at y * 600 + x, so (5, 2) is at
                // 1205. A set module is black and any other is white.
                pixels[y * QR_SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        // RGB_565 has no alpha, which a black-and-white image does not need, and uses two bytes
        // per pixel.
        return Bitmap.createBitmap(pixels, QR_SIZE, QR_SIZE, Bitmap.Config.RGB_565);
    }

    @Override
    public void destroy() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_qr_next) {
            // Copying the start intent keeps the Wi-Fi and device extras for the next step.
            Intent intent = new Intent(getIntent());
            intent.setClass(this, AddDeviceGuideTip3Activity.class);
            startActivity(intent);
        } else {
            finish();
        }
    }
}
