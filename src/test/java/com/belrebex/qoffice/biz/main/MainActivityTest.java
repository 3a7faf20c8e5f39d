package com.belrebex.qoffice.biz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    @Test
    public void eachTabShowsItsFragment() {
        Session.login();
        MainActivity main = Session.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        for (String tab : new String[]{MainActivity.TAB_MESSAGE, MainActivity.TAB_AGENDA, MainActivity.TAB_WORK,
                MainActivity.TAB_CONTACTS, MainActivity.TAB_SERVICE}) {
            main.mTabHost.setCurrentTabByTag(tab);
            Session.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tab) != null);
            assertNotNull(tab, main.getSupportFragmentManager().findFragmentByTag(tab));
            assertEquals(tab, main.mTabHost.getCurrentTabTag());
        }
    }
}
