package com.belrebex.qoffice.biz.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.biz.guide.GuideActivity;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.setting.LogOut;
import com.belrebex.standin.StandinServers;
import com.belrebex.uban.R;

import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(AppRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the refusal first: a login stays for the JVM's life
public class LoginTest {

    /**
     * Starts Session's servers once, before the first test of the class.
     */
    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    /** Runs the main looper (its clock too) until the screen starts another, and returns that one's intent. */
    private static Intent started(Activity from) {
        // Each check advances the main looper by 100 ms of its clock so that posted and delayed
        // work runs. The start is only peeked here, so the intent is still queued when it is taken
        // below.
        Session.waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return Shadows.shadowOf(from).peekNextStartedActivity() != null;
        });
        // getNextStartedActivity removes the intent from the queue, so a second call for the same
        // screen would find nothing. If the wait gave up, the result is null and the message names
        // the screen that opened nothing.
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertTrue("nothing opened from " + from, next != null);
        return next;
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        // Loads the activity class from the intent's component name, so callers need not know
        // which screen was launched; an intent with no component fails here.
        return Session.open((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        // Compares class names, because an intent's component carries only names.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** From the login screen with the phone typed, clicks the link and follows the phone screen to the next one. */
    private static Activity throughPhoneScreen(int link, String phone) throws Exception {
        // Logs out first so that the login screen opens fresh instead of carrying on an earlier
        // test's login.
        LogOut.now();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.tvPhone)).setText(phone);
        // link is the view id of a link on the login screen, such as the cannot-login or
        // reset-password link; its click must start another screen or started fails.
        login.findViewById(link).performClick();
        Activity input = open(started(login));
        input.findViewById(com.belrebex.base.R.id.next_step).performClick();
        return open(started(input));
    }

    /**
     * Fills the screen's code field with the code that StandinServers holds for the same phone;
     * another phone's code would not match.
     */
    private static void typeCode(Activity screen, String phone) {
        ((EditText) screen.findViewById(R.id.register_checkcode)).setText(StandinServers.checkCode(phone));
    }

    @Test
    public void a_wrongPasswordStaysOnLogin() {
        // submitLogin gives null when no screen follows the login, so a wrong password must leave
        // the user on the login screen.
        assertNull(Session.submitLogin(Session.PHONE, "wrong-password"));
        // A freshly built login screen still masks its password field.
        EditText password = Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.tvPasswd);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void b_passwordLoginOpensMain() {
        Intent next = Session.submitLogin(Session.PHONE, Session.PASSWORD);
        assertOpens(MainActivity.class, next);
    }

    @Test
    public void c_aGuardedAccountOnANewDeviceLogsInAfterAnSmsCode() throws Exception {
        // Grants READ_PHONE_STATE to the application before the login, so the login runs with that
        // permission held.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LogOut.now();
        // For this guarded account the login leads from this device to the attention screen, not
        // to the main screen.
        Intent attention = Session.submitLogin("13800000004", "abc123");
        assertOpens(AttentionGuardDevicesActivity.class, attention);
        Activity tips = open(attention);
        tips.findViewById(R.id.attention_guard_get_code).performClick();
        Activity code = open(started(tips));
        typeCode(code, "13800000004");
        assertOpens(MainActivity.class, started(code));
    }

    @Test
    public void d_codeLoginOpensMain() throws Exception {
        // The cannot-login link leads through the phone screen to the code screen, as the
        // instanceof check asserts.
        Activity code = throughPhoneScreen(R.id.tv_cannot_login, "13800000003");
        assertTrue(code instanceof InputCodeActivity);
        typeCode(code, "13800000003");
        assertOpens(MainActivity.class, started(code));
    }

    @Test
    public void e_registerANewPhoneFromTheGuideAndLogIn() throws Exception {
        LogOut.now();
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // A logged-out user sees the guide's login button; the test goes on through the other
        // button.
        assertEquals(View.VISIBLE, guide.findViewById(R.id.btnLogin).getVisibility());
        guide.findViewById(R.id.btnPsw).performClick();
        // The login screen started from the guide at once starts the phone-entry screen, with no
        // click between.
        Activity login = open(started(guide));
        Activity input = open(started(login));
        ((EditText) input.findViewById(R.id.register_phone)).setText("13900000009");
        input.findViewById(com.belrebex.base.R.id.next_step).performClick();
        // A phone the servers do not know leads to the registration screen, which takes the code,
        // a name and the password typed twice.
        Activity register = open(started(input));
        typeCode(register, "13900000009");
        ((EditText) register.findViewById(R.id.register_username)).setText("Zhao Lei");
        ((EditText) register.findViewById(R.id.register_passwod_1)).setText("abcd1234");
        ((EditText) register.findViewById(R.id.register_passwod_2)).setText("abcd1234");
        register.findViewById(com.belrebex.base.R.id.next_step).performClick();
        assertOpens(MainActivity.class, started(register));
        // Logging out and back in with the chosen password shows that the account was saved, not
        // just opened.
        LogOut.now();
        assertOpens(MainActivity.class, Session.submitLogin("13900000009", "abcd1234"));
    }

    @Test
    public void f_resetPasswordWithAnSmsCode() throws Exception {
        // The reset link reaches the same registration-screen fields, filled here with only the
        // code and the new password.
        Activity register = throughPhoneScreen(R.id.tv_reset_password, "13800000001");
        typeCode(register, "13800000001");
        ((EditText) register.findViewById(R.id.register_passwod_1)).setText("reset1234");
        ((EditText) register.findViewById(R.id.register_passwod_2)).setText("reset1234");
        register.findViewById(com.belrebex.base.R.id.next_step).performClick();
        assertOpens(MainActivity.class, started(register));
        LogOut.now();
        // The new password must work for a fresh login.
        assertOpens(MainActivity.class, Session.submitLogin("13800000001", "reset1234"));
    }

    @Test
    public void g_aRefusedLoginListsTheOrgAdmins() throws Exception {
        LogOut.now();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Started directly rather than through a refused login; the screen gets only the phone and
        // loads the admins itself.
        LoginnopremissonActivity.startActivity(login, Session.PHONE);
        // Taken straight from the queue without started, because startActivity has already queued
        // it.
        Activity admins = open(Shadows.shadowOf(login).getNextStartedActivity());
        ExpandableListView list = admins.findViewById(R.id.loginp_expandableListView);
        // The adapter is set only once the admin list has loaded, so its presence means the data
        // has arrived.
        Session.waitFor(() -> list.getExpandableListAdapter() != null);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
    }
}
