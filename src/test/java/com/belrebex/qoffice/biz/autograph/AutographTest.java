/*
 * Checks that a signature drawn on the pad is uploaded as a picture of the pad's width. Before
 * each test, Session.login signs in. The test draws one stroke with raw touch events and taps
 * complete. It then reads the url from the result map, downloads it with get, and decodes it.
 * finishes allows the first upload in a JVM more time by waiting up to three times.
 */
package com.belrebex.qoffice.biz.autograph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.uban.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

@RunWith(AppRunner.class)
public class AutographTest {

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    @Before
    public void logIn() {
        Session.login();
    }

    @Test
    public void aSignatureIsUploadedAsAPicture() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // 8 is passed through as given.
        AutographActivity.startActivity(caller, 8);
        AutographActivity autograph = Session.open(AutographActivity.class, Shadows.shadowOf(caller).getNextStartedActivity());
        View pad = autograph.findViewById(R.id.av_sign);
        long now = SystemClock.uptimeMillis();
        // Down, move and up with rising event times form one stroke from (10,10) to (60,40), which
        // must enable complete.
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 60, 40, 0));
        assertTrue(autograph.findViewById(R.id.tv_complete).isEnabled());
        autograph.findViewById(R.id.tv_complete).performClick();
        assertTrue(finishes(autograph));
        Map<?, ?> result = (Map<?, ?>) Shadows.shadowOf(autograph).getResultIntent().getSerializableExtra(AutographActivity.AUTOGRAPH_RESULT);
        byte[] picture = get((String) result.get("url"));
        Bitmap signature = BitmapFactory.decodeByteArray(picture, 0, picture.length);
        // Equal widths show the picture is drawn at the pad's own size.
        assertEquals(pad.getWidth(), signature.getWidth());
    }

    /** Whether the screen closes within 30 s (the first upload of a JVM takes longer). */
    private static boolean finishes(Activity screen) {
        // Each wait runs only if the one before it timed out; the first success stops the chain.
        return Session.waitFor(screen::isFinishing) || Session.waitFor(screen::isFinishing) || Session.waitFor(screen::isFinishing);
    }

    private static byte[] get(String url) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            byte[] chunk = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop; every positive count
            // is appended.
            for (int n; (n = in.read(chunk)) > 0; ) {
                bytes.write(chunk, 0, n);
            }
        }
        return bytes.toByteArray();
    }
}
