/*
 * Full-screen picker that lets the user choose gender, height or weight for the pedometer profile.
 * The caller chooses the list with a type code of 1, 2 or 3; setupPicker fills the PickerView and
 * preselects the profile's current value, onSelect tracks the latest choice, and confirm returns
 * it both as the "data" result extra and through an optional static callback. Any other type code
 * closes the screen at once.
 */
package com.belrebex.pedometer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.core.widget.timepicker.PickerView;
import com.belrebex.pedometer.manager.PedometerManager;
import com.belrebex.pedometer.model.PedometerProfile;

import java.util.ArrayList;
import java.util.List;

public class PickerActivity extends Activity implements PickerView.OnSelectListener {

    @BindView(R.id.picker_view)
    PickerView pickerView;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private int pickerType;
    private PedometerProfile profile;
    private String selectedValue;

    /**
     * Filled once per process by the static block: heights 60 to 230 (171 entries) and weights 25
     * to 205 (181 entries), kept as decimal strings to match the picker's text.
     */
    private static List<String> heightOptions = new ArrayList<>();
    private static List<String> weightOptions = new ArrayList<>();
    private static List<String> genderOptions = new ArrayList<String>() {{
        add("男");
        add("女");
    }};
    static {
        for (int i = 60; i <= 230; i++) {
            heightOptions.add(Integer.toString(i));
        }
        for (int i = 25; i <= 205; i++) {
            weightOptions.add(Integer.toString(i));
        }
    }

    public static void startActivity(Activity activity, int pickerType) {
        Intent intent = new Intent(activity, PickerActivity.class);
        intent.putExtra("type", pickerType);
        // The type doubles as the request code, so onActivityResult can tell which field came
        // back.
        activity.startActivityForResult(intent, pickerType);
    }

    public static void startActivity(Activity activity, int pickerType, PickerCallback callback) {
        Intent intent = new Intent(activity, PickerActivity.class);
        intent.putExtra("type", pickerType);
        activity.startActivityForResult(intent, pickerType);
        // The callback is static, so a later launch replaces it, and onDestroy clears it.
        PickerActivity.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picker);
        ButterKnife.bind(this);
        profile = PedometerManager.getInstance().getProfile();
        pickerType = getIntent().getIntExtra("type", -1);
        setupPicker(pickerType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        callback = null;
    }

    private void setupPicker(int pickerType) {
        pickerView.setOnSelectListener(this);
        switch (pickerType) {
            case 1:
                tvTitle.setText(getString(R.string.gender));
                pickerView.setDataAndSelect(genderOptions);
                String sex = profile.getSexDes();
                // If the profile reports the literal "未设置", nothing is preselected and
                // selectedValue stays null, so confirming without scrolling returns null.
                if (!sex.equals("未设置")) {
                    pickerView.setSelected(sex);
                    selectedValue = sex;
                }
                break;
            case 2:
                tvTitle.setText(getString(R.string.height));
                pickerView.setDataAndSelect(heightOptions);
                pickerView.setSelected(String.valueOf(profile.getHeight()));
                // Starts at the profile's value so confirming without moving the picker returns
                // the current height.
                selectedValue = String.valueOf(profile.getHeight());
                break;
            case 3:
                tvTitle.setText(getString(R.string.weight));
                pickerView.setDataAndSelect(weightOptions);
                pickerView.setSelected(String.valueOf(profile.getWeight()));
                selectedValue = String.valueOf(profile.getWeight());
                break;
            default:
                finishPicker();
                break;
        }
    }

    @OnClick(R.id.btnCancel)
    void cancel() {
        finishPicker();
    }

    @OnClick(R.id.btnConfirm)
    void confirm() {
        // Reports through both channels: the activity result for startActivityForResult callers
        // and the callback when one was passed.
        Intent intent = new Intent();
        intent.putExtra("data", selectedValue);
        this.setResult(RESULT_OK, intent);
        if (callback != null) {
            callback.onPicked(selectedValue, pickerType);
        }
        finishPicker();
    }

    private void finishPicker() {
        finish();
        // Called after finish so the fade animation replaces the default exit transition.
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }

    @Override
    public void onSelect(PickerView view, int index, String text) {
        selectedValue = text;
    }
    private static PickerCallback callback;

    public interface PickerCallback {
        void onPicked(String value, int type);
    }
}
