/*
 * Gathers Activity and TextView styling helpers: region checks on AppUrls.caiyunType,
 * case-insensitive keyword highlighting with leading truncation, status-bar colour and icon
 * darkness with reflective setters for MIUI and Meizu windows, theme choice from a stored
 * font-size index, and showing or storing an enterprise notice. applyStatusBarStyle uses
 * isSameColor to pick between two treatments, then delegates to setStatusBarColor and the vendor
 * setters. Both theme methods read the same custom_font_size preference, so changing that one
 * value moves them together.
 */
package com.belrebex.core.util;

import android.app.Activity;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.component.AppContext;
import com.belrebex.component.util.ClipboardUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.core.AppActivityManager;
import com.belrebex.core.model.EventEnterpriceNotice;
import com.belrebex.core.widget.dialog.NoticeDialog;
import com.belrebex.router.Router;
import com.belrebex.router.RouteContract.ActionService;
import com.belrebex.uban.AppUrls;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class UiStyleHelper {

    /**
     * Each region check compares AppUrls.caiyunType with one RegionType value; the four checks
     * differ only in which value they use.
     */
    public static boolean isCaiyun() {
        return AppUrls.caiyunType == RegionType.CAIYUN.getValue();
    }

    public static boolean isYouban() {
        return AppUrls.caiyunType == RegionType.YOUBAN.getValue();
    }

    public static boolean isShyqx() {
        return AppUrls.caiyunType == RegionType.SHYQX.getValue();
    }

    public static boolean isHunan() {
        return AppUrls.caiyunType == RegionType.HUNAN.getValue();
    }


    /**
     * Shows source in textView with every non-overlapping, case-insensitive match of keyword
     * coloured by the colour resource resId. An empty source clears the view, and an empty keyword
     * or no match shows the text unchanged.
     */
    public static void highlightText(TextView textView, String source, String keyword, int resId) {
        if (TextUtils.isEmpty(source)) {
            textView.setText("");
            return;
        }

        if (TextUtils.isEmpty(keyword)) {
            textView.setText(source);
            return;
        }
        int keywordLength = keyword.length();
        List<Integer> matchIndexList = new ArrayList<Integer>();
        int startIndex = 0;
        while (startIndex < source.length()) {
            startIndex = source.toLowerCase().indexOf(keyword.toLowerCase(), startIndex);
            if (startIndex < 0) {
                break;
            }
            matchIndexList.add(startIndex);
            // Moving past the whole keyword keeps matches from overlapping: keyword aa in aaaa
            // matches at 0 and 2, not at 1.
            startIndex += keywordLength;
        }

        if (matchIndexList.size() == 0) {
            textView.setText(source);
            return;
        }
        int color = AppContext.getContext().getResources().getColor(resId);

        // cutIndex keeps 18 minus the keyword length characters before the first match. A first
        // match at 25 with a 2-character keyword gives cutIndex 9, so the text becomes ... plus
        // source from index 9, and that match lands at 25 - 9 + 3 = 19.
        int cutIndex = matchIndexList.get(0) - 18 + keywordLength;
        // 首个匹配位置靠后时截掉前面的文字，并以"..."开头
        boolean truncated = matchIndexList.get(0) > 18;
        if (truncated) {
            source = "..." + source.substring(cutIndex, source.length());
        }
        SpannableString ss = new SpannableString(source);
        int len = source.length();
        for (int index : matchIndexList) {
            int beginIndex = index;
            if (truncated) {
                // Moves an original index into the truncated string by subtracting the cut and
                // adding 3 for the leading dots.
                beginIndex = index - cutIndex + 3;
            }
            int endIndex = beginIndex + keywordLength;
            // A long first match can start before the cut point; its span then begins after "...".
            if (truncated && beginIndex < 3) {
                beginIndex = 3;
            }
            // Clamping to len, together with the check below, keeps setSpan from getting an end
            // past the text or before the start.
            if (len < endIndex) {
                endIndex = len;
            }

            if (endIndex >= beginIndex) {
                ForegroundColorSpan span = new ForegroundColorSpan(color);
                ss.setSpan(span, beginIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        textView.setText(ss);
    }

    /**
     * True when color equals the title-bar or page background colour; these are the cases that get
     * dark status-bar icons and, below 6.0, the status_color fill.
     */
    private static boolean isSameColor(Activity context, int color) {
        int titleBackground = context.getResources().getColor(R.color.title_background);
        int pageBackground = context.getResources().getColor(R.color.activity_bg);
        return titleBackground == color || pageBackground == color;
    }

    /**
     * Does nothing below API 21, where Window.getStatusBarColor does not exist, and skips the call
     * when the colour already matches.
     */
    public static void setStatusBarColor(Activity ctx, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (ctx.getWindow().getStatusBarColor() != color) {
                ctx.getWindow().setStatusBarColor(color);
            }
        }
    }

    /**
     * 设置状态栏样式（魅族机型不处理）
     * 6.0+ 状态栏使用当前背景色，背景色为标题栏或页面背景色时使用深色状态栏图标
     * 5.0+ 背景色为标题栏或页面背景色时使用status_color，否则使用当前背景色
     * 5.0以下 无操作
     */
    public static void applyStatusBarStyle(Activity ctx, int backgroundColor) {
        if (ClipboardUtils.isManufacturer("meizu")) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                if (isSameColor(ctx, backgroundColor)) {
                    setStatusBarColor(ctx, ctx.getResources().getColor(R.color.status_color));
                } else {
                    setStatusBarColor(ctx, backgroundColor);
                }
            } else {
                setStatusBarColor(ctx, backgroundColor);
            }
        }
        // Icon darkness is set apart from colour. On other 6.0+ devices setSystemUiVisibility
        // replaces the whole flag set with either the light-status-bar flag alone or no flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ClipboardUtils.isManufacturer("xiaomi")) {
                if (isSameColor(ctx, backgroundColor)) {
                    setMiuiDarkStatusBar(ctx, true);
                } else {
                    setMiuiDarkStatusBar(ctx, false);
                }
            } else if (ClipboardUtils.isManufacturer("meizu")) {
                if (isSameColor(ctx, backgroundColor)) {
                    setMeizuDarkStatusBar(ctx, true);
                } else {
                    setMeizuDarkStatusBar(ctx, false);
                }
            } else {
                View decor = ctx.getWindow().getDecorView();
                if (isSameColor(ctx, backgroundColor)) {
                    decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
            }

        }
    }


    /**
     * Reads MIUI's dark-mode flag by reflection and calls Window.setExtraFlags(value, mask) with
     * that flag as the mask, so passing the flag sets it and passing 0 clears it. Returns true
     * only when every reflective step succeeds; on windows without these members the exception is
     * printed and false is returned.
     */
    public static boolean setMiuiDarkStatusBar(Activity activity, boolean dark) {
        boolean result = false;
        Window window = activity.getWindow();
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);//状态栏黑色字体
                } else {
                    setExtraFlags.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Reads the static bit and the per-window meizuFlags field of WindowManager.LayoutParams by
     * reflection, sets or clears that bit, and applies the attributes again so the window takes
     * the change. A missing field leads to false.
     */
    public static boolean setMeizuDarkStatusBar(Activity activity, boolean dark) {
        boolean result = false;
        Window window = activity.getWindow();
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Indexes 0 to 4 go from the smallest to the largest text size, with 1 as the stored default;
     * any other value falls back to AppTheme. setTheme only affects views inflated afterwards, so
     * this has to run before the activity sets its content.
     */
    public static void applyFontSizeTheme(AppCompatActivity activity) {
        int themeId = R.style.AppTheme;
        int fontTypeIndex = PreferenceStore.getInstance().getInt("custom_font_size", 1);
        switch (fontTypeIndex) {
            case 0:
                //小号
                themeId = R.style.AppTheme_small;
                break;
            case 1:
                //原始大小
                themeId = R.style.AppTheme;
                break;
            case 2:
                //大号
                themeId = R.style.AppTheme_big;
                break;
            case 3:
                //巨大号
                themeId = R.style.AppTheme_bigger;
                break;
            case 4:
                //超级大号
                themeId = R.style.AppTheme_biggest;
                break;
            default:
                themeId = R.style.AppTheme;
                break;
        }
        activity.setTheme(themeId);
    }

    /**
     * Uses the same index-to-size mapping as applyFontSizeTheme, but picks from the PUSH_Animation
     * styles.
     */
    public static void applyPushAnimationTheme(AppCompatActivity activity) {
        int themeId = R.style.PUSH_Animation;
        int fontTypeIndex = PreferenceStore.getInstance().getInt("custom_font_size", 1);
        switch (fontTypeIndex) {
            case 0:
                //小号
                themeId = R.style.PUSH_Animation_small;
                break;
            case 1:
                //原始大小
                themeId = R.style.PUSH_Animation;
                break;
            case 2:
                //大号
                themeId = R.style.PUSH_Animation_big;
                break;
            case 3:
                //巨大号
                themeId = R.style.PUSH_Animation_bigger;
                break;
            case 4:
                //超级大号
                themeId = R.style.PUSH_Animation_biggest;
                break;
            default:
                themeId = R.style.PUSH_Animation;
                break;
        }
        activity.setTheme(themeId);
    }

    /**
     * Returns true and shows notice in a dialog over the current activity when the app is in the
     * foreground and a current activity exists; otherwise it stores notice under
     * company_notice_bean and returns false.
     */
    public static boolean showCompanyNotice(EventEnterpriceNotice notice) {

        PreferenceStore store = null;

        if (!DensityUtil.isAppForeground(AppContext.getContext())) {
            store = PreferenceStore.getInstance();
        } else {

            final Activity activity = AppActivityManager.getInstance().getCurrentActivity();
            if (activity != null) {
                // Clears any notice stored earlier under the same key before this one is shown.
                PreferenceStore.getInstance().putObject("company_notice_bean", null);
                // The dialog is built on the UI thread, so true is returned before it is actually
                // displayed.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NoticeDialog dialog = new NoticeDialog(activity);
                        dialog.setContent(notice.title, notice.content);
                        dialog.setListener(new NoticeDialog.NoticeDialogListener() {

                            @Override
                            public void onConfirm() {
                                ActionService service = Router.getService(ActionService.class);
                                // Confirm hands the notice's action to the router's ActionService
                                // together with the captured activity; cancel does nothing.
                                service.handleAction(activity, notice.action);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        dialog.show();

                    }
                });
                return true;

            } else {
                store = PreferenceStore.getInstance();
            }
        }
        // Both a background app and a missing current activity reach this store.
        store.putObject("company_notice_bean", notice);
        return false;
    }

}
