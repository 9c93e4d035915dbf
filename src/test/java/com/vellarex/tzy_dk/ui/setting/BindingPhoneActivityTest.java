/*
 * Drives the phone binding screen against the stub server. In each mode a number is entered, an
 * SMS code is requested, the code the server issued for that number is typed in, and the form is
 * submitted. Unbinding and then binding a new number are checked through the stored binding flag
 * and phone number. A refused code request is checked to re-enable the send button with resend
 * text.
 */
package com.vellarex.tzy_dk.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.vellarex.tzy_dk.R;
import com.vellarex.tzy_dk.ServerTest;
import com.vellarex.tzy_dk.ui.setting.binding.phone.BindingPhoneActivity;

import org.junit.Test;

/** Binding and unbinding the phone with an SMS code. */
public class BindingPhoneActivityTest extends ServerTest {

    private BindingPhoneActivity open(boolean unbind) {
        // The boolean travels in the BINDING_PHONE_STATU extra; true opens the screen in unbind
        // mode.
        Intent intent = new Intent(app, BindingPhoneActivity.class).putExtra(BindingPhoneActivity.BINDING_PHONE_STATU, unbind);
        return open(BindingPhoneActivity.class, intent);
    }

    private void sendCode(BindingPhoneActivity screen, String phone) {
        ((TextView) screen.findViewById(R.id.binding_username_et)).setText(phone);
        screen.findViewById(R.id.binding_code_send_btn).performClick();
    }

    @Test
    public void unbindsThenBindsAPhone() {
        signIn(true, true, false);
        BindingPhoneActivity unbind = open(true);
        sendCode(unbind, "13800000001");
        // The code request is asynchronous, so the test polls the server until it has recorded a
        // code for this number.
        waitFor(() -> server.smsCode("13800000001") != null);
        ((TextView) unbind.findViewById(R.id.binding_code_et)).setText(server.smsCode("13800000001"));
        unbind.findViewById(R.id.binding_btn).performClick();
        waitFor(unbind::isFinishing);
        // Unbinding clears the bound flag and empties the stored phone number.
        assertFalse(prefs.getBoolean("pre_bound_phone", true));
        assertEquals("", prefs.getString("pre_phone_number", "?"));

        BindingPhoneActivity bind = open(false);
        sendCode(bind, "13900000009");
        waitFor(() -> server.smsCode("13900000009") != null);
        ((TextView) bind.findViewById(R.id.binding_code_et)).setText(server.smsCode("13900000009"));
        ((TextView) bind.findViewById(R.id.binding_password_et)).setText("abc123");
        bind.findViewById(R.id.binding_btn).performClick();
        waitFor(bind::isFinishing);
        assertTrue(prefs.getBoolean("pre_bound_phone", false));
        assertEquals("13900000009", prefs.getString("pre_phone_number", ""));
    }

    @Test
    public void aRefusedCodeFreesTheSendButton() {
        signIn(true, false, false);
        BindingPhoneActivity bind = open(false);
        sendCode(bind, "13800000002");
        TextView send = bind.findViewById(R.id.binding_code_send_btn);
        // The send button is disabled as soon as the request goes out. It becomes enabled again,
        // with resend text, once the server turns the request down for this number.
        assertFalse(send.isEnabled());
        waitFor(send::isEnabled);
        assertEquals("重新发送", send.getText().toString());
    }
}
