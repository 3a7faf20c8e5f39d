/*
 * Hosts one web page in a single fragment, chosen and configured from the launch intent and the
 * page URL's query parameters. Each static start helper builds an intent with the URL under "url"
 * and adds optional extras. onCreate reads the URL, taking intent data first and then that extra,
 * and normalizes it. It derives flags from query parameters and the domain, picks one of four
 * fragment classes in initFragment, and pushes every setting into that fragment. The fragment
 * receives back presses and activity results, and onDestroy may post an EventBus event named by
 * the finishOperation extra.
 */
package com.belrebex.core.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.belrebex.base.R;
import com.belrebex.core.eventbus.EventRefresh;
import com.belrebex.core.eventbus.EventWorkDataChanged;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;

import de.greenrobot.event.EventBus;

public class CommonWebViewActivity extends SwipeBackActivity {

    /**
     * Values of the finishOperation extra that onDestroy recognizes; any other value posts
     * nothing.
     */
    public final static String NOTIFY_WORK_ANNO = "notifyworkanno";
    public final static String FINISH_REFRESH = "refresh";

    /**
     * Created in initFragment during onCreate; stays null when onCreate finishes early because no
     * URL was found.
     */
    private RootWebViewFragment contentFragment;
    /**
     * Read from the intent at the end of onCreate and only acted on in onDestroy.
     */
    private String finishOperation;


    public static void startActivity(Context context, String url) {
        Intent intent = buildIntent(context, url);
        context.startActivity(intent);
    }

    public static void startInvoiceActivity(Context context, String url, int isDeduction) {
        Intent intent = buildIntent(context, url);
        intent.putExtra("invoice", isDeduction);
        context.startActivity(intent);
    }

    /**
     * Takes an Activity because the result comes back through startActivityForResult; uniqueId
     * reaches the fragment through setUniqueId.
     */
    public static void startActivityFromCollection(Activity context, String url, String uniqueId, int requestCode) {
        Intent intent = buildIntent(context, url);
        intent.putExtra("uniqueId", uniqueId);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Extras a launcher leaves out fall back to the defaults read in onCreate: isCookie false,
     * isShare true, orgId 0, invoice 0.
     */
    public static void startActivity(Context context, String url, boolean cookie) {
        Intent intent = buildIntent(context, url);
        intent.putExtra("isCookie", cookie);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String url, boolean isCookie, boolean isShare) {
        Intent intent = buildIntent(context, url);
        intent.putExtra("isCookie", isCookie);
        intent.putExtra("isShare", isShare);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String url, boolean isCookie, boolean isShare, long orgId, String
            finishOperation) {
        Intent intent = buildIntent(context, url);
        intent.putExtra("isCookie", isCookie);
        intent.putExtra("isShare", isShare);
        intent.putExtra("orgId", orgId);
        intent.putExtra("finishOperation", finishOperation);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String url, String title) {
        Intent intent = buildIntent(context, url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Sharing is fixed off here, and token and isPost reach the fragment together through
     * setToken.
     */
    public static void startTokenActivity(Context context, String url, String token, boolean isPost, String appId, long
            orgId, String finishOperation, boolean isCookie) {
        Intent intent = buildIntent(context, url);
        intent.putExtra("token", token);
        intent.putExtra("isCookie", isCookie);
        intent.putExtra("isShare", false);
        intent.putExtra("isPost", isPost);
        intent.putExtra("appId", appId);
        intent.putExtra("orgId", orgId);
        intent.putExtra("finishOperation", finishOperation);
        context.startActivity(intent);
    }

    /**
     * Unlike the boolean overloads, this one forces cookies on and sharing off without asking the
     * caller.
     */
    public static void startActivity(Context context, String url, long orgId) {
        Intent intent = buildIntent(context, url);
        intent.putExtra("isCookie", true);
        intent.putExtra("isShare", false);
        intent.putExtra("orgId", orgId);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String url, long orgId, String finishOperation) {
        Intent intent = buildIntent(context, url);
        intent.putExtra("isCookie", true);
        intent.putExtra("isShare", false);
        intent.putExtra("orgId", orgId);
        intent.putExtra("finishOperation", finishOperation);
        context.startActivity(intent);
    }

    public static void startAppActivity(Context context, String url, String appId) {
        Intent intent = buildIntent(context, url);
        intent.putExtra("isCookie", true);
        intent.putExtra("isShare", false);
        intent.putExtra("appId", appId);
        context.startActivity(intent);
    }

    /**
     * Every launcher goes through here, so the URL always sits under the "url" key that onCreate
     * falls back to when the intent carries no data URI.
     */
    private static Intent buildIntent(Context context, String url) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        String url = "";
        String title = "";
        boolean fromData = false;

        Intent intent = getIntent();
        if (intent != null) {
            // A data URI takes precedence over the "url" extra. fromData records that source so
            // the cookieEnable query flag is ignored further down.
            Uri data = intent.getData();
            if (data != null) {
                url = data.toString();
                fromData = !TextUtils.isEmpty(url);
            }
            if (TextUtils.isEmpty(url)) {
                url = intent.getStringExtra("url");
            }
            title = intent.getStringExtra("title");
        }

        // Neither source gave a URL, so the activity closes at once and no fragment is created.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        if (!url.startsWith("http") && !url.startsWith("file")) {
            url = "http://" + url;
        }

        // Intent extras give the starting values, and the query parameters below can only change
        // them in one direction each.
        boolean isCookie = getIntent().getBooleanExtra("isCookie", false);
        boolean isShare = getIntent().getBooleanExtra("isShare", true);
        String navicolor = "";
        boolean showWatermark = false;

        Uri uri = Uri.parse(url);
        int height = 0;
        boolean h5Title = false;
        boolean navibar = true;
        if (uri != null) {
            String share = uri.getQueryParameter("share");
            // Only the exact value false disables sharing; the parameter can never turn sharing
            // on.
            if (!TextUtils.isEmpty(share) && "false".equals(share)) {
                isShare = false;
            }

            String cookieEnable = uri.getQueryParameter("cookieEnable");
            // cookieEnable=true enables cookies only for URLs passed as an extra, not for URLs
            // that arrived as intent data.
            if (!fromData && !TextUtils.isEmpty(cookieEnable) && "true".equals(cookieEnable)) {
                isCookie = true;
            }

            String navibarStr = uri.getQueryParameter("navibar");
            // navibar=h5 selects a no-title fragment and keeps the navibar visible; navibar=hide
            // hides it and keeps the titled fragment; other values change neither.
            if (!TextUtils.isEmpty(navibarStr)) {
                h5Title = "h5".equals(navibarStr);
                navibar = !"hide".equals(navibarStr);
            }

            String heightStr = uri.getQueryParameter("height");
            // A height that isn't an integer falls back to 0. NoTitleWebviewFragment then replaces
            // a value of 0 or less with twice its title_height dimension.
            try {
                if (!TextUtils.isEmpty(heightStr)) {
                    height = Integer.parseInt(heightStr);
                }
            } catch (Exception e) {
                height = 0;
            }

            // navicolor is given without '#'; for example navicolor=ff0000 reaches the fragment as
            // "#ff0000" below.
            navicolor = uri.getQueryParameter("navicolor");
            String watermark = uri.getQueryParameter("watermark");
            // Only "1" shows the watermark; any other value, or no parameter, leaves it off.
            if (!TextUtils.isEmpty(watermark)) {
                if ("1".equals(watermark)) {
                    showWatermark = true;
                } else {
                    showWatermark = false;
                }
            }
        }

        // Runs after the query checks and ignores fromData, so a URL for which isUbanDomain
        // returns true always has cookies on.
        if (AppUtils.isUbanDomain(url)) {
            isCookie = true;
        }

        // The layout must be set before the transaction targets its common_webview_fragment
        // container.
        setContentView(R.layout.common_webview_activity);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        initFragment(h5Title, url, height);

        if (!TextUtils.isEmpty(navicolor)) {
            contentFragment.setNavColor("#" + navicolor);
        }
        contentFragment.setWatermark(showWatermark);
        contentFragment.setInvoice(getIntent().getIntExtra("invoice", 0));

        // commit only schedules the transaction, so the setters after it still reach the fragment
        // before it creates its views.
        ft.replace(R.id.common_webview_fragment, contentFragment);
        ft.commit();

        if (!TextUtils.isEmpty(title)) {
            contentFragment.setTitle(title);
        }

        contentFragment.setNavibarVisible(navibar);
        contentFragment.setUniqueId(getIntent().getStringExtra("uniqueId"));
        contentFragment.setOrgId(getIntent().getLongExtra("orgId", 0));
        contentFragment.setCookieEnabled(isCookie);
        contentFragment.setShareEnabled(isShare);
        contentFragment.setAppId(getIntent().getStringExtra("appId"));
        contentFragment.setToken(getIntent().getStringExtra("token"), getIntent().getBooleanExtra("isPost", false));
        finishOperation = getIntent().getStringExtra("finishOperation");

    }

    /**
     * Two choices give four classes: the set_browser preference picks the X5 or the standard web
     * view, and h5Title picks the no-title variant, which also gets the height from the URL.
     */
    private void initFragment(boolean h5Title, String url, int height) {
        boolean isX5 = PreferenceStore.getInstance().getBoolean("set_browser");
        if (!h5Title) {
            if (isX5) {
                contentFragment = CommonWebViewX5Fragment.newInstance(url);
            } else {
                contentFragment = CommonWebviewFragment.newInstance(url);
            }
        } else {
            if (isX5) {
                contentFragment = NotitleWebViewX5Fragment.newInstance(url);
                ((NotitleWebViewX5Fragment) contentFragment).setTitleHeight(height);
            } else {
                contentFragment = NoTitleWebviewFragment.newInstance(url);
                ((NoTitleWebviewFragment) contentFragment).setTitleHeight(height);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the current fragment, covering requests the fragment started through
        // this activity.
        invokeOnActivityResult(contentFragment, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The event is posted only as the activity is destroyed, so listeners refresh after the
        // page has been closed.
        if (!TextUtils.isEmpty(finishOperation)) {
            switch (finishOperation) {
                case NOTIFY_WORK_ANNO:
                    EventBus.getDefault().post(new EventWorkDataChanged(38)); // 公告
                    break;
                case FINISH_REFRESH:
                    EventBus.getDefault().post(new EventRefresh());
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onBackPressed() {
        // The activity closes only when the fragment reports that it did not handle the press
        // itself.
        if (!contentFragment.handleBackPress()) {
            finish();
        }
    }
}
