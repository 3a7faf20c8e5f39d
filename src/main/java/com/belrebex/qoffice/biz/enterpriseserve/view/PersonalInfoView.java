/*
 * A header showing the signed-in user's name, avatar and current organization, with an icon for
 * the organization type. The constructor inflates and binds the layout. initListeners then loads
 * data once through refresh and attaches throttled click handlers for the avatar and the personal
 * area. refresh reads the account, sets name and avatar, and chains to updateOrgName and then
 * updateOrgIcon, so one refresh call updates all three.
 */
package com.belrebex.qoffice.biz.enterpriseserve.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.base.R;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.biz.advert.data.model.Customize;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.open.EnterpriseTypeManager;
import com.belrebex.qoffice.biz.persondetail.activity.MycenterActivity;
import com.belrebex.qoffice.biz.persondetail.util.AvatarHelper;
import com.belrebex.qoffice.biz.task.util.HtmlFormatUtils;
import com.belrebex.qoffice.file.EventTracker;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class PersonalInfoView extends LinearLayout {
    @BindView(R.id.org_name_tv)
    TextView orgNameTv;

    @BindView(R.id.name_tv)
    TextView nameTv;

    @BindView(R.id.head_image)
    AvatarImageView avatarView;

    @BindView(com.belrebex.uban.R.id.presonal_layout)
    RelativeLayout presonalLayout;

    private String userId;
    private String userName;
    /**
     * True until the first avatar load finishes, successful or not; its value is passed to
     * AvatarHelper when a load succeeds.
     */
    private boolean firstLoad = true;
    private Context context;
    /**
     * Set by the host through setHeaderClickCallback; avatar clicks do nothing while it is null.
     */
    private HeaderClickCallback headerCallback;

    public PersonalInfoView(Context context) {
        this(context, null);
    }

    public PersonalInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonalInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
        this.context = context;
        ButterKnife.bind(LayoutInflater.from(context).inflate(com.belrebex.uban.R.layout.fragment_service_header_personal, this));
        // Must run after ButterKnife.bind, because refresh and the click streams use the bound
        // views.
        initListeners();
    }


    public void refresh() {
        userId = AccountManager.getInstance().getUid();
        userName = AccountManager.getInstance().getUserName();
        nameTv.setText(HtmlFormatUtils.format(userName));
        // The listener is set before setAvatar so the result of this load is caught; each refresh
        // installs a new listener. The user id string is parsed with Long.valueOf for
        // AvatarHelper.
        avatarView.setOnImgLoadListener(new AvatarImageView.OnImgLoadListener() {
            @Override
            public void onImageLoaded(boolean success) {
                if (success) {
                    AvatarHelper.onAvatarLoaded(PersonalInfoView.this.getContext(), avatarView, null, firstLoad, 0L, userName, Long.valueOf(userId));
                }
                // Cleared after any outcome, so a failed first load still uses up the first-load
                // flag.
                firstLoad = false;
            }
        });
        avatarView.setAvatar(userName, userId);
        updateOrgName();
    }

    public void updateOrgIcon() {
        Drawable drawable = null;
        // Order matters: an empty enterprise list picks the person icon before the type checks; if
        // none of the three holds, the drawable stays null.
        if (EnterpriseTypeManager.getInstance().isEnterpriseListEmpty()) {
            drawable = getResources().getDrawable(R.drawable.person);
        } else if (EnterpriseTypeManager.getInstance().isEnterpriseTypeOne()) {
            drawable = getResources().getDrawable(R.drawable.company);
        } else if (EnterpriseTypeManager.getInstance().isEnterpriseTypeTwo()) {
            drawable = getResources().getDrawable(R.drawable.team);
        }
        if (drawable != null) {
            // 15 is the default passed to getDimension when the theme has no sIdentityIcon; the
            // result is truncated to int pixels and used as a square, so 15.7 becomes 15 by 15.
            int w = 15;
            int[] attrs = new int[]{R.attr.sIdentityIcon};
            TypedArray typedArray = context.obtainStyledAttributes(attrs);
            w = (int) typedArray.getDimension(0, w);
            typedArray.recycle();
            drawable.setBounds(0, 0, w, w);
        }
        // setCompoundDrawables draws with the bounds set above; a null drawable removes the
        // right-hand icon.
        orgNameTv.setCompoundDrawables(null, null, drawable, null);
    }

    private void initListeners() {
        refresh();
        // Only the first click in each 500 ms window reaches the callback.
        com.jakewharton.rxbinding2.view.RxView.clicks(avatarView).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(o -> {
            if (headerCallback != null) {
                headerCallback.onAvatarClick(avatarView);
            }
        });
        // Opens the personal center and logs the click directly, without going through the header
        // callback.
        com.jakewharton.rxbinding2.view.RxView.clicks(presonalLayout).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(o -> {

            MycenterActivity.startactivity(context);

            EventTracker.onEvent(AnalyticsEvents.PERSONAL_CENTER_CLICK);
        });
    }

    public void updateOrgName() {
        OrganizationVo organizationVo = AccountManager.getInstance().getCurrentOrganization();
        // With no current organization the name is cleared; the icon is refreshed either way.
        if (organizationVo != null) {
            orgNameTv.setText(organizationVo.name);
        } else {
            orgNameTv.setText("");
        }
        updateOrgIcon();
    }

    public void setBanner(ArrayList<Customize> banner) {
    }

    public void setHeaderClickCallback(HeaderClickCallback headerClickCallback) {
        this.headerCallback = headerClickCallback;
    }

    /**
     * Lets the host react to avatar taps; it receives the avatar view itself.
     */
    public interface HeaderClickCallback {
        void onAvatarClick(AvatarImageView imageView);

    }

}
