/*
 * Renders the mail settings list: one row per account, followed by a single footer row holding the
 * add, signature, bind and update-interval entries. getCount reports the account count plus one,
 * and getView uses the footer layout for the last position and the account row layout for every
 * other position. Each clickable area gets an AccountItemClickListener whose action code selects
 * which OnAccountActionListener method runs, so the hosting screen handles all navigation.
 */
package com.belrebex.mail.activity.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.component.widget.adapter.CommonAdapter;
import com.belrebex.component.widget.adapter.ViewHolderUtils;
import com.belrebex.mail.Account;
import com.belrebex.mail.manager.MailSettingManager;
import com.belrebex.mail.util.MailIconHelper;

import java.util.List;

public class MailSettingAccountAdapter extends CommonAdapter<Account> {
    protected Context context;
    private LayoutInflater inflater;
    private OnAccountActionListener listener;
    /**
     * Labels for the update-interval choices, indexed by the value that
     * MailSettingManager.getUpdateTimeIndex returns.
     */
    private String[] updateTimeItems;

    public MailSettingAccountAdapter(Context context, OnAccountActionListener listener, List<Account> mList) {
        super(context, mList);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mList = mList;
        this.listener = listener;
        updateTimeItems = context.getResources().getStringArray(R.array.updata_time_select);
    }

    @Override
    public int getCount() {
        // A null list still yields one row so the footer appears. For example, three accounts give
        // 4 rows: positions 0 to 2 are accounts and position 3 is the footer.
        return null == mList ? 1 : mList.size() + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it contains item_layout; any recycled view without it,
        // such as one inflated from a different layout, is replaced with a fresh account row.
        if (convertView == null || convertView.findViewById(com.belrebex.uban.R.id.item_layout) == null) {
            convertView = View.inflate(context, com.belrebex.uban.R.layout.mail_add_item, null);
        }
        LinearLayout topLayout = ViewHolderUtils.get(convertView, com.belrebex.uban.R.id.top_layout);
        LinearLayout itemLayout = ViewHolderUtils.get(convertView, com.belrebex.uban.R.id.item_layout);
        ImageView appIcon = ViewHolderUtils.get(convertView, com.belrebex.uban.R.id.app_icon);
        TextView name = ViewHolderUtils.get(convertView, com.belrebex.uban.R.id.name);
        // 最后一项为底部的添加与设置区域
        if (position == this.getCount() - 1) {
            // The footer is inflated anew on every call rather than recycled, so its visibility
            // and listeners below always come from the current list state.
            convertView = View.inflate(context, com.belrebex.uban.R.layout.mail_setting_item_foot, null);
            View llAdd = ViewHolderUtils.get(convertView, R.id.add_layout);
            llAdd.setOnClickListener(new AccountItemClickListener("add", 1, null));
            TextView tvUpdataSetting = ViewHolderUtils.get(convertView, com.belrebex.uban.R.id.tv_updata_setting);
            // The stored update-interval index chooses which label is shown, so it must stay
            // within the bounds of updateTimeItems.
            tvUpdataSetting.setText(updateTimeItems[MailSettingManager.getUpdateTimeIndex()]);
            View footLayout = ViewHolderUtils.get(convertView, R.id.foot_layout);
            View signatureLayout = ViewHolderUtils.get(convertView, com.belrebex.uban.R.id.signature_layout);
            View bindLayout = ViewHolderUtils.get(convertView, com.belrebex.uban.R.id.bind_layout);
            View footTopLayout = ViewHolderUtils.get(convertView, com.belrebex.uban.R.id.foot_top_layout);
            View updataSettingLayout = ViewHolderUtils.get(convertView, com.belrebex.uban.R.id.updata_setting_layout);

            // getCount() == 1 means the footer is the only row, i.e. there are no accounts, so the
            // signature entry is hidden.
            if (getCount() == 1) {
                signatureLayout.setVisibility(View.GONE);
            } else {
                signatureLayout.setVisibility(View.VISIBLE);
            }
            // With no accounts only foot_top_layout shows; once at least one account exists,
            // foot_layout is shown in its place.
            if (null == mList || mList.size() == 0) {
                footTopLayout.setVisibility(View.VISIBLE);
                footLayout.setVisibility(View.GONE);
            } else {
                footTopLayout.setVisibility(View.GONE);

                footLayout.setVisibility(View.VISIBLE);

            }
            // Action codes 2, 4 and 5 map to onSignatureClick, onBindClick and onUpdataClick in
            // AccountItemClickListener.onClick.
            signatureLayout.setOnClickListener(new AccountItemClickListener("signature_layout", 2, null));
            bindLayout.setOnClickListener(new AccountItemClickListener("bind_layout", 4, null));
            updataSettingLayout.setOnClickListener(new AccountItemClickListener("updata_layout", 5, null));
        } else {
            // Account rows pass code 3 together with the row's Account, so onLayoutClick receives
            // the account that was tapped.
            String email = this.mList.get(position).getEmail();
            itemLayout.setOnClickListener(new AccountItemClickListener(email, 3, mList.get(position)));
            name.setText(email);
            appIcon.setImageResource(MailIconHelper.getMailIcon(email));

            // Only the first account row shows top_layout. Other rows hide it explicitly because a
            // recycled view may still carry the visible state it had at position 0.
            if (mList != null && mList.size() > 0 && (position == 0)) {
                topLayout.setVisibility(View.VISIBLE);
            } else {
                topLayout.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Holds a fixed action code and, for account rows, the Account; codes 1 to 5 each select one
     * listener method.
     */
    class AccountItemClickListener implements View.OnClickListener {
        private String tag;
        private int action;
        private Account account;

        AccountItemClickListener(String tag, int action, Account account) {
            this.tag = tag;
            this.action = action;
            this.account = account;
        }

        @Override
        public void onClick(View v) {
            // With no listener set, or with a code outside 1 to 5, a click does nothing.
            if (null != listener) {
                switch (action) {
                    case 1:
                        listener.onAddClick();
                        break;
                    case 2:
                        listener.onSignatureClick();
                        break;
                    case 3:
                        listener.onLayoutClick(account);
                        break;
                    case 4:
                        listener.onBindClick();
                        break;
                    case 5:
                        listener.onUpdataClick();
                        break;
                }
            }
        }
    }

    /**
     * Callbacks the hosting screen implements; each method corresponds to one clickable area built
     * in getView.
     */
    public interface OnAccountActionListener {

        void onAddClick();

        void onSignatureClick();

        void onLayoutClick(Account account);

        void onBindClick();

        void onUpdataClick();

    }

}
