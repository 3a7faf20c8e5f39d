/*
 * ListView adapter for an organisation directory that mixes five row kinds: titles, departments,
 * users, an invite entry and a member-count row. The kind comes from each OrgViewItem's type.
 * getView inflates and tags a holder for each kind once, then refills it on every reuse, and
 * haveLine draws a divider only between adjacent rows of the same kind. setData, setMemberSizeItem
 * and setBottomBtnVisibility change the list in place and notify the view. The section and
 * pinned-header callbacks work on the parallel lists mSections and mPositions.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.db.generator.ContactEntity;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.widget.adapter.ViewHolder;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.OrgViewItem;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.rolodex.util.CharacterParser;
import com.belrebex.qoffice.biz.rolodex.util.RolodexMapper;
import com.belrebex.qoffice.biz.rolodex.widget.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrgAdapter extends BaseAdapter implements AbsListView.OnScrollListener, SectionIndexer, PinnedHeaderListView.PinnedHeaderAdapter {

    /**
     * These codes are returned directly by getItemViewType, so they must stay within 0 to
     * getViewTypeCount()-1.
     */
    public static final int ITEM_TITLE = 0;
    public static final int ITEM_BRANCH = 1;
    public static final int ITEM_USER = 2;
    public static final int ITEM_INVITING_PEOPLE = 3;
    public static final int ITEM_MEMBER_SIZE = 4;
    private List<OrgViewItem> data;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * When true, every row gets 10dp of right padding.
     */
    private boolean haveBar = false;
    private CharacterParser characterParser;
    /**
     * While false, the invite row is removed from the data on setData and on
     * setBottomBtnVisibility.
     */
    private boolean bottomBtnVisibility = false;
    /**
     * Parallel lists: section i is labelled mSections.get(i) and starts at list position
     * mPositions.get(i). The positions must ascend, because getSectionForPosition binary-searches
     * them.
     */
    private List<String> mSections = new ArrayList<>();
    private List<Integer> mPositions = new ArrayList<>();


    public OrgAdapter(Context context, List<OrgViewItem> data) {
        this.data = data;
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        characterParser = CharacterParser.getInstance();
    }

    /**
     * Scans backwards, removes only the last invite row and stops, changing the caller's list in
     * place. It does nothing when the button is visible or the list is empty. Turning visibility
     * back on does not restore a removed row.
     */
    private void rmInvitingItem(List<OrgViewItem> data) {
        if (!bottomBtnVisibility && CollectionUtils.isNotEmpty(data)) {
            for (int i = data.size() - 1; i >= 0; i--) {
                OrgViewItem item = data.get(i);
                if (item.type == ITEM_INVITING_PEOPLE) {
                    data.remove(item);
                    return;
                }
            }
        }
    }

    @Override
    public int getCount() {
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    /**
     * ListView recycles views by type, so this count must exceed every type code: five codes, 0 to
     * 4.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).type;
    }

    @Override
    public View getView(int i, View rootView, ViewGroup viewGroup) {
        // ListView passes back only a recycled view of the same type, so a non-null rootView
        // already carries the right holder in its tag.
        int type = getItemViewType(i);
        View rowView = rootView;
        if (rowView == null) {
            switch (type) {
                case ITEM_TITLE:
                    rowView = inflater.inflate(R.layout.title_item, null);
                    rowView.setTag(new TitleViewHolder(rowView));
                    break;
                case ITEM_BRANCH:
                    rowView = inflater.inflate(R.layout.department_item, null);
                    rowView.setTag(new DepartmentViewHolder(rowView));
                    break;
                case ITEM_USER:
                    rowView = inflater.inflate(com.belrebex.uban.R.layout.simple_list_item_4, null);
                    rowView.setTag(new UserViewHolder(rowView));
                    break;
                case ITEM_INVITING_PEOPLE:
                    rowView = inflater.inflate(com.belrebex.uban.R.layout.simple_list_item_inviting_people, null);
                    rowView.setTag(new ViewHolder(mContext, rowView));
                    break;
                case ITEM_MEMBER_SIZE:
                    rowView = inflater.inflate(R.layout.org_member_size_item, null);
                    rowView.setTag(new ViewHolder(mContext, rowView));
                    break;
                default:
                    break;
            }
        }
        switch (type) {
            case ITEM_TITLE:
                TitleViewHolder titleViewHolder = (TitleViewHolder) rowView.getTag();
                // A null title hides the text view instead of showing an empty row label.
                if (data.get(i).title != null) {
                    titleViewHolder.title.setVisibility(View.VISIBLE);
                    titleViewHolder.title.setText(data.get(i).title);
                } else {
                    titleViewHolder.title.setVisibility(View.GONE);

                }

                break;
            case ITEM_BRANCH:
                DepartmentViewHolder departmentViewHolder = (DepartmentViewHolder) rowView.getTag();
                BranchVo branch = data.get(i).branchVo;
                departmentViewHolder.name.setText(branch.name);
                // Appending "" turns the int into text. Passing the int to setText directly would
                // make it be read as a string resource id.
                departmentViewHolder.count.setText(branch.userCounts + "");
                departmentViewHolder.line.setVisibility(haveLine(i) ? View.VISIBLE : View.GONE);
                break;
            case ITEM_USER:
                UserViewHolder viewHolder = (UserViewHolder) rowView.getTag();
                UserVo u = data.get(i).userVo;
                AppUtils.setAdminTag(viewHolder.imgBadge, u.orgId, String.valueOf(u.uid));
                // Users who are not logged in get a not-activated mark on the avatar and no status
                // text. Logged-in users have that mark cleared, which matters when the view is
                // recycled from an inactive user.
                if (!u.isLogin) {
                    viewHolder.avatar.setUserStatus(mContext.getString(R.string.not_activited));
                    viewHolder.tvStatus.setVisibility(View.GONE);
                } else {
                    viewHolder.avatar.setUserStatus("");
                    AppUtils.showUserStatus(viewHolder.tvStatus, u, false);
                }
                viewHolder.name.setText(u.name);
                if (!TextUtils.isEmpty(u.title)) {
                    viewHolder.title.setVisibility(View.VISIBLE);
                    viewHolder.title.setText(u.title);
                } else {
                    viewHolder.title.setVisibility(View.GONE);
                }
                viewHolder.avatar.setOrgAvatar(u.orgId, u.name, String.valueOf(u.uid));
                viewHolder.line.setVisibility(haveLine(i) ? View.VISIBLE : View.GONE);
                break;
            case ITEM_INVITING_PEOPLE:
                // The invite row has fixed content and needs no data filled in.
                ViewHolder holder = (ViewHolder) rowView.getTag();

                break;
            case ITEM_MEMBER_SIZE:
                holder = (ViewHolder) rowView.getTag();
                TextView tvSize = holder.findView(R.id.member_count);
                int size = data.get(i).size;
                // A size of -1 hides the count but keeps its space (INVISIBLE). For example, a
                // size of 12 is formatted into the member_count string.
                if (size == -1) {
                    tvSize.setVisibility(View.INVISIBLE);
                } else {
                    tvSize.setVisibility(View.VISIBLE);
                    String str = mContext.getResources().getString(R.string.member_count, size);
                    tvSize.setText(str);

                }
                break;
            default:
                break;
        }

        // Both branches set padding because a recycled row keeps whatever padding it had before.
        if (haveBar) {
            rowView.setPadding(0, 0, DensityUtil.dip2px(mContext, 10.0F), 0);
        } else {
            rowView.setPadding(0, 0, 0, 0);
        }

        return rowView;
    }


    /**
     * A divider shows only when a next row exists and has the same type. For example, users at 3
     * and 4 give a line under 3, while a user at 4 followed by a title at 5 gives none.
     */
    private boolean haveLine(int i) {
        return i != getCount() - 1 && i + 1 < getCount() && getItemViewType(i) == getItemViewType(i + 1);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        final boolean isSectionList = (view instanceof PinnedHeaderListView);
        try {
            if (isSectionList)
                ((PinnedHeaderListView) view).updatePinnedHeader(firstVisibleItem);
        } catch (Exception e) {

        }

    }

    /**
     * Returns 0 outside the list, 2 for the last row before the next section starts, and 1
     * otherwise. For example, with mPositions 0, 3, 5, position 2 gives 2 because 2 == 3-1, and
     * position 1 gives 1. Rows in the last section give 1 because the next section's position is
     * -1.
     */
    @Override
    public int getPinnedHeaderState(int position) {


        if (position < 0 || position >= getCount()) {
            return 0;
        }

        final int section = getSectionForPosition(position);
        final int nextSectionPosition = getPositionForSection(section + 1);
        if (nextSectionPosition != -1
                && position == nextSectionPosition - 1) {
            return 2;
        }

        return 1;
    }

    /**
     * Acts only on ContactEntity items. It maps the sort key to a sort letter and falls back to
     * "#" when RolodexMapper throws.
     */
    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        final Object item = getItem(position);
        if (!(item instanceof ContactEntity)) {
            return;
        }
        final ContactEntity contact = (ContactEntity) item;
        String sortKey = contact.getSortKey();
        String str;
        try {
            str = RolodexMapper.getSortLetter(sortKey);
        } catch (Exception e) {
            str = "#";
        }
        if (str.matches("^[a-z,A-Z].*$")) {
            return;
        }
    }

    @Override
    public Object[] getSections() {
        return mSections.toArray();
    }

    /**
     * Returns -1 for a section number outside mPositions; getPinnedHeaderState relies on that
     * value to recognise the last section.
     */
    @Override
    public int getPositionForSection(int section) {
        if (section < 0) {
            return -1;
        }

        if (section >= mPositions.size()) {
            return -1;
        }

        return mPositions.get(section);
    }

    /**
     * Returns -1 for positions outside the list, and also for positions before the first section
     * start. For example, with starts 2 and 5, position 1 searches to -1, and -(-1)-2 = -1.
     */
    @Override
    public int getSectionForPosition(int position) {
        if (position < 0) {
            return -1;
        }

        if (position >= getCount()) {
            return -1;
        }
        int index = Arrays.binarySearch(mPositions.toArray(), position);

		/*
         * Consider this example: section positions are 0, 3, 5; the supplied
		 * position is 4. The section corresponding to position 4 starts at
		 * position 3, so the expected return value is 1. Binary search will not
		 * find 4 in the array and thus will return -insertPosition-1, i.e. -3.
		 * To get from that number to the expected value of 1 we need to negate
		 * and subtract 2.
		 */
        return index >= 0 ? index : -index - 2;
    }

    /**
     * Stores the view lookups once per row so rebinding avoids repeated findViewById calls.
     */
    class DepartmentViewHolder {

        View line;
        TextView name;
        TextView count;

        DepartmentViewHolder(View view) {
            this.line = view.findViewById(R.id.line);
            this.name = (TextView) view.findViewById(R.id.tv_name);
            this.count = (TextView) view.findViewById(R.id.tv_user_count);
        }
    }

    class UserViewHolder {

        View line;
        TextView name;
        TextView title;
        TextView tvStatus;
        ImageView imgBadge;
        AvatarImageView avatar;

        UserViewHolder(View view) {
            this.line = view.findViewById(R.id.line);
            // The user's name goes in tv_title and their job title in tv_sub_title.
            this.name = (TextView) view.findViewById(R.id.tv_title);
            this.title = (TextView) view.findViewById(R.id.tv_sub_title);
            this.tvStatus = (TextView) view.findViewById(com.belrebex.uban.R.id.tv_status);
            this.imgBadge = (ImageView) view.findViewById(R.id.img_badge);
            this.avatar = (AvatarImageView) view.findViewById(R.id.img_avatar);

        }
    }

    class TitleViewHolder {

        TextView title;

        TitleViewHolder(View view) {
            this.title = (TextView) view.findViewById(R.id.tv_title);
        }
    }

    /**
     * Removes the invite row from the incoming list first when it is hidden. It then keeps that
     * same list object, so later changes by the caller show up here.
     */
    public void setData(List<OrgViewItem> data, boolean haveBar) {
        rmInvitingItem(data);
        this.data = data;
        this.haveBar = haveBar;
        notifyDataSetChanged();

    }


    /**
     * Updates only the last member-size row, where -1 hides the count. When CollectionUtils
     * reports the data empty, it returns without notifying.
     */
    public void setMemberSizeItem(int size) {
        if (!CollectionUtils.isNotEmpty(data)) {
            return;
        }

        for (int i = data.size() - 1; i >= 0; i--) {
            OrgViewItem item = data.get(i);
            if (item.type == ITEM_MEMBER_SIZE) {
                data.get(i).size = size;
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Hiding removes the invite row at once; showing does not bring back one that was already
     * removed.
     */
    public void setBottomBtnVisibility(boolean visibility) {
        bottomBtnVisibility = visibility;
        rmInvitingItem(data);
        notifyDataSetChanged();
    }

}
