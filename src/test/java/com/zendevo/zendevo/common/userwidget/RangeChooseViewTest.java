/*
 * Builds a RangeChooseView from code with only a context, lays it out at a fixed 400 px width,
 * draws it into a bitmap of matching size, and checks that the range set on it reads back exactly.
 */
package com.zendevo.zendevo.common.userwidget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zendevo.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The two-thumb range slider. */
@RunWith(RobolectricTestRunner.class)
public class RangeChooseViewTest {

    @Test
    public void madeInCodeItMeasuresAndDraws() {
        AppHost.cloud();
        RangeChooseView view = new RangeChooseView(AppHost.app());
        // Width is EXACTLY 400 but height is only AT_MOST 100, so the view picks its own height
        // within that cap; layout then uses whatever it measured.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setRange(20, 80);
        view.draw(new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888)));
        assertEquals(20f, view.getStart(), 0f);
        assertEquals(80f, view.getEnd(), 0f);
    }
}
