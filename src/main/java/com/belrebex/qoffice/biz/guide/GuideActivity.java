/*
 * Runs the first-launch guide: four swipeable pages, each with its own background color, whose
 * selection drives the dot indicator, the status bar tint and the register button's text color.
 * onCreate wires the views, picks which buttons to show from whether a login token is stored,
 * builds the pages and applies the first page's color. The buttons then route the user to the main
 * screen, login or registration. When the guide was opened from settings, the enter and login
 * buttons only close it.
 */
package com.belrebex.qoffice.biz.guide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrebex.component.widget.viewpager.ImageDotView;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.util.UiStyleHelper;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppBaseActivity implements View.OnClickListener {

    private ImageDotView dotView;
    private Button enterButton;
    private ViewPager viewPager;
    private List<View> pages;
    private Button loginButton;
    private Button passwordButton;
    /**
     * Set to true only when no login token is stored; nothing resets it to false.
     */
    private boolean needLogin;
    /**
     * Read from the launch intent at the end of onCreate. When true, the enter and login buttons
     * just close this screen instead of opening another.
     */
    private boolean fromSetting;

    public static void startActivity(Context context, boolean fromSetting) {
        Intent intent = new Intent(context, GuideActivity.class);
        intent.putExtra("fromSetting", fromSetting);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initViews();
        updateButtons();
        initPages();
        // ViewPager starts at position 0, and the listener maps position p to page p+1, so this
        // sets page 1's color before any swipe happens.
        applyPageColor(1);
        fromSetting = getIntent().getBooleanExtra("fromSetting", false);
    }

    @Override
    protected int getColor() {
        return getResources().getColor(R.color.activity_bg);
    }

    private void initViews() {
        dotView = (ImageDotView) findViewById(R.id.chat_smile_dot);
        dotView.setImageCount(4);
        dotView.setmNormalBitmap(R.drawable.xx_hh_bq_fy_grey);
        dotView.setSelectBitmap(R.drawable.xx_hh_bq_fy_white);

        enterButton = (Button) findViewById(R.id.ag_enter);

        String appName = getString(R.string.app_name);
        enterButton.setText(getString(R.string.guide_text_enter, appName));

        viewPager = (ViewPager) findViewById(R.id.vp_guide);
        loginButton = (Button) findViewById(R.id.btnLogin);
        passwordButton = (Button) findViewById(R.id.btnPsw);

        loginButton.setOnClickListener(this);
        passwordButton.setOnClickListener(this);
        enterButton.setOnClickListener(this);
    }

    private void updateButtons() {
        // Without a stored login the login/register buttons replace the enter button
        if (TextUtils.isEmpty(AccountManager.getInstance().getLoginToken())) {
            needLogin = true;
            loginButton.setVisibility(View.VISIBLE);
            passwordButton.setVisibility(View.VISIBLE);
        } else {
            loginButton.setVisibility(View.GONE);
            passwordButton.setVisibility(View.GONE);
        }

        // INVISIBLE rather than GONE keeps the enter button's space in the layout while it is
        // hidden.
        if (!needLogin) {
            enterButton.setVisibility(View.VISIBLE);
        } else {
            enterButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Takes a 1-based page number. The register button's text is tinted only while it is shown,
     * and the status bar is always restyled with the same color.
     */
    private void applyPageColor(int page) {
        int color = getPageColor(page);
        if (passwordButton.getVisibility() == View.VISIBLE) {
            passwordButton.setTextColor(color);
        }

        UiStyleHelper.applyStatusBarStyle(this, color);
    }

    /**
     * Maps pages 1 to 4 to one color each. Any other number keeps the initial value, which equals
     * page 4's color. The same colors are used for the page backgrounds, so a page and its status
     * bar match.
     */
    private int getPageColor(int page) {
        String color = "#7ee2d5";
        switch (page) {
            case 1:
                color = "#ff827f";
                break;
            case 2:
                color = "#f8c859";
                break;
            case 3:
                color = "#82b3ff";
                break;
            case 4:
                color = "#7ee2d5";
                break;
        }
        return Color.parseColor(color);
    }

    private void initPages() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                dotView.setSelection(position);
                // position is 0-based and getPageColor is 1-based, so swiping to position 2
                // applies page 3's color.
                applyPageColor(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The four views are built once and kept. The adapter adds and removes these same
        // instances rather than inflating new ones.
        pages = new ArrayList<>();
        pages.add(createPageView(R.drawable.guide_a, getString(R.string.guide_text_1), getString(R.string.guide_text_11), getPageColor(1)));
        pages.add(createPageView(R.drawable.guide_b, getString(R.string.guide_text_2), getString(R.string.guide_text_22), getPageColor(2)));
        pages.add(createPageView(R.drawable.guide_c, getString(R.string.guide_text_3), getString(R.string.guide_text_33), getPageColor(3)));
        pages.add(createPageView(R.drawable.guide_d, getString(R.string.guide_text_4), getString(R.string.guide_text_44), getPageColor(4)));
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(pages.get(position));
            }

            @Override
            public int getCount() {
                // Fixed at 4 to match the four entries added to pages above; changing the page
                // list requires changing this count too.
                return 4;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so an identity check is
                // enough.
                return view == object;
            }
        });
    }

    private ViewGroup createPageView(int image, String titleText, String contentText, int color) {
        // Inflated with no parent, so the view joins the hierarchy only when the adapter adds it
        // to the pager.
        ViewGroup pageView = (ViewGroup) getLayoutInflater().inflate(R.layout.page_item, null);
        TextView title = (TextView) pageView.findViewById(R.id.ag_text_a);
        TextView content = (TextView) pageView.findViewById(R.id.ag_text_b);
        title.setText(titleText);
        content.setText(contentText);
        title.getPaint().setFakeBoldText(true);
        pageView.setBackgroundColor(color);
        ImageView imageView = (ImageView) pageView.findViewById(R.id.ag_image);
        imageView.setImageResource(image);
        return pageView;
    }

    @Override
    public void onClick(View v) {
        // Coming from settings, enter and login just finish, returning to whatever launched the
        // guide. Otherwise each button opens its target and closes the guide. Register opens its
        // screen whatever fromSetting is.
        switch (v.getId()) {
            case R.id.ag_enter:
                if (fromSetting) {
                    finish();
                    return;
                }
                MainActivity.startActivity(this);
                finish();
                break;
            case R.id.btnPsw:
                // Register and login clicks are both logged before navigating.
                EventTracker.onEvent(AnalyticsEvents.CLICK_GUIDE_REGISTER);
                LoginActivity.startRegisterActivity(this);
                finish();
                break;
            case R.id.btnLogin:
                EventTracker.onEvent(AnalyticsEvents.CLICK_GUIDE_LOGIN);
                if (fromSetting) {
                    finish();
                    return;
                }
                LoginActivity.startActivity(this);
                finish();
                break;
        }
    }
}
