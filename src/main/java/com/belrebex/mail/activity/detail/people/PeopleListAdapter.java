/*
 * Binds a sectioned people list where each PeopleListVo's type chooses its row: 0 is a section
 * title and 1 to 4 share one person row with avatar, name, email and a mail button. setList and
 * setListWithKeyword replace mList and refresh the view, and the keyword is highlighted through
 * AppUtils.setBrandText. Taps on the row or the mail button go to OnPeopleActionListener. The row
 * whose email equals myEmail gets an extra suffix after the name.
 */
package com.belrebex.mail.activity.detail.people;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.component.widget.adapter.CommonAdapter;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.mail.vo.PeopleListVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.List;

public class PeopleListAdapter extends CommonAdapter<PeopleListVo> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Changed only by setListWithKeyword; setList keeps whatever keyword was set last.
     */
    private String keyword = "";
    private OnPeopleActionListener listener;
    /**
     * Must be non-null, because getView calls equals on it for every person row.
     */
    private String myEmail;

    public PeopleListAdapter(Context context, String myEmail, OnPeopleActionListener listener, List<PeopleListVo> peopleListVos) {
        super(context, peopleListVos);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.myEmail = myEmail;
    }

    public void setList(List<PeopleListVo> peopleListVos) {
        this.mList = peopleListVos;
        notifyDataSetChanged();
    }

    public void setListWithKeyword(List<PeopleListVo> peopleListVos, String keyword) {
        this.mList = peopleListVos;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    /**
     * Must cover every value returned by getItemViewType, which passes getType through directly,
     * so item types have to stay within 0 to 4.
     */
    public int getViewTypeCount() {
        return 5;
    }

    public int getItemViewType(int position) {
        return mList.get(position).getType();
    }

    public interface OnPeopleActionListener {

        void onPeopleClick(PeopleListVo peopleListVo);

        void onSendClick(PeopleListVo peopleListVo);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final PeopleListVo peopleListVo = mList.get(position);
        int type = peopleListVo.getType();
        // Inflates only when there is no recycled view. ListView recycles by view type, so a
        // reused view's tag already holds the matching holder. A type outside 0 to 4 leaves view
        // null.
        if (view == null) {
            switch (type) {
                case 0:
                    view = inflater.inflate(R.layout.title_item, null);
                    TitleViewHolder titleViewHolder = new TitleViewHolder(view);
                    view.setTag(titleViewHolder);
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                    view = inflater.inflate(R.layout.item_people_list, null);
                    PeopleViewHolder peopleViewHolder = new PeopleViewHolder(view);
                    view.setTag(peopleViewHolder);
                    break;
            }
        }
        switch (type) {
            case 0:
                TitleViewHolder holder = (TitleViewHolder) view.getTag();
                holder.titleView.setText(peopleListVo.getTitle());
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                final UserVo userVo = peopleListVo.getUserVo();
                final PeopleViewHolder viewHolder = (PeopleViewHolder) view.getTag();
                String name;
                // Writes the email into the item itself when its name is empty, so the avatar
                // below also sees that email as the name.
                if (TextUtils.isEmpty(peopleListVo.getName())) {
                    peopleListVo.setName(peopleListVo.getEmail());
                }
                // A linked UserVo's name takes precedence over the item's own name.
                if (userVo == null) {
                    name = peopleListVo.getName();
                } else {
                    name = userVo.name;
                }
                if (!TextUtils.isEmpty(name)) {
                    // Drops single quotes, for example 'Ann' becomes Ann.
                    name = name.replace("'", "");
                }
                if (myEmail.equals(peopleListVo.getEmail())) {
                    StringBuilder title = new StringBuilder(String.valueOf(name));
                    title.append(context.getString(R.string.mail_myself));
                    AppUtils.setBrandText(viewHolder.titleView, title.toString(), keyword);
                } else {
                    AppUtils.setBrandText(viewHolder.titleView, TextUtils.isEmpty(name) ? "" : name, keyword);
                }
                AppUtils.setBrandText(viewHolder.subTitleView, TextUtils.isEmpty(peopleListVo.getEmail()) ? "" : peopleListVo.getEmail(), keyword);
                // Listeners are set again on every bind. A recycled row would otherwise keep
                // firing for the item it showed before.
                viewHolder.clickLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onPeopleClick(peopleListVo);
                        }
                    }
                });
                viewHolder.mailButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onSendClick(peopleListVo);
                        }
                    }
                });
                // The avatar is keyed by the item's name, plus the user's uid as a string when a
                // UserVo exists.
                if (userVo == null) {
                    viewHolder.avatarView.setAvatar(peopleListVo.getName(), null);
                } else {
                    viewHolder.avatarView.setAvatar(peopleListVo.getName(), "" + userVo.uid);
                }
                // The last row never shows a divider.
                if (position == getCount() - 1) {
                    viewHolder.dividerLine.setVisibility(View.GONE);
                } else {
                    viewHolder.dividerLine.setVisibility(View.VISIBLE);
                }
                // no divider directly above a section title
                if (position < getCount() - 1) {
                    PeopleListVo nextPeopleListVo = mList.get(position + 1);
                    if (nextPeopleListVo != null && !TextUtils.isEmpty(nextPeopleListVo.getTitle())) {
                        viewHolder.dividerLine.setVisibility(View.GONE);
                    }
                }
                break;
        }

        return view;
    }

    class TitleViewHolder {
        TextView titleView;

        TitleViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.tv_title);

        }
    }

    class PeopleViewHolder {
        View dividerLine;
        RelativeLayout clickLayout;
        TextView titleView;
        TextView subTitleView;
        ImageView mailButton;
        AvatarImageView avatarView;

        PeopleViewHolder(View view) {
            dividerLine = view.findViewById(R.id.line);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            subTitleView = (TextView) view.findViewById(R.id.tv_sub_title);
            mailButton = (ImageView) view.findViewById(R.id.im_people_list_mail);
            clickLayout = (RelativeLayout) view.findViewById(R.id.rl_people_list);
            avatarView = (AvatarImageView) view.findViewById(R.id.img_avatar);

        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
