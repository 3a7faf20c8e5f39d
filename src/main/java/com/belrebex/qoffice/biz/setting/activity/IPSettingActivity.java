/*
 * Edits up to three custom IP dialing prefixes and the switch that turns IP dialing on. They are
 * kept in the shared settings under IpNumOne, IpNumTwo, IpNumThree and IpState. refreshSettings
 * fills the slots from settings and applies the switch state, and saveSettings writes them back,
 * while the delete buttons write an empty value at once. Tapping the add row reveals the next
 * hidden slot. While the switch is off, every slot and the add row are dimmed and disabled.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.qoffice.biz.setting.BasicSettingActivity;
import com.belrebex.uban.R;

/**
 * IP拨号设置
 */
public class IPSettingActivity extends BasicSettingActivity {
    /**
     * Delete buttons of the three slots, enabled and disabled together with the switch.
     */
    @BindView(R.id.btn_delete_custom_one)
    ImageView deletePrefixOne;
    @BindView(R.id.btn_delete_custom_two)
    ImageView deletePrefixTwo;
    @BindView(R.id.btn_delete_custom_three)
    ImageView deletePrefixThree;
    @BindView(R.id.switch_btn_ip)
    SwitchButton btnIpSwitch;
    @BindView(R.id.etCustomIp_one)
    EditText etCustomIpOne;
    @BindView(R.id.etCustomIp_two)
    EditText etCustomIpTwo;
    @BindView(R.id.etCustomIp_three)
    EditText etCustomIpThree;
    /**
     * Containers of the three slots; a slot counts as added while its container is VISIBLE.
     */
    @BindView(R.id.setting_ip_add_custom_one)
    RelativeLayout addedOptionOne;
    @BindView(R.id.setting_ip_add_custom_two)
    RelativeLayout addedOptionTwo;
    @BindView(R.id.setting_ip_add_custom_three)
    RelativeLayout addedOptionThree;
    @BindView(R.id.add_ip_call_option)
    RelativeLayout addIpPrefixOption;
    @BindView(R.id.ip_choice_container)
    LinearLayout ipPrefixContainer;
    /**
     * Divider shown only while all three slots are visible.
     */
    @BindView(R.id.add_split_line_top)
    View addSplitLineTop;
    /**
     * Stored prefixes by slot, with an empty string for an unset slot; rebuilt by
     * restoreCustomIps.
     */
    private String[] customIps;

    public static void startActivity(Activity context) {

        Intent intent = new Intent(context, IPSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ip_setting);
        ButterKnife.bind(this);
        initBack();

        // Each toggle of the switch enables or dims the slots at once; the stored IpState changes
        // only in saveSettings.
        this.btnIpSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setCustomIpsEnabled(isChecked);
            }
        });
    }

    private void restoreCustomIps () {
        String ipNumOne = settings.getString("IpNumOne");
        String ipNumTwo = settings.getString("IpNumTwo");
        String ipNumThree = settings.getString("IpNumThree");

        // Recreated on every restore, so values from an earlier refresh do not linger.
        customIps = new String[]{"","",""};

        if (!TextUtils.isEmpty(ipNumOne)) {
            addedOptionOne.setVisibility(View.VISIBLE);
            etCustomIpOne.setText(ipNumOne);
            // A restored prefix is shown but is not focusable until addIpCallOption makes it
            // focusable in touch mode again.
            etCustomIpOne.setFocusable(false);

            customIps[0] = ipNumOne;
        }
        if (!TextUtils.isEmpty(ipNumTwo)) {
            addedOptionTwo.setVisibility(View.VISIBLE);
            etCustomIpTwo.setText(ipNumTwo);
            etCustomIpTwo.setFocusable(false);

            customIps[1] = ipNumTwo;
        }
        if (!TextUtils.isEmpty(ipNumThree)) {
            addedOptionThree.setVisibility(View.VISIBLE);
            etCustomIpThree.setText(ipNumThree);
            etCustomIpThree.setFocusable(false);

            customIps[2] = ipNumThree;
        }

        // Checks container visibility rather than the strings, so a slot already shown on this
        // screen also counts.
        if (addedOptionOne.getVisibility() == View.VISIBLE && addedOptionTwo.getVisibility() == View.VISIBLE
                && addedOptionThree.getVisibility() == View.VISIBLE) {
            addSplitLineTop.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.add_ip_call_option)
    void addIpCallOption() {
        // Does nothing while IP dialing is off.
        if (!btnIpSwitch.isChecked()) return;
        // The checks run from the third slot back to the first so that one tap reveals one slot.
        // With only slot one shown, this check fails, the next one shows slot two, and the last is
        // skipped. In the opposite order the checks would cascade and reveal every slot in a
        // single tap. When all three slots are shown, this branch just refocuses slot three.
        if (addedOptionOne.getVisibility() == View.VISIBLE && addedOptionTwo.getVisibility() == View.VISIBLE) {
            addSplitLineTop.setVisibility(View.VISIBLE);

            addedOptionThree.setVisibility(View.VISIBLE);
            // setFocusableInTouchMode(true) also makes the field focusable again, undoing
            // setFocusable(false) from restoreCustomIps.
            etCustomIpThree.setFocusableInTouchMode(true);
            etCustomIpThree.requestFocus();

            DensityUtil.showKeyboard(this,etCustomIpThree);
        }
        if (addedOptionTwo.getVisibility() == View.GONE && addedOptionOne.getVisibility() == View.VISIBLE) {
            addedOptionTwo.setVisibility(View.VISIBLE);
            etCustomIpTwo.setFocusableInTouchMode(true);
            etCustomIpTwo.requestFocus();

            DensityUtil.showKeyboard(this,etCustomIpTwo);
        }
        // Also fills the gap left when slot one was deleted while slot two stays shown.
        if (addedOptionOne.getVisibility() == View.GONE) {
            addedOptionOne.setVisibility(View.VISIBLE);
            etCustomIpOne.setFocusableInTouchMode(true);
            etCustomIpOne.requestFocus();

            DensityUtil.showKeyboard(this,etCustomIpOne);
        }
    }

    @OnClick(R.id.btn_delete_custom_one)
    void delete_one() {
        // With a slot gone, not all three are visible, so the divider is hidden.
        addSplitLineTop.setVisibility(View.GONE);
        addedOptionOne.setVisibility(View.GONE);
        etCustomIpOne.setText("");

        // The empty value is written at once because saveSettings skips empty fields and would not
        // clear the key.
        settings.putString2("IpNumOne", "");
    }

    @OnClick(R.id.btn_delete_custom_two)
    void delete_two() {
        addSplitLineTop.setVisibility(View.GONE);
        addedOptionTwo.setVisibility(View.GONE);
        etCustomIpTwo.setText("");
        etCustomIpTwo.requestFocus();
        settings.putString2("IpNumTwo", "");
    }

    @OnClick(R.id.btn_delete_custom_three)
    void delete_three() {
        addSplitLineTop.setVisibility(View.GONE);
        addedOptionThree.setVisibility(View.GONE);
        etCustomIpThree.setText("");
        // After slot three is deleted, focus moves to slot two.
        etCustomIpTwo.requestFocus();
        settings.putString2("IpNumThree", "");
    }

    @Override
    protected void refreshSettings() {
        restoreCustomIps ();

        // setCustomIpsEnabled is also called directly, so the slots match the switch even if
        // setChecked does not notify the listener.
        btnIpSwitch.setChecked(settings.getBoolean("IpState"));
        setCustomIpsEnabled(settings.getBoolean("IpState"));
    }

    private void setCustomIpsEnabled (boolean enable) {
        // Disabled controls are drawn at half opacity.
        final float alpha = enable ? 1.0f : 0.5f;

        ipPrefixContainer.setAlpha(alpha);
        addIpPrefixOption.setAlpha(alpha);
        deletePrefixOne.setEnabled(enable);
        deletePrefixTwo.setEnabled(enable);
        deletePrefixThree.setEnabled(enable);
        ipPrefixContainer.setEnabled(enable);
        addIpPrefixOption.setEnabled(enable);
        etCustomIpOne.setEnabled(enable);
        etCustomIpTwo.setEnabled(enable);
        etCustomIpThree.setEnabled(enable);

    }

    @Override
    protected void saveSettings() {
        hideKeyBoard();

        // Only visible, non-empty fields are written; an empty field leaves its stored key as it
        // was.
        if (etCustomIpOne.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(etCustomIpOne.getText().toString())) {
            settings.putString2("IpNumOne", etCustomIpOne.getText().toString());
        }
        if (etCustomIpTwo.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(etCustomIpTwo.getText().toString())) {
            settings.putString2("IpNumTwo", etCustomIpTwo.getText().toString());
        }
        if (etCustomIpThree.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(etCustomIpThree.getText().toString())) {
            settings.putString2("IpNumThree", etCustomIpThree.getText().toString());
        }
        settings.putBoolean2("IpState", btnIpSwitch.isChecked());
    }

}
