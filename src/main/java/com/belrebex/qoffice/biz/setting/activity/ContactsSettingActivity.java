/*
 * Loads the ContactsSettingVO stored under "contactsSetting", or a new one if none is stored,
 * shows it as two check boxes, and writes the boxes back to the same key each time the screen
 * pauses.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;

import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.contacts.model.ContactsSettingVO;
import com.belrebex.uban.R;

/**
 * How the company directory shows a department, kept under "contactsSetting": members sorted by
 * name pinyin (sort 1), and departments before members (displayAdvance 0).
 */
public class ContactsSettingActivity extends SwipeBackActivity {

    private ContactsSettingVO setting;
    private CheckBox sortView;
    private CheckBox branchFirstView;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ContactsSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_setting);
        initBack();
        setting = (ContactsSettingVO) PreferenceStore.getInstance().getObject("contactsSetting", ContactsSettingVO.class);
        if (setting == null) {
            setting = new ContactsSettingVO();
        }
        sortView = (CheckBox) findViewById(R.id.contacts_sort_pinyin);
        branchFirstView = (CheckBox) findViewById(R.id.contacts_branch_first);
        sortView.setChecked(setting.getSort() == 1);
        // Checked means displayAdvance 0, the reverse of the sort box, where checked means 1.
        branchFirstView.setChecked(setting.getDisplayAdvance() == 0);
    }

    @Override
    protected void onPause() {
        // Saving in onPause stores the choice on any way of leaving the screen, with no save
        // button.
        super.onPause();
        setting.setSort(sortView.isChecked() ? 1 : 0);
        // Example: both boxes checked stores sort 1 and displayAdvance 0; both cleared stores sort
        // 0 and displayAdvance 1.
        setting.setDisplayAdvance(branchFirstView.isChecked() ? 0 : 1);
        PreferenceStore.getInstance().putObject("contactsSetting", setting);
    }
}
