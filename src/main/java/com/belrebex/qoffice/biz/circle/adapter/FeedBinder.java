/*
 * Static helpers that fill feed and comment views and route their taps. bind sets the author line,
 * title, body, images, a department/location line, time, the delete, like and comment controls,
 * and the likes line. It then optionally adds one new TextView per comment to the comments
 * container through bindComment. Every tap goes to the listener with the adapter position passed
 * in at bind time. reply measures the tapped view on screen before calling addComment.
 */
package com.belrebex.qoffice.biz.circle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.core.util.TimeUtils;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.circle.WorkCircleActivity;
import com.belrebex.qoffice.biz.circle.model.AskHelpVO;
import com.belrebex.qoffice.biz.circle.model.CommentVO;
import com.belrebex.qoffice.biz.circle.model.DiscussWorkVO;
import com.belrebex.qoffice.biz.circle.model.FeedBaseVO;
import com.belrebex.qoffice.biz.circle.model.FeedVO;
import com.belrebex.qoffice.biz.circle.model.SpeakFreeVO;
import com.belrebex.qoffice.biz.circle.util.CircleConfig;
import com.belrebex.qoffice.biz.circle.widget.CircleImageGridAdapter;
import com.belrebex.qoffice.biz.circle.widget.NineGridView;
import com.belrebex.uban.R;

/**
 * Fills a circle_feed_item view with a feed and hands its actions to the CircleItemListener:
 * the author opens their own feeds, the author or an admin may delete, anyone may like and
 * comment. Tapping my own comment offers to delete it, anyone else's replies to them.
 */
class FeedBinder {

    static void bind(View item, FeedVO feed, int position, boolean isAdmin, boolean showComments,
                     CircleAdapter.CircleItemListener listener) {
        Context context = item.getContext();
        ((AvatarImageView) item.findViewById(R.id.circle_feed_avatar)).setAvatar(feed.getUserName(), feed.getUserId());
        TextView name = item.findViewById(R.id.circle_feed_name);
        // With userName X and typeName Y the text reads "X Y". An empty or null type name leaves
        // just the user name.
        name.setText(TextUtils.isEmpty(feed.getTypeName()) ? feed.getUserName() : feed.getUserName() + " " + feed.getTypeName());
        // The name and the avatar share this one listener, which opens the author's personal feed
        // list.
        View.OnClickListener openUser = v -> WorkCircleActivity.startActivityByPersonal(context, feed.getUserId(), feed.getUserName());
        name.setOnClickListener(openUser);
        item.findViewById(R.id.circle_feed_avatar).setOnClickListener(openUser);

        FeedBaseVO content = feed.getFeedVO();
        // Only DiscussWorkVO and AskHelpVO carry a title. For any other type, or for null content,
        // the title is null and the title view is hidden.
        String title = content instanceof DiscussWorkVO ? ((DiscussWorkVO) content).getTitle()
                : content instanceof AskHelpVO ? ((AskHelpVO) content).getTitle() : null;
        setTextOrHide(item.findViewById(R.id.circle_feed_title), title);
        setTextOrHide(item.findViewById(R.id.circle_feed_content), content == null ? null : content.getContent());
        NineGridView images = item.findViewById(R.id.circle_feed_images);
        images.setAdapter(new CircleImageGridAdapter(context, content == null ? null : content.getImages()));
        // The extra line starts as the department name. For a SpeakFreeVO with a location, the
        // address is joined after two spaces, or shown alone if the department is empty.
        String extra = content == null ? null : content.getDepartmentName();
        if (content instanceof SpeakFreeVO && ((SpeakFreeVO) content).getLocation() != null) {
            String address = ((SpeakFreeVO) content).getLocation().getAddress();
            extra = TextUtils.isEmpty(extra) ? address : extra + "  " + address;
        }
        setTextOrHide(item.findViewById(R.id.circle_feed_extra), extra);
        ((TextView) item.findViewById(R.id.circle_feed_time)).setText(TimeUtils.formatTime(feed.getCreateTime()));

        View delete = item.findViewById(R.id.circle_feed_delete);
        // Delete is shown to admins and to the feed's author. The click listener is attached
        // either way, but a GONE view cannot be tapped.
        delete.setVisibility(isAdmin || CircleConfig.isCurrentUser(feed.getUserId()) ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(v -> listener.delete(feed.getFeedId(), position));
        TextView like = item.findViewById(R.id.circle_feed_like);
        // The label follows the current like state. What a tap does with that state is left to
        // listener.like.
        like.setText(feed.isSelfLike() ? R.string.circle_unlike : R.string.circle_like);
        like.setOnClickListener(v -> listener.like(feed, position));
        // Null uid and name mean the new comment replies to the feed itself, not to a commenter.
        item.findViewById(R.id.circle_feed_comment).setOnClickListener(v -> reply(item, feed, position, null, null, listener));

        String likes = CircleConfig.joinUsers(feed.getLikeUsers());
        // CircleConfig.joinUsers must return non-null, because isEmpty is called on it. An empty
        // joined string hides the likes line.
        setTextOrHide(item.findViewById(R.id.circle_feed_likes), likes.isEmpty() ? null : context.getString(R.string.circle_likes, likes));

        LinearLayout comments = item.findViewById(R.id.circle_feed_comments);
        // Clears the lines from an earlier bind first. Otherwise a recycled item would pile up
        // comment lines.
        comments.removeAllViews();
        // With showComments false, or with no comment list, the container stays empty.
        if (showComments && feed.getCommentList() != null) {
            for (CommentVO comment : feed.getCommentList()) {
                TextView line = new TextView(context);
                bindComment(line, feed, comment, position, listener);
                comments.addView(line);
            }
        }
    }

    static void bindComment(TextView line, FeedVO feed, CommentVO comment, int position, CircleAdapter.CircleItemListener listener) {
        Context context = line.getContext();
        line.setText(TextUtils.isEmpty(comment.getRepliedName())
                ? context.getString(R.string.circle_comment_line, comment.getUserName(), comment.getContent())
                : context.getString(R.string.circle_reply_line, comment.getUserName(), comment.getRepliedName(), comment.getContent()));
        line.setOnClickListener(v -> {
            if (CircleConfig.isCurrentUser(comment.getUserId())) {
                // The comment id is cast to int, which keeps only its low 32 bits.
                listener.deleteComment(feed, (int) comment.getCommentId(), position, comment.getContent());
            } else {
                reply(line, feed, position, comment.getUserId(), comment.getUserName(), listener);
            }
        });
    }

    private static void reply(View anchor, FeedVO feed, int position, String uid, String name, CircleAdapter.CircleItemListener listener) {
        int[] location = new int[2];
        // getLocationOnScreen fills the array with the anchor's x and y on screen. These are
        // passed along with its height, so the listener knows where the tapped view sits.
        anchor.getLocationOnScreen(location);
        listener.addComment(feed, uid, name, position, location, anchor.getHeight());
    }

    private static void setTextOrHide(TextView view, String text) {
        // Null or empty text makes the view GONE, so it takes no space. The text is still set
        // either way.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        view.setText(text);
    }
}
