/*
 * Small static helpers for the disk: a MIME type lookup by extension, a rename that never
 * overwrites, and comma-joining of user names for display.
 */
package com.belrebex.qoffice.biz.clouddisk.file;

import android.text.TextUtils;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.qoffice.biz.clouddisk.model.DiskUser;

import java.io.File;
import java.util.List;

public class DiskFileUserNames {

    public static String getMimeType(String name) {
        String type = null;
        final int n = name.lastIndexOf('.');
        if (n != -1) {
            String extension = name.substring(n + 1, name.length()).toLowerCase();
            type = MimeTypeTable.fromExtension(extension);
            if (extension.equals("mtz")) {
                type = "application/miui-mtz";
            }
        }
        if (type == null) {
            type = "*/*";
        }
        return type;
    }

    /**
     * Does nothing when the names match, the source is missing, or the target already exists; the
     * result of renameTo is not checked.
     */
    public static void renameFileIfAbsent(String dir, String oldName, String newName) {
        if (!oldName.equals(newName)) {
            File newFile = new File(dir + '/' + newName);
            File oldFile = new File(dir + '/' + oldName);

            if (!oldFile.exists()) {
                return;
            }

            if (!newFile.exists()) {
                oldFile.renameTo(newFile);
            }
        }
    }

    /**
     * A single user returns that name directly. With several users, blank names before the last
     * are skipped, so ["a", "", "b"] gives "a,b".
     */
    public static String joinUserNames(List<DiskUser> names) {
        if (CollectionUtils.isEmpty(names)) {
            return "";
        }
        if (names.size() == 1) {
            return names.get(0).getUsername();
        }
        String joined = "";
        for (int i = 0; i < names.size() - 1; i++) {
            if (TextUtils.isEmpty(names.get(i).getUsername())) {
                continue;
            }
            joined += names.get(i).getUsername() + ",";
        }
        joined += names.get(names.size() - 1).getUsername();
        return joined;
    }

}
