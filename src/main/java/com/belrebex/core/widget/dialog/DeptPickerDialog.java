/*
 * Shows departments by name in a titled ListDialog and highlights the one whose id matches the
 * selected id. No item listener is passed, so clicks do nothing until one is set.
 */
package com.belrebex.core.widget.dialog;

import android.content.Context;

import com.belrebex.base.R;

import java.util.List;

public class DeptPickerDialog extends ListDialog {

    public DeptPickerDialog(Context context, List<DeptItem> depts, long selectedDeptId) {
        super(context, context.getString(R.string.core_select_dept), names(depts), selectedName(depts, selectedDeptId), null);
    }

    /**
     * Builds the labels in list order, so a clicked position indexes straight back into depts.
     */
    private static String[] names(List<DeptItem> depts) {
        String[] names = new String[depts.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = depts.get(i).deptName;
        }
        return names;
    }

    /**
     * Returns the first matching name, or null when none matches, which leaves no row highlighted.
     * ListDialog matches by text, so every department sharing that name is highlighted.
     */
    private static String selectedName(List<DeptItem> depts, long deptId) {
        for (DeptItem item : depts) {
            if (item.deptId == deptId) {
                return item.deptName;
            }
        }
        return null;
    }
}
