package com.belrebex.qoffice.biz.contacts;

import static com.belrebex.qoffice.biz.contacts.Screens.tap;
import static com.belrebex.qoffice.biz.contacts.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.IntentObjectStore;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.Session;
import com.belrebex.uban.R;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** L4 pick people from the org tree, as the create-team form asks for its members. */
@RunWith(AppRunner.class)
public class SelectPersonTest {

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    private static boolean shows(Activity screen, String text) {
        return Session.waitFor(() -> texts(screen.getWindow().getDecorView()).contains(text));
    }

    @Test
    public void picksMembersFromTheOrgTree() {
        Session.login();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SelectPersonActivity.startCommonActivityForResult(host, 2, 19, 1, 37, 103);
        SelectPersonActivity select = Session.open(SelectPersonActivity.class, Shadows.shadowOf(host).getNextStartedActivity());
        assertTrue(shows(select, "Research"));
        assertTrue(select.findViewById(R.id.department_next).performClick());
        assertTrue(shows(select, "Wang Fang") && shows(select, "Li Na"));
        assertTrue(tap(select.getWindow().getDecorView(), "Wang Fang"));
        select.findViewById(com.belrebex.base.R.id.btn_confirm).performClick();
        assertTrue(Session.waitFor(select::isFinishing));
        List<UserVo> picked = IntentObjectStore.getObject(Shadows.shadowOf(select).getResultIntent(), SelectPersonActivity.RET_KEY);
        assertEquals(1, picked.size());
        assertEquals(10003L, picked.get(0).uid);
    }
}
