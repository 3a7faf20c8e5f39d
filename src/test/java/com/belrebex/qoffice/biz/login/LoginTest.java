package com.belrebex.qoffice.biz.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.biz.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;

@RunWith(AppRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the refusal first: a login stays for the JVM's life
public class LoginTest {

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    @Test
    public void b_passwordLoginOpensMain() {
        Intent next = Session.submitLogin(Session.PHONE, Session.PASSWORD);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void a_wrongPasswordStaysOnLogin() {
        assertNull(Session.submitLogin(Session.PHONE, "wrong-password"));
    }
}
