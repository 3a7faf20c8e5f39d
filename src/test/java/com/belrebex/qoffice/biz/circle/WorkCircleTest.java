/*
 * End-to-end tests of the work-circle feed against the Session servers: publishing posts with a
 * picture or a topic, likes and comments, message notices, a colleague's page, paging, and
 * deletion. openFeed logs in and opens the feed; other accounts act through Peer, which sends
 * packed WorkCircleClient requests and records the pushes it receives. Views are found by text:
 * shown forces a tall layout of a list and find walks its view tree depth first, and row climbs
 * from a match to the list child holding it so that one post's buttons can be pressed. Server
 * state carries from test to test, so the paging test deletes its posts at the end to keep later
 * feeds under a page.
 */
package com.belrebex.qoffice.biz.circle;

import com.belrebex.qoffice.biz.im.Peer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.PopupWindow;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.belrebex.core.widget.timepicker.OptionPicker;
import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.biz.circle.data.CircleDataSource;
import com.belrebex.qoffice.biz.circle.data.CircleRepositoryProvider;
import com.belrebex.qoffice.biz.circle.model.DiscussHobbyVO;
import com.belrebex.qoffice.biz.circle.model.FeedVO;
import com.belrebex.qoffice.biz.circle.model.SpeakFreeVO;
import com.belrebex.qoffice.biz.circle.ui.detail.CircleDetailActivity;
import com.belrebex.qoffice.biz.circle.ui.publish.PublishWCActivity;
import com.belrebex.qoffice.biz.circle.util.CircleConfig;
import com.belrebex.protocol.workcircle.WorkCircleClient;
import com.belrebex.protocol.workcirclestruct.WorkCircleContent;
import com.belrebex.uban.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppRunner.class)
public class WorkCircleTest {

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    private WorkCircleActivity openFeed() {
        // Logging in each time lets a test call openFeed again mid-test to get a freshly loaded
        // feed.
        Session.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkCircleActivity.class);
        WorkCircleActivity feed = Session.open(WorkCircleActivity.class, intent);
        RecyclerView list = feed.findViewById(R.id.rv_list);
        // The wait's result is not asserted, so a feed that never loads only shows up in the waits
        // that follow.
        Session.waitFor(() -> list.getAdapter() != null);
        return feed;
    }

    @Test
    public void publishedPostIsReadBackInTheFeed() throws Exception {
        WorkCircleActivity feed = openFeed();
        feed.findViewById(R.id.add_circle).performClick();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.ll_free).performClick();
        // The add button opens a popup; its free-post item starts the publish screen for a result,
        // with type 1.
        Intent publishIntent = Shadows.shadowOf(feed).getNextStartedActivityForResult().intent;
        assertEquals(1, publishIntent.getIntExtra("type", 0));
        PublishWCActivity publish = Session.open(PublishWCActivity.class, publishIntent);
        ((EditText) publish.findViewById(R.id.content_et)).setText("first circle post");
        // a picture from the phone, picked in the picture grid
        File picture = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "team.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        RecyclerView pictures = publish.findViewById(R.id.pic_recycler_view);
        // Searching for "" only forces the grid's layout so that its first cell exists; the match
        // itself is ignored.
        shown(pictures, "");
        pictures.getChildAt(0).performClick();
        Intent picker = Shadows.shadowOf(publish).getNextStartedActivityForResult().intent;
        // The picker's result is delivered by hand, with the file's path in the "bitmapUrls"
        // array.
        Shadows.shadowOf(publish).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("bitmapUrls", new String[]{picture.getAbsolutePath()}));
        // A count above one shows the picked picture has joined the grid.
        assertTrue(Session.waitFor(() -> pictures.getAdapter().getItemCount() > 1));
        publish.findViewById(R.id.right_tv).performClick();
        assertTrue(Session.waitFor(publish::isFinishing));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(publish).getResultCode());
        // The feed is handed the publish result by hand, which makes it reload and show the new
        // post.
        Shadows.shadowOf(feed).receiveResult(publishIntent, Activity.RESULT_OK, null);
        assertTrue(Session.waitFor(() -> shown(feed, "first circle post") != null));
        // the post's picture is the address the upload got, which others can load
        ((ViewGroup) row(feed, "first circle post").findViewById(R.id.circle_feed_images)).getChildAt(0).performClick();
        List<?> shownPictures = (List<?>) Shadows.shadowOf(feed).getNextStartedActivity().getExtras().get("pictures");
        // The picture viewer gets an http address, so the post carries the upload's address and
        // not the local file path.
        assertTrue(((PictureVo) shownPictures.get(0)).getUrl().startsWith("http"));
    }

    @Test
    public void aHobbyPostCarriesTheTopicPickedFromTheOrgsTopics() {
        WorkCircleActivity feed = openFeed();
        // Type 2 opens the publish screen for a topic post directly, without the popup.
        PublishWCActivity publish = Session.open(PublishWCActivity.class, new Intent(feed, PublishWCActivity.class).putExtra("type", 2));
        publish.findViewById(R.id.tag_layout).performClick();
        // The topic picker opens only after the topics have loaded, so the test waits for it.
        assertTrue(Session.waitFor(() -> ShadowDialog.getLatestDialog() instanceof OptionPicker));
        OptionPicker topics = (OptionPicker) ShadowDialog.getLatestDialog();
        topics.setSelected("Photography");
        topics.findViewById(com.belrebex.base.R.id.core_picker_confirm).performClick();
        assertEquals("Photography", ((TextView) publish.findViewById(R.id.tag_tv)).getText().toString());
        ((EditText) publish.findViewById(R.id.content_et)).setText("lens swap on friday");
        assertTrue(((TextView) publish.findViewById(R.id.right_tv)).getText().length() > 0); // the publish button shows
        publish.findViewById(R.id.right_tv).performClick();
        assertTrue(Session.waitFor(publish::isFinishing));
        WorkCircleActivity again = openFeed();
        // The row shows the poster's name followed by the picked topic.
        assertTrue(Session.waitFor(() -> shown(again, "Li Na Photography") != null));
        assertNotNull(shown(again, "没有更多了")); // fewer posts than a page: none left to load
        // The repository's first loaded page is read back, and its first entry is expected to be
        // the post just made.
        DiscussHobbyVO posted = (DiscussHobbyVO) CircleRepositoryProvider.getRepository().getLoadedFeeds(0).blockingFirst().getFeedVOS().get(0).getFeedVO();
        assertEquals(2, posted.getSubType()); // the topic's index
    }

    @Test
    public void likeAndCommentReachThePostsAuthor() throws Exception {
        Peer author = new Peer("13800000003", "654321");
        WorkCircleContent talk = new WorkCircleContent();
        talk.setText("peer post");
        talk.setType(1);
        // The peer account publishes a type-1 post through addTalk, so the post has an author
        // other than the logged-in user.
        author.call("WorkCircle", "addTalk", WorkCircleClient.__packAddTalk(80016, talk));
        WorkCircleActivity feed = openFeed();
        Session.waitFor(() -> shown(feed, "peer post") != null);
        View row = row(feed, "peer post");
        row.findViewById(R.id.circle_feed_like).performClick();
        // A like shows up on the post as a heart followed by the liker's name.
        assertTrue(Session.waitFor(() -> shown(feed, "♡ Li Na") != null));
        row(feed, "peer post").findViewById(R.id.circle_feed_comment).performClick();
        ((EditText) feed.findViewById(R.id.et_comment)).setText("nice one");
        feed.findViewById(R.id.comment_send).performClick();
        assertTrue(Session.waitFor(() -> shown(feed, "Li Na：nice one") != null));
        // The author gets two notifyMsg pushes, one for the like and one for the comment.
        assertTrue(Session.waitFor(() -> author.pushes.stream().filter("WorkCircle.notifyMsg"::equals).count() == 2));
        author.close();
    }

    @Test
    public void aCommentOnMyPostIsAnnouncedAndListedInMyMessages() throws Exception {
        WorkCircleActivity feed = openFeed();
        SpeakFreeVO post = (SpeakFreeVO) CircleConfig.createFeedVO(1);
        post.setContent("my own post");
        // publishFeed gives back the new post's id, which the colleague then comments on and
        // likes.
        long talkId = CircleRepositoryProvider.getRepository().publishFeed(post).blockingFirst();
        Peer colleague = new Peer("13800000003", "654321");
        colleague.call("WorkCircle", "addTalkComment", WorkCircleClient.__packAddTalkComment(80016, talkId, "", "", "Wang Fang", "well done"));
        // The colleague's comment raises a banner counting one new message.
        assertTrue(Session.waitFor(() -> shown(feed, "1条新消息") != null));
        shown(feed, "1条新消息").performClick();
        Intent next = Shadows.shadowOf(feed).getNextStartedActivity();
        assertEquals(CircleMessageActivity.class.getName(), next.getComponent().getClassName());
        // Opening the messages marks them read; shown lays the list out again so that the
        // collapsed banner row can be measured.
        shown(feed, "my own post"); // once read, the row is gone and leaves no blank strip above the posts
        assertTrue(((RecyclerView) feed.findViewById(R.id.rv_list)).findViewHolderForAdapterPosition(0).itemView.getHeight() <= 1);
        // The like arrives after the banner was read, so the message list has to show both the
        // comment and the like.
        colleague.call("WorkCircle", "setTalkThumbup", WorkCircleClient.__packSetTalkThumbup(80016, talkId, true, "Wang Fang"));
        CircleMessageActivity messages = Session.open(CircleMessageActivity.class, next);
        // the comment shows its text, the like shows as one; a row opens the post
        assertTrue(Session.waitFor(() -> shown(messages.findViewById(R.id.recycler_view), "Wang Fang：well done") != null));
        assertNotNull(shown(messages.findViewById(R.id.recycler_view), "♡ Wang Fang"));
        View row = shown(messages.findViewById(R.id.recycler_view), "well done");
        // Climbs from the matched text to the list's row view, which is the view holding the click
        // handler.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The row opens the post's detail, carrying the post id under FEED_ID.
        assertEquals(talkId, Shadows.shadowOf(messages).getNextStartedActivity().getLongExtra(CircleDetailActivity.FEED_ID, 0));
        colleague.close();
    }

    @Test
    public void anEmptyCommentAndAnOverlongPostAreRefused() {
        WorkCircleActivity feed = openFeed();
        // Sending with an empty comment field is refused with a toast.
        feed.findViewById(R.id.comment_send).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        Intent intent = new Intent(feed, PublishWCActivity.class).putExtra("type", 1);
        PublishWCActivity publish = Session.open(PublishWCActivity.class, intent);
        ((EditText) publish.findViewById(R.id.content_et)).setText(new String(new char[1001]).replace('\0', 'x'));
        publish.findViewById(R.id.right_tv).performClick();
        Session.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "最多输入1000个字"));
        assertTrue(!publish.isFinishing());
    }

    @Test
    public void aColleaguesPageShowsOnlyTheirPosts() throws Exception {
        Peer colleague = new Peer("13800000003", "654321");
        WorkCircleContent talk = new WorkCircleContent();
        talk.setText("wang's own post");
        talk.setType(1);
        colleague.call("WorkCircle", "addTalk", WorkCircleClient.__packAddTalk(80016, talk));
        // The colleague's connection is closed before the user posts, so the feed sees both posts
        // already stored.
        colleague.close();
        SpeakFreeVO mine = (SpeakFreeVO) CircleConfig.createFeedVO(1);
        mine.setContent("li's own post");
        CircleRepositoryProvider.getRepository().publishFeed(mine).blockingFirst();
        WorkCircleActivity feed = openFeed();
        assertTrue(Session.waitFor(() -> shown(feed, "wang's own post") != null && shown(feed, "li's own post") != null));
        // Tapping an author's name opens a WorkCircleActivity scoped to that author.
        row(feed, "wang's own post").findViewById(R.id.circle_feed_name).performClick();
        WorkCircleActivity page = Session.open(WorkCircleActivity.class, Shadows.shadowOf(feed).getNextStartedActivity());
        assertTrue(Session.waitFor(() -> shown(page, "wang's own post") != null));
        assertEquals(null, shown(page, "li's own post"));
        // The add-post button is hidden on another member's page.
        assertEquals(View.GONE, page.findViewById(R.id.add_circle).getVisibility());
    }

    @Test
    public void postsBeyondAPageShowByScrollingTheFeedAndTheirAuthorsPage() throws Exception {
        Peer colleague = new Peer("13800000001", "123456");
        List<String> posts = new ArrayList<>(); // a page and one more, which comes in under the page's end
        // Eleven posts, 101 to 111, all by one colleague, so one of them lies beyond the first
        // page.
        for (int i = 101; i <= 111; i++) {
            WorkCircleContent talk = new WorkCircleContent();
            talk.setText("paged post " + i);
            talk.setType(1);
            colleague.call("WorkCircle", "addTalk", WorkCircleClient.__packAddTalk(80016, talk));
            posts.add(talk.getText());
        }
        colleague.close();
        WorkCircleActivity feed = openFeed();
        // The feed is refreshed before scrolling because, as the comment notes, a refreshed list
        // loads each further page once.
        pullToRefresh(feed); // a refreshed list loads each further page once
        assertTrue(scrollToEnd(feed).containsAll(posts));
        row(feed, "paged post 101").findViewById(R.id.circle_feed_name).performClick();
        WorkCircleActivity page = Session.open(WorkCircleActivity.class, Shadows.shadowOf(feed).getNextStartedActivity());
        Session.waitFor(() -> ((RecyclerView) page.findViewById(R.id.rv_list)).getAdapter() != null);
        // The author's page gets the same refresh and scroll, so its paging is checked as well.
        pullToRefresh(page);
        assertTrue(scrollToEnd(page).containsAll(posts));
        // the tests that follow see a feed shorter than a page again
        CircleDataSource repository = CircleRepositoryProvider.getRepository();
        // Deletes the author's posts page by page until the first page comes back empty;
        // blockingAwait makes each delete finish before the next fetch.
        for (List<FeedVO> left; !(left = repository.getFeedsByUser("1000001", 0).blockingFirst().getFeedVOS()).isEmpty(); ) {
            left.forEach(post -> repository.deleteFeed(post.getFeedId()).blockingAwait());
        }
    }

    /** Pulls the list down from its top, and waits for the list the refresh brings. */
    private static void pullToRefresh(WorkCircleActivity feed) throws Exception {
        RecyclerView list = feed.findViewById(R.id.rv_list);
        RecyclerView.Adapter<?> before = list.getAdapter();
        SwipeRefreshLayout pull = feed.findViewById(R.id.srl_circle);
        // Every event carries the same timestamp, so the pull has no time spread.
        long now = SystemClock.uptimeMillis();
        // Sends 17 events at x=200 from y=100 to 900 in steps of 50: DOWN at 100, UP at 900 and
        // MOVE in between, an 800-pixel drag down.
        for (int y = 100; y <= 900; y += 50) {
            pull.dispatchTouchEvent(MotionEvent.obtain(now, now, y == 100 ? MotionEvent.ACTION_DOWN : y == 900 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 200, y, 0));
        }
        assertTrue(pull.isRefreshing());
        // the spinner's animation, at whose end the layout calls its listener, doesn't run here: the test calls it
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        // A new adapter instance shows that the refresh's list has arrived.
        assertTrue(Session.waitFor(() -> list.getAdapter() != before));
    }

    /** Scrolls the list down as a user would until it says 没有更多了; the posts it showed on the way. */
    private static Set<String> scrollToEnd(WorkCircleActivity feed) throws InterruptedException {
        RecyclerView list = feed.findViewById(R.id.rv_list);
        Set<String> seen = new HashSet<>();
        // Gives up after 100 steps of 300 pixels each and throws an AssertionError.
        for (int i = 0; i < 100; i++) {
            for (int j = 0; j < list.getChildCount(); j++) {
                TextView text = list.getChildAt(j).findViewById(R.id.circle_feed_content);
                if (text != null) {
                    seen.add(text.getText().toString());
                }
            }
            if (find(list, "没有更多了") != null) {
                // The adapter holds the posts plus two other items; since seen is a set, a post
                // listed twice would make the count larger than seen's size plus 2.
                assertEquals(seen.size() + 2, list.getAdapter().getItemCount()); // no post listed twice
                return seen;
            }
            list.scrollBy(0, 300);
            // The sleep lets the background page load run, and idling the looper then delivers its
            // result to the list.
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        throw new AssertionError("the list never says 没有更多了");
    }

    /** Posts as the user and opens the post's detail from its row in the feed. */
    private CircleDetailActivity detailOfNewPost(String text) {
        SpeakFreeVO post = (SpeakFreeVO) CircleConfig.createFeedVO(1);
        post.setContent(text);
        CircleRepositoryProvider.getRepository().publishFeed(post).blockingFirst();
        WorkCircleActivity feed = openFeed();
        assertTrue(Session.waitFor(() -> shown(feed, text) != null));
        // Tapping a row's content opens that post's detail screen.
        row(feed, text).findViewById(R.id.circle_feed_content).performClick();
        CircleDetailActivity detail = Session.open(CircleDetailActivity.class, Shadows.shadowOf(feed).getNextStartedActivity());
        assertTrue(Session.waitFor(() -> shown(detail.findViewById(R.id.rv_detail), text) != null));
        return detail;
    }

    @Test
    public void aPostsDetailTakesAComment() {
        CircleDetailActivity detail = detailOfNewPost("detail post");
        shown(detail.findViewById(R.id.rv_detail), "detail post");
        detail.findViewById(R.id.circle_feed_comment).performClick();
        ((EditText) detail.findViewById(R.id.et_comment)).setText("seen it");
        detail.findViewById(R.id.comment_send).performClick();
        assertTrue(Session.waitFor(() -> shown(detail.findViewById(R.id.rv_detail), "Li Na：seen it") != null));
        // A second detail opened with the same intent loads the post again, so the comment has to
        // come from the server.
        CircleDetailActivity again = Session.open(CircleDetailActivity.class, detail.getIntent());
        assertTrue(Session.waitFor(() -> shown(again.findViewById(R.id.rv_detail), "Li Na：seen it") != null));
    }

    @Test
    public void aDeletedPostsDetailCloses() {
        CircleDetailActivity detail = detailOfNewPost("short-lived post");
        shown(detail.findViewById(R.id.rv_detail), "short-lived post");
        detail.findViewById(R.id.circle_feed_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_confirm).performClick();
        assertTrue(Session.waitFor(detail::isFinishing));
        // Reopening a deleted post's detail finds no post, and that screen closes too.
        CircleDetailActivity again = Session.open(CircleDetailActivity.class, detail.getIntent());
        assertTrue(Session.waitFor(again::isFinishing));
    }

    @Test
    public void rowsBelowADeletedPostActOnTheirOwnPost() {
        Session.login();
        for (String text : new String[]{"third post", "second post", "first post"}) {
            SpeakFreeVO post = (SpeakFreeVO) CircleConfig.createFeedVO(1);
            post.setContent(text);
            // Each post is published through the repository before the feed is opened.
            CircleRepositoryProvider.getRepository().publishFeed(post).blockingFirst();
        }
        WorkCircleActivity feed = openFeed();
        assertTrue(Session.waitFor(() -> shown(feed, "first post") != null));
        // the first is deleted on its detail screen, the second in the list, and the third is liked
        row(feed, "first post").findViewById(R.id.circle_feed_content).performClick();
        CircleDetailActivity detail = Session.open(CircleDetailActivity.class, Shadows.shadowOf(feed).getNextStartedActivity());
        assertTrue(Session.waitFor(() -> shown(detail.findViewById(R.id.rv_detail), "first post") != null));
        detail.findViewById(R.id.circle_feed_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_confirm).performClick();
        // The feed drops a post deleted on its detail screen, without a manual reload.
        assertTrue(Session.waitFor(() -> shown(feed, "first post") == null));
        row(feed, "second post").findViewById(R.id.circle_feed_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_confirm).performClick();
        assertTrue(Session.waitFor(() -> shown(feed, "second post") == null));
        row(feed, "third post").findViewById(R.id.circle_feed_like).performClick();
        // The like is looked for inside the third post's own row, so a row left pointing at a
        // deleted post's data would fail here.
        assertTrue(Session.waitFor(() -> find(row(feed, "third post"), "♡ Li Na") != null));
    }

    /** The feed row of the list that shows the text. */
    private static View row(WorkCircleActivity feed, String text) {
        View view = shown(feed, text);
        // Climbs parent by parent until the view is a direct child of the RecyclerView, which is
        // the row.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The view of the feed list that shows the text, or null. */
    private static View shown(WorkCircleActivity feed, String text) {
        return shown(feed.findViewById(R.id.rv_list), text);
    }

    /** The view of a list that shows the text, once laid out, or null. */
    private static View shown(View list, String text) {
        // A 4000-pixel height lays out more rows than a 1920 screen would, so posts further down
        // can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return find(list, text);
    }

    private static View find(View view, String text) {
        // Matches on contains, not equality, and returns the first match in depth-first order.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
