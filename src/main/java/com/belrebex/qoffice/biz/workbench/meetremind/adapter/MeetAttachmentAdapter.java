/*
 * Feeds a RecyclerView with one header row at adapter position 0, then one row per comment, so
 * comment index i always sits at position i + 1. The caller pushes state in: setInvite and refresh
 * redraw only the header, while setComments and removeComment change the comment list. The header
 * binds the invite together with the comment list. A long press on the signed-in user's own
 * comment sends the meeting id and that comment's index to the presenter. The last header holder
 * created is kept so that stopAudio can stop its playback.
 */
package com.belrebex.qoffice.biz.workbench.meetremind.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.core.util.TimeUtils;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.workbench.meetremind.MeetInvitePresenter;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetCommentListVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;
import com.belrebex.uban.R;

import java.util.List;

/**
 * The meeting detail list: the invite itself (HeaderViewHolder) on top, then its comments. A
 * long press on one of the user's own comments deletes it.
 */
public class MeetAttachmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Position 0 is always the header; every other position is a comment row.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_COMMENT = 1;

    /**
     * Kept by reference, not copied, so setComments and removeComment also change the caller's
     * list.
     */
    private final List<MeetCommentListVo> comments;
    private final MeetInvitePresenter presenter;
    private final SwipeBackActivity activity;
    private final long meetingId;
    /**
     * Null until setInvite is called; until then the header row is left unbound.
     */
    private MeetInviteVo invite;
    /**
     * Null until the header row is first created, which is why stopAudio checks it.
     */
    private HeaderViewHolder header;

    public MeetAttachmentAdapter(List<MeetCommentListVo> comments, MeetInvitePresenter presenter, SwipeBackActivity activity, long meetingId) {
        this.comments = comments;
        this.presenter = presenter;
        this.activity = activity;
        this.meetingId = meetingId;
    }

    public void setInvite(MeetInviteVo invite) {
        this.invite = invite;
        notifyItemChanged(0);
    }

    public void setComments(List<MeetCommentListVo> list) {
        // The list is cleared and refilled in place, so the shared list object stays the same; a
        // null argument leaves only the header row.
        comments.clear();
        if (list != null) {
            comments.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Takes a comment index, not an adapter position: index 0 is the row at position 1. Every row
     * is redrawn, the header included, because the header is bound with the comment list.
     */
    public void removeComment(int position) {
        comments.remove(position);
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyItemChanged(0);
    }

    public void stopAudio() {
        if (header != null) {
            header.stopRecordPlayback();
        }
    }

    @Override
    public int getItemCount() {
        // One extra for the header, so the count is 1 even when there are no comments.
        return comments.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_COMMENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == TYPE_HEADER) {
            header = new HeaderViewHolder(activity, presenter, inflater.inflate(R.layout.workbench_meet_detail_header, parent, false));
            return header;
        }
        return new CommentHolder(inflater.inflate(R.layout.workbench_meet_comment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            if (invite != null) {
                ((HeaderViewHolder) holder).bindData(invite, comments);
            }
            return;
        }
        CommentHolder commentHolder = (CommentHolder) holder;
        // Steps back past the header: position 3 reads comments.get(2).
        MeetCommentListVo comment = comments.get(position - 1);
        commentHolder.avatarView.setAvatar(comment.getName(), comment.getUid());
        commentHolder.nameView.setText(comment.getName());
        commentHolder.contentView.setText(comment.getContent());
        commentHolder.timeView.setText(TimeUtils.formatTimestamp(comment.getCreateTime()));
        commentHolder.itemView.setOnLongClickListener(v -> {
            // Returning false for anyone else's comment leaves the long press unconsumed.
            if (!AccountManager.getInstance().getUid().equals(comment.getUid())) {
                return false;
            }
            // Reads the position at press time rather than the bound one, because removals can
            // move the row after binding; subtracting one turns it into a comment index.
            presenter.deleteComment(meetingId, holder.getAdapterPosition() - 1);
            return true;
        });
    }

    static class CommentHolder extends RecyclerView.ViewHolder {

        final AvatarImageView avatarView;
        final TextView nameView;
        final TextView contentView;
        final TextView timeView;

        CommentHolder(View view) {
            super(view);
            avatarView = (AvatarImageView) view.findViewById(R.id.workbench_comment_avatar);
            nameView = (TextView) view.findViewById(R.id.workbench_comment_name);
            contentView = (TextView) view.findViewById(R.id.workbench_comment_content);
            timeView = (TextView) view.findViewById(R.id.workbench_comment_time);
        }
    }
}
