package com.belrebex.qoffice;

import static org.junit.Assert.assertNotNull;

import com.belrebex.qoffice.biz.login.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpens() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(splash.getWindow().getDecorView());
    }
}
