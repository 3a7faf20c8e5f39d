/*
 * Maps file extensions to two icon sets: a preview icon used for disk entries and a type icon used
 * in local file lists. The static block fills both maps with the same keys through putIcons, so
 * any extension known to one map is known to the other. getIconRes and getIconResByName look up
 * preview icons and fall back to an unknown icon. getTypeIconRes looks up type icons the same way.
 * All three take the extension from DiskFileLoader.getExtension and lower-case it before the
 * lookup.
 */
package com.belrebex.qoffice.biz.clouddisk.file;

import android.text.TextUtils;

import com.belrebex.base.R;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;

import java.util.HashMap;

public class FileIconResolver {

    private static HashMap<String, Integer> PREVIEW_ICONS = new HashMap<>();
    private static HashMap<String, Integer> TYPE_ICONS = new HashMap<>();

    /**
     * 文件格式支持，增加文件格式前注意是否支持
     */
    static {
        // Keys are stored lower-case, and a repeated extension in a later call would overwrite the
        // earlier mapping.
        putIcons(new String[]{"mp3"}, R.drawable.uc_preview_music, R.drawable.uc_music);
        putIcons(new String[]{"mp4", "wmv", "mpeg", "m4v", "3gp", "3gpp", "3g2", "3gpp2", "asf", "flv", "mov"}, R.drawable.uc_preview_mp4, R.drawable.uc_mp4);
        putIcons(new String[]{"jpg", "jpeg", "png", "bmp", "wbmp"}, R.drawable.uc_preview_jpg, R.drawable.uc_jpg);
        putIcons(new String[]{"txt", "log", "xml", "ini", "lrc"}, R.drawable.uc_preview_txt, R.drawable.uc_txt);
        putIcons(new String[]{"doc", "docx", "dot", "dotx", "dotm"}, R.drawable.uc_preview_doc, R.drawable.uc_doc);
        putIcons(new String[]{"gif"}, R.drawable.uc_preview_gif, R.drawable.uc_gif);
        putIcons(new String[]{"xls", "xlsx", "xlt", "xltx", "xlsm", "xltm"}, R.drawable.uc_preview_xls, R.drawable.uc_xls);
        putIcons(new String[]{"ppt", "pptx", "pot", "pptm", "potx", "potm"}, R.drawable.uc_preview_ppt, R.drawable.uc_ppt);
        putIcons(new String[]{"pdf"}, R.drawable.uc_preview_pdf, R.drawable.uc_pdf);
        putIcons(new String[]{"zip"}, R.drawable.uc_preview_zip, R.drawable.uc_zip);
        putIcons(new String[]{"psd"}, R.drawable.uc_preview_psd, R.drawable.uc_psd);
    }


    private static void putIcons(String[] extNames, int preview, int type) {
        if (extNames != null) {
            for (String extName : extNames) {
                PREVIEW_ICONS.put(extName.toLowerCase(), preview);
                TYPE_ICONS.put(extName.toLowerCase(), type);
            }
        }
    }

    /**
     * Directories never use the maps: organisation folders get the company icon and all other
     * folders get the folder icon. For files, a name without a dot is looked up whole and usually
     * misses. So "readme" gets the unknown preview icon, while "Report.DOCX" gets the doc preview
     * icon. A null name throws on toLowerCase.
     */
    public static int getIconRes(DiskFileInfoVo fileInfoVo) {
        if (fileInfoVo.isDir()) {
            if (fileInfoVo.isOrgDir()) {
                return R.drawable.uc_company;
            }
            return R.drawable.uc_folder;
        }
        int iconRes = R.drawable.uc_preview_unknown;
        final String extName = DiskFileLoader.getExtension(fileInfoVo.getName());
        Integer resource = PREVIEW_ICONS.get(extName.toLowerCase());
        if (resource != null) {
            iconRes = resource;
        }
        return iconRes;
    }

    /**
     * Same lookup as getIconRes but from a bare name; null or empty names return the unknown
     * preview icon before any lookup.
     */
    public static int getIconResByName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return R.drawable.uc_preview_unknown;
        }
        int iconRes = R.drawable.uc_preview_unknown;
        final String extName = DiskFileLoader.getExtension(fileName);
        Integer resource = PREVIEW_ICONS.get(extName.toLowerCase());
        if (resource != null) {
            iconRes = resource;
        }
        return iconRes;
    }

    public static int getTypeIconRes(String fileName) {
        int iconRes = R.drawable.uc_unknown;
        String extName = DiskFileLoader.getExtension(fileName);
        // getExtension passes null and empty input straight through, so this check keeps
        // toLowerCase from running on null. A name like "notes" is still looked up whole and falls
        // back to the unknown type icon.
        if (!TextUtils.isEmpty(extName)) {
            Integer resource = TYPE_ICONS.get(extName.toLowerCase());
            if (resource != null) {
                iconRes = resource;
            }
        }
        return iconRes;
    }

    /**
     * Returns the text after the last '/', or the whole path when it has none; a null path throws.
     */
    public static String getFileName(String path) {
        int index = path.lastIndexOf("/");
        return path.substring(index + 1);
    }
}
