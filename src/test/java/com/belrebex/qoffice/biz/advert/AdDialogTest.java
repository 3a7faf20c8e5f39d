/*
 * Checks the full-screen advert: with its image file present, the picture fills most of the
 * window, and a tap on it finishes the screen and starts the redirect screen with the ad's action
 * URI. With the file missing, the screen finishes at once. openAd launches it from a bare host and
 * idles the looper so its startup work has run before any check.
 */
package com.belrebex.qoffice.biz.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.uban.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(AppRunner.class)
public class AdDialogTest {

    @Test
    public void tappingTheAdOpensItsAction() throws Exception {
        // The file only needs to exist; its three bytes are not a decodable picture.
        File image = File.createTempFile("advert", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{1, 2, 3});
        }
        AdDialogActivity ad = openAd(image.getPath());
        assertFalse(ad.isFinishing());
        // the picture takes the screen, over a narrow close button
        assertTrue(ad.findViewById(R.id.intro_image_view).getHeight() > ad.getWindow().getDecorView().getHeight() * 3 / 4);
        ad.findViewById(R.id.intro_image_view).performClick();
        assertTrue(ad.isFinishing());
        Intent next = Shadows.shadowOf(ad).getNextStartedActivity();
        assertEquals(CommonRedirectActivity.class.getName(), next.getComponent().getClassName());
        // The action passed to startActivity must come back unchanged as the intent's data.
        assertEquals("belrebex://app?appid=5", next.getDataString());
    }

    @Test
    public void anAdWithoutItsImageClosesAtOnce() {
        // The file is never written, so the path names a missing image.
        assertTrue(openAd(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png").getPath()).isFinishing());
    }

    private static AdDialogActivity openAd(String path) {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        AdDialogActivity.startActivity(main, path, "belrebex://app?appid=5");
        AdDialogActivity ad = Robolectric.buildActivity(AdDialogActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().visible().get();
        // Idles so the screen's queued startup work, including any early finish, has run.
        ShadowLooper.idleMainLooper();
        return ad;
    }
}
