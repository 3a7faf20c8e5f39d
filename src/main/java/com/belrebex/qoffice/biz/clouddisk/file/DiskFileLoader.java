/*
 * Static helpers for local files used by the cloud disk. They cover name and extension parsing,
 * readable sizes, sorted directory listings, and the per-user, per-style and camera folders, which
 * the getters create when missing. buildFileInfos turns local paths into DiskFileInfoVo records to
 * upload under a remote directory. getLocalFilePaths emits, as an Observable, batches of full
 * paths found in several fixed folders of messaging apps and of this app. The folder paths are
 * built from FileUtils.getRootPath plus the YOUBAN_DIR and DISK_DIR segments.
 */
package com.belrebex.qoffice.biz.clouddisk.file;

import android.os.Environment;
import android.text.TextUtils;

import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.StringUtils;
import com.belrebex.core.util.UiStyleHelper;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class DiskFileLoader {

    /**
     * Both constants start and end with File.separator, so they can be appended straight to a root
     * path; DISK_DIR nests inside YOUBAN_DIR.
     */
    private static final String YOUBAN_DIR = File.separator + "youban" + File.separator;

    private static final String DISK_DIR = YOUBAN_DIR + "disk" + File.separator;

    public static String getBaseName(final String path) {
        if (StringUtils.isEmpty(path)) {
            return "";
        }
        // When '.' is absent, only at index 0, or before the last File.separator, the
        // whole last path segment is returned.
        // Otherwise the text runs from after the last File.separator up to it.
        final int n = path.lastIndexOf('.');
        // For example, "/a/b.txt" gives "b", "/a.d/b" gives "b" because the dot comes before the
        // last separator, and ".hidden" gives ".hidden".
        if (n <= 0 || n < path.lastIndexOf(File.separator)) {
            return path.substring(path.lastIndexOf(File.separator) + 1);
        }
        return path.substring(path.lastIndexOf(File.separator) + 1, n);
    }

    /**
     * Uses binary units of 1024 per step and prints plain bytes below 1 KB. MB and KB values above
     * 100 drop the decimal. For example, 150,000 bytes is about 146.48 KB and prints "146 KB",
     * while 2,048 bytes prints "2.0 KB". GB values always keep one decimal, and String.format uses
     * the default locale's decimal mark.
     */
    public static String formatSize(long filesize) {
        if (filesize >= 1024 * 1024 * 1024) {
            return String.format("%.1f GB", (float) filesize / (1024 * 1024 * 1024));
        } else if (filesize >= 1024 * 1024) {
            float f = (float) filesize / (1024 * 1024);
            String pattern = f > 100 ? "%.0f MB" : "%.1f MB";
            return String.format(pattern, (float) filesize / (1024 * 1024));
        } else if (filesize >= 1024) {
            float f = (float) filesize / (1024);
            String pattern = f > 100 ? "%.0f KB" : "%.1f KB";
            return String.format(pattern, (float) filesize / (1024));
        } else {
            return String.valueOf(filesize) + " B";
        }
    }


    /**
     * Null, empty input, input without a '.', and input ending in it are all returned
     * unchanged. Otherwise the text after its last occurrence is returned.
     */
    public static String getExtension(final String path) {
        String ext = path;
        if (path != null && path.length() > 0) {
            // Only the last '.' counts, even when it sits in a directory segment, so "dir.v1/file"
            // gives "v1/file".
            final int n = ext.lastIndexOf('.');
            if (n > -1 && n < ext.length() - 1) {
                ext = ext.substring(n + 1);
            }
        }
        return ext;
    }

    /**
     * Returns null, not an empty list, for a missing, unreadable or empty directory, so callers
     * must check for null. Directories sort before files, and names compare case-sensitively with
     * String.compareTo, so "Zeta" comes before "alpha".
     */
    public static ArrayList<File> listSortedFiles(String path) {
        ArrayList<File> list = new ArrayList<>();
        File[] files = new File(path).listFiles();
        if (files == null || files.length == 0) {
            return null;
        }
        for (File file : files) {
            list.add(file);
        }

        Collections.sort(list, (o1, o2) -> {
            if (o1.isDirectory() && o2.isFile()) {
                return -1;
            } else if (o1.isFile() && o2.isDirectory()) {
                return 1;
            } else {
                return o1.getName().compareTo(o2.getName());
            }
        });
        return list;
    }

    /**
     * The path includes the logged-in user id, so each account gets its own folder under DISK_DIR.
     * mkdirs creates any missing parents, and its result is not checked.
     */
    public static String getUserDir() {
        String userDir = FileUtils.getRootPath() + DISK_DIR + AccountManager.getInstance().getUserId() + File.separator;
        File dir = new File(userDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return userDir;
    }

    /**
     * The checks run in order and the last true style flag wins; with no flag set, the folder is
     * "common/".
     */
    public static String getYoubanDir() {
        String endDir = "common/";
        if (UiStyleHelper.isYouban()) {
            endDir = "uban/";
        }
        if (UiStyleHelper.isShyqx()) {
            endDir = "yunqixinsh/";
        }
        if (UiStyleHelper.isCaiyun()) {
            endDir = "caiyun/";
        }

        String userDir = FileUtils.getRootPath() + YOUBAN_DIR + endDir;
        File dir = new File(userDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return userDir;
    }

    public static String getCameraDir() {
        String cameraDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera";
        File dir = new File(cameraDir);
        if (!dir.exists()) {
            // mkdir creates only the last segment, so it succeeds only when the DCIM folder
            // already exists.
            dir.mkdir();
        }
        return cameraDir;
    }

    public static String newPhotoPath() {
        // The file name is the current millisecond time with a .jpg suffix, placed in the style
        // folder.
        return getYoubanDir() + "/" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Deletes each entry listed directly in the user folder. File.delete removes a directory only
     * when it is empty, so non-empty subfolders stay.
     */
    public static void clearCachedFiles() {
        ArrayList<File> files = listSortedFiles(getUserDir());
        if (files != null && files.size() > 0) {
            int size = files.size();
            for (int i = 0; i < size; i++) {
                if (files.get(i).exists()) {
                    files.get(i).delete();
                }
            }
        }
    }

    /**
     * Builds one record per path that exists; missing paths are skipped, so the result can be
     * shorter than the input. A non-empty name overrides every file's name, so several paths would
     * all share it. For example, dirPath "/docs" and "/sdcard/a.pdf" give the name "a.pdf" and the
     * path "/docs/a.pdf". Each record gets a random UUID id and the current time as its created
     * and updated times.
     */
    public static List<DiskFileInfoVo> buildFileInfos(String[] uploadFiles, String dirPath, String dirId, String name) {
        List<DiskFileInfoVo> result = new ArrayList<>();
        if (uploadFiles == null || uploadFiles.length <= 0) {
            return result;
        }

        for (String filePath : uploadFiles) {
            File file = new File(filePath);
            if (!file.exists()) {
                continue;
            }
            String type = FileUtils.getMimeType(filePath);
            long size = 0;
            // The size is whatever available() reports on a freshly opened stream; if opening
            // fails, the size stays 0 and the stack trace is printed.
            try (FileInputStream inputStream = new FileInputStream(new File(filePath))) {
                size = inputStream.available();
            } catch (Exception e) {
                e.printStackTrace();
            }

            DiskFileInfoVo fileInfoVo = new DiskFileInfoVo();
            fileInfoVo.setId(UUID.randomUUID().toString());
            int lastIndex = filePath.lastIndexOf("/");
            String fileName = TextUtils.isEmpty(name) ? filePath.substring(lastIndex + 1, filePath.length()) : name;
            final String filePathSuffix = dirPath + "/" + fileName;
            fileInfoVo.setName(fileName);
            fileInfoVo.setFileSize(size);
            fileInfoVo.setMimeType(type);
            fileInfoVo.setType(DiskFileInfoVo.TYPE_FILE);
            fileInfoVo.setFileType(DiskFileInfoVo.TYPE_NORMAL_FILE);
            fileInfoVo.setPath(filePathSuffix);
            fileInfoVo.setParentDirId(dirId);
            fileInfoVo.setUploadPath(filePath);
            fileInfoVo.setCreatedTime(System.currentTimeMillis());
            fileInfoVo.setUpdatedTime(System.currentTimeMillis());
            result.add(fileInfoVo);
        }
        return result;
    }

    /**
     * All scanning runs when a subscriber subscribes, on whatever scheduler the caller chooses.
     * One array is emitted per folder that has entries, missing or empty folders are skipped, and
     * onComplete always follows. A parent folder's batch also lists its subfolders as plain paths,
     * so the first batch includes the Download folder path itself.
     */
    public static Observable<String[]> getLocalFilePaths() {

        return Observable.create(emitter -> {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "tencent";

            String microPath = path + File.separator + "MicroMsg";
            String[] microFiles = listChildPaths(microPath);
            if (microFiles != null && microFiles.length > 0) {
                emitter.onNext(microFiles);
            }

            String downloadPath = microPath + File.separator + "Download";
            microFiles = listChildPaths(downloadPath);
            if (microFiles != null && microFiles.length > 0) {
                emitter.onNext(microFiles);
            }

            String weixinPath = microPath + File.separator + "WeiXin";
            microFiles = listChildPaths(weixinPath);
            if (microFiles != null && microFiles.length > 0) {
                emitter.onNext(microFiles);
            }

            // Picks the longest non-blank child name of the first folder and lists the "video"
            // folder under it. On ties, the first name found is kept, because only a strictly
            // longer name replaces it.
            File file = new File(microPath);
            String longestName = "";
            if (file != null && file.isDirectory()) {
                String[] fileList = file.list();
                if (fileList == null) {
                    fileList = new String[0];
                }
                for (String fileName : fileList) {
                    if (!StringUtils.isBlank(fileName) && longestName.length() < fileName.length()) {
                        longestName = fileName;
                    }
                }
                if (!StringUtils.isBlank(longestName)) {
                    weixinPath = microPath + File.separator + longestName + File.separator + "video";
                    String[] childPaths = listChildPaths(weixinPath);
                    if (childPaths != null && childPaths.length > 0) {
                        emitter.onNext(childPaths);
                    }
                }
            }

            weixinPath = path + File.separator + "QQfile_recv";
            microFiles = listChildPaths(weixinPath);
            if (microFiles != null && microFiles.length > 0) {
                emitter.onNext(microFiles);
            }

            weixinPath = path + File.separator + "QQ_Images";
            microFiles = listChildPaths(weixinPath);
            if (microFiles != null && microFiles.length > 0) {
                emitter.onNext(microFiles);
            }


            // Also scans the app's own disk folder and a style folder. The style folder is chosen
            // differently from getYoubanDir: it has its own default, and the Hunan flag overrides
            // the Youban flag when both are set.
            weixinPath = FileUtils.getRootPath() + DISK_DIR;
            String[] childPaths = listChildPaths(weixinPath);
            if (childPaths != null && childPaths.length > 0) {
                emitter.onNext(childPaths);
            }
            String endDir = "caiyun" + File.separator;
            if (UiStyleHelper.isYouban()) {
                endDir = "uban" + File.separator;
            }
            if (UiStyleHelper.isHunan()) {
                endDir = "duanmatong" + File.separator;
            }
            weixinPath = FileUtils.getRootPath() + YOUBAN_DIR + endDir;
            childPaths = listChildPaths(weixinPath);
            if (childPaths != null && childPaths.length > 0) {
                emitter.onNext(childPaths);
            }
            emitter.onComplete();
        });
    }

    /**
     * Returns a one-element array for a plain file, full child paths for a non-empty directory,
     * and null when the path is missing or empty. The array from File.list is rewritten in place,
     * so "/x" with a child "a" yields "/x/a".
     */
    private static String[] listChildPaths(String path) {
        File file = new File(path);
        if (file == null || !file.exists()) {
            return null;
        }
        if (file.isFile()) {
            return new String[]{path};
        }
        if (file.isDirectory()) {
            String[] files = file.list();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    files[i] = path + File.separator + files[i];
                }
                return files;
            }
        }
        return null;
    }

}
