/*
 * Tests the student home's feed of shares and the comment screen against the server's shares,
 * comments and praises lists. start gives each test a fresh AppDriver, and home signs student 1001
 * in and waits for more than three feed rows, the four shares already on the server. Rows are
 * addressed by list id and position. list() falls back to an empty RecyclerView, so waits on a
 * screen without that list keep polling instead of throwing. Dialog entries are found and clicked
 * by their text in the latest dialog's window.
 */
package com.weldaro.lum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.weldaro.lum.comment.ListViewBarEditActivity;
import com.weldaro.lum.config.AppConstant;
import com.weldaro.lum.ui.activity.BannersDetailActivity;
import com.weldaro.lum.ui.activity.BookDetailActivity;
import com.weldaro.lum.ui.activity.Personal_ideaZoneActivity;
import com.weldaro.lum.ui.activity.PhotoPreviewAct;
import com.weldaro.lum.ui.activity.student.StudentMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

/** The idea zone (思考 tab) and comments as student 1001 (王小明) sees them. Feed rows: own share 4, 3 (activity), 2 (teacher's voice), 1 (image, 2 comments). */
@RunWith(RobolectricTestRunner.class)
public class IdeaTest extends AppTest {
    /**
     * Both ids name EasyRecyclerViews; list() unwraps them to the RecyclerView inside, whose
     * children are the shown rows.
     */
    private static final int FEED = R.id.recyclerView;
    private static final int COMMENTS = R.id.listview;
    /**
     * Assigned afresh in start() before each test, which also renews the server and the default
     * event bus.
     */
    private AppDriver app;

    @Before
    public void start() throws Exception {
        app = new AppDriver();
    }

    private void home() throws Exception {
        app.signedIn("1", "1001");
        app.launch();
        // The wait needs a second screen and more than three rows, so that all four existing
        // shares have loaded and row indexes 0 to 3 are valid.
        assertTrue(app.until(() -> app.screens.size() > 1 && list(FEED).getChildCount() > 3));
    }

    private void add(String collection, String json) {
        app.server.list(collection).add(JsonParser.parseString(json));
    }

    private RecyclerView list(int id) {
        return list(app.current(), id);
    }

    private static RecyclerView list(android.app.Activity a, int id) {
        EasyRecyclerView v = a.findViewById(id);
        // A new empty RecyclerView has zero children, so a condition such as getChildCount() > 3
        // is simply false until the list exists.
        return v == null ? new RecyclerView(a) : v.getRecyclerView();
    }

    private View at(int listId, int row, int id) {
        return list(listId).getChildAt(row).findViewById(id);
    }

    /** The text of a row's view (an ExpandableTextView's too). */
    private String text(int listId, int row, int id) {
        // Descending through first children until a TextView reads a text that is wrapped in
        // layouts; trim drops surrounding whitespace.
        View v = at(listId, row, id);
        while (v instanceof ViewGroup) v = ((ViewGroup) v).getChildAt(0);
        return ((TextView) v).getText().toString().trim();
    }

    /** The public feed, on the home screen behind the current one. */
    private RecyclerView feed() {
        // All open screens are searched, so the home feed is found even while another screen is on
        // top; null if no StudentMainActivity is open.
        for (ActivityController<?> c : app.screens) if (c.get() instanceof StudentMainActivity) return list(c.get(), FEED);
        return null;
    }

    private static TextView find(View v, String word) {
        // Unlike AppDriver.find, this ignores visibility and matches any TextView with exactly
        // this text.
        if (v instanceof TextView && word.contentEquals(((TextView) v).getText())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), word);
            if (t != null) return t;
        }
        return null;
    }

    private static void tap(String word) {
        // Throws NullPointerException if the latest dialog holds no view with that text.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), word).performClick();
    }

    private void comments() throws Exception {
        // Row 3 is share 1, which has two comments; more than one row is needed because row 0 of
        // the comment list is the header.
        at(FEED, 3, R.id.commentBtn).performClick();
        app.until(ListViewBarEditActivity.class);
        assertTrue(app.until(() -> list(COMMENTS).getChildCount() > 1));
    }

    private void send(String words) throws Exception {
        ((EditText) app.current().findViewById(R.id.bar_edit_text)).setText(words);
        app.click(R.id.bar_btn_send);
    }

    private boolean shows(int rows, String count) {
        // Row 0 is the header with the count after four spaces; for example two comments show as 3
        // rows and the header text with 2.
        return list(COMMENTS).getChildCount() == rows && ("评论    " + count).equals(text(COMMENTS, 0, R.id.count_tv));
    }

    private void share(String id) {
        // The ids are strings; shares added by user 1002 with ids above the existing 1 to 4 list
        // before them, newest first.
        add("shares", "{id:'" + id + "',uid:'1002',role:'1',creation:'第" + id + "条',shareTime:'2024-12-05 09:00'}");
    }

    @Test
    public void feedRefreshesNewerAndLoadsOlder() throws Exception {
        // Nine added shares plus four existing ones make 13: the first page shows 10, newest (13)
        // first, and scrolling to the end loads the remaining 3, ending with the oldest existing
        // share.
        for (int i = 5; i <= 13; i++) share("" + i);
        home();
        assertEquals(10, list(FEED).getChildCount());
        assertEquals("第13条", text(FEED, 0, R.id.contentTv));
        list(FEED).scrollBy(0, 100000);
        assertTrue(app.until(() -> list(FEED).getChildCount() == 13));
        assertEquals("读完《森林里的小邮差》，我也想给远方的朋友写一封信。", text(FEED, 12, R.id.contentTv));
        assertEquals("森林里的小邮差", text(FEED, 12, R.id.urlContentTv));
        // A share added after the load appears only after a pull-to-refresh, and it goes to the
        // top.
        share("14");
        ((SmartRefreshLayout) app.current().findViewById(R.id.smartLayout)).autoRefresh();
        assertTrue(app.until(() -> list(FEED).getChildCount() == 14));
        assertEquals("第14条", text(FEED, 0, R.id.contentTv));
    }

    /**
     * Row 3's avatar opens that user's own share page with one share; ten newer shares added there
     * come in by refresh, making 11, and load-more then finds nothing older, which the all-loaded
     * toast confirms.
     */
    @Test
    public void avatarOpensThatUsersSharesWhichRefreshAndLoadOlder() throws Exception {
        home();
        at(FEED, 3, R.id.zone_headIv).performClick();
        app.until(Personal_ideaZoneActivity.class);
        assertTrue(app.until(() -> list(FEED).getChildCount() == 1));
        assertTrue(app.texts().contains("李小红的分享"));
        assertEquals("李小红", text(FEED, 0, R.id.nameTv));
        // newer shares come in by a refresh; load-more then asks for those older than share 3 (none)
        for (int i = 5; i <= 14; i++) share("" + i);
        ((SmartRefreshLayout) app.current().findViewById(R.id.smartLayout)).autoRefresh();
        assertTrue(app.until(() -> list(FEED).getChildCount() == 11));
        list(FEED).scrollBy(0, 100000);
        assertTrue(app.until(() -> "数据全部加载完毕".equals(AppDriver.toast())));
        assertEquals(11, list(FEED).getChildCount());
        assertFalse(app.server.plain.toString().contains("share-api"));
    }

    @Test
    public void likeAndUnlikeFollowTheCount() throws Exception {
        home();
        // The first like fails with 500, so the count stays 0; the 800 ms runs between taps let
        // each tap's work settle before the next.
        app.server.answerNext.put("/share/praise", StubServer.fail(500, null));
        at(FEED, 1, R.id.ll_LikeButton).performClick();
        assertTrue(app.until(() -> "网络请求失败".equals(AppDriver.toast())));
        assertEquals("0", text(FEED, 1, R.id.favortBtn));
        app.run(800);
        at(FEED, 1, R.id.ll_LikeButton).performClick();
        assertTrue(app.until(() -> "1".equals(text(FEED, 1, R.id.favortBtn))));
        // Likes are checked on the server as praise records for share 3: one after liking, none
        // after unliking.
        assertEquals(1, app.server.filter("praises", "shareId", "3").size());
        app.run(800);
        at(FEED, 1, R.id.ll_LikeButton).performClick();
        assertTrue(app.until(() -> "0".equals(text(FEED, 1, R.id.favortBtn))));
        assertEquals(0, app.server.filter("praises", "shareId", "3").size());
    }

    @Test
    public void onlyOwnShareOffersDeleteWhichRemovesItEverywhere() throws Exception {
        home();
        assertEquals(View.VISIBLE, at(FEED, 0, R.id.deleteBtn).getVisibility());
        for (int i = 1; i < 4; i++) assertEquals(View.GONE, at(FEED, i, R.id.deleteBtn).getVisibility());
        at(FEED, 0, R.id.deleteBtn).performClick();
        app.run(100);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否删除本条记录", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        app.run(300);
        assertNotNull(app.server.find("shares", "id", "4"));
        // from 我的分享 (own avatar): gone there, on the server and from the public list
        at(FEED, 0, R.id.zone_headIv).performClick();
        app.until(Personal_ideaZoneActivity.class);
        assertTrue(app.until(() -> list(FEED).getChildCount() == 1));
        assertTrue(app.texts().contains("我的分享"));
        at(FEED, 0, R.id.deleteBtn).performClick();
        app.run(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(app.until(() -> "已删除".equals(AppDriver.toast())));
        assertEquals(0, list(FEED).getChildCount());
        assertNull(app.server.find("shares", "id", "4"));
        assertEquals(3, feed().getChildCount());
        assertFalse(app.server.plain.toString().contains("share-api"));
    }

    @Test
    public void voicePlaysToItsEndAndImageOpensFullScreen() throws Exception {
        // The media shadow is told that the voice file lasts 2000 ms, which the row shows as 2
        // seconds; playback then runs to its end in app time, and the end toast appears.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/files/ideas/voice1.mp3"), new ShadowMediaPlayer.MediaInfo(2000, 0));
        home();
        assertEquals("2''", text(FEED, 2, R.id.voice_time_tv));
        at(FEED, 2, R.id.idea_voice_ll).performClick();
        app.run(300);
        // The player icon is identified by the drawable resource it was created from, which
        // switches to the stop image while playing.
        assertEquals(R.mipmap.stop_btn_3, shadowOf(((ImageView) at(FEED, 2, R.id.player)).getDrawable()).getCreatedFromResId());
        assertTrue(app.until(() -> "播放结束".equals(AppDriver.toast())));
        at(FEED, 3, R.id.image_layout).performClick();
        PhotoPreviewAct photo = app.until(PhotoPreviewAct.class);
        assertEquals("http://media.example/files/ideas/pic1.png", photo.getIntent().getStringArrayListExtra("extra_photos").get(0));
    }

    @Test
    public void linkedBookOrActivityOpensAndNoBookShowsNoLink() throws Exception {
        home();
        // Row 2 links nothing, so its link body is gone; row 1 links an activity page and row 0
        // links book 3.
        assertEquals(View.GONE, at(FEED, 2, R.id.urlBody).getVisibility());
        at(FEED, 1, R.id.linact_is).performClick();
        assertEquals("http://api.example/web/activity.html", app.until(BannersDetailActivity.class).getIntent().getStringExtra("url"));
        feed().getChildAt(0).findViewById(R.id.urlBody).performClick();
        // The book intent is taken from the started-activity queue right after the click, before
        // the driver's step can take it and open the screen.
        Intent book = shadowOf(app.app()).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("3", book.getStringExtra(AppConstant.DETAILS_BOOK_ID));
    }

    @Test
    public void shareToWechatSaysWhenWechatIsMissing() throws Exception {
        home();
        // The user's own share row offers no share button; in this sandbox WeChat is not
        // installed, so choosing the WeChat friend entry only toasts.
        assertEquals(View.GONE, at(FEED, 0, R.id.ll_shareBtn).getVisibility());
        at(FEED, 2, R.id.ll_shareBtn).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        tap("微信好友");
        assertEquals("您还没有安装微信，请先安装微信客户端", AppDriver.toast());
    }

    @Test
    public void commentDetailsPageTenAtATime() throws Exception {
        // Nine added comments on share 1 plus its two make 11; the first page shows 10 below the
        // header, so 11 rows, and the header count is 11.
        for (int i = 3; i <= 11; i++) add("comments", "{id:'" + i + "',shareId:'1',uid:'1004',role:'1',text:'评论" + i + "'}");
        home();
        comments();
        assertTrue(app.texts().contains("评论详情"));
        assertTrue(shows(11, "11"));
        assertEquals("评论11", text(COMMENTS, 1, R.id.new_commentTv));
        // a failed load-more is asked again for the same page
        app.server.answerNext.put("/share/1/comment", StubServer.fail(500, "服务器繁忙"));
        list(COMMENTS).scrollBy(0, 100000);
        assertTrue(app.until(() -> "服务器繁忙".equals(AppDriver.toast())));
        // Scrolling up a little and back to the end triggers load-more again; the same page is
        // asked for and adds the eleventh comment, 12 rows with the header.
        list(COMMENTS).scrollBy(0, -100);
        list(COMMENTS).scrollBy(0, 100000);
        assertTrue(app.until(() -> list(COMMENTS).getChildCount() == 12));
        assertEquals("写得真好！", text(COMMENTS, 11, R.id.new_commentTv));
    }

    @Test
    public void postTextEmptyVoiceAndReply() throws Exception {
        // An empty comment is refused with a toast before any request; each comment sent appears
        // right under the header, raising the rows and the count by one each.
        home();
        comments();
        assertTrue(shows(3, "2"));
        send("");
        assertEquals("评论不能为空！", AppDriver.toast());
        send("好故事");
        assertTrue(app.until(() -> shows(4, "3")));
        assertEquals("好故事", text(COMMENTS, 1, R.id.new_commentTv));
        // a reply to 张小华's comment (the last row)
        at(COMMENTS, 3, R.id.menuBtn).performClick();
        tap("回复");
        app.run(300);
        assertTrue(app.texts().contains("写得真好！"));
        send("谢谢");
        assertTrue(app.until(() -> shows(5, "4")));
        // The reply row quotes the author and text of the comment it answers.
        assertEquals("张小华  写得真好！", text(COMMENTS, 1, R.id.old_contentTv));
        // The stored reply's parentId is 1, the id of the comment it answers.
        assertEquals("1", app.server.find("comments", "text", "谢谢").get("parentId").getAsString());
        // voice: the first tap asks for the microphone, the next records
        app.click(R.id.bar_btn_send2);
        app.click(R.id.bar_btn_send2);
        app.run(200);
        Dialog rec = ShadowDialog.getLatestDialog();
        rec.findViewById(R.id.record_btn).performClick();
        // 1200 ms of app time between the two record taps gives a recording to upload; the stored
        // comment's audio ends in .mp3.
        app.run(1200);
        rec.findViewById(R.id.record_btn).performClick();
        assertTrue(app.until(() -> shows(6, "5")));
        assertEquals(View.VISIBLE, at(COMMENTS, 1, R.id.idea_voice_ll).getVisibility());
        assertTrue(app.server.find("comments", "id", "5").get("audio").getAsString().endsWith(".mp3"));
        send("再说一句");
        assertTrue(app.until(() -> shows(7, "6")));
        // A text comment sent after the voice one is stored without an audio field.
        assertNull(app.server.find("comments", "id", "6").get("audio"));
        assertFalse(app.server.plain.toString().contains("comment"));
        // leaving the comments updates the feed's count
        app.current().finish();
        app.closeFinished();
        // 6 is the two existing comments plus the four posted in this test.
        assertEquals("6", ((TextView) feed().getChildAt(3).findViewById(R.id.commentBtn)).getText().toString());
    }

    @Test
    public void ownCommentOffersDeleteOthersOfferReply() throws Exception {
        // Comment 3 belongs to the signed-in user, so its menu offers delete; row 2, another
        // user's comment, offers reply but no delete.
        add("comments", "{id:'3',shareId:'1',uid:'1001',role:'1',text:'我也喜欢'}");
        home();
        comments();
        assertTrue(shows(4, "3"));
        at(COMMENTS, 2, R.id.menuBtn).performClick();
        Dialog other = ShadowDialog.getLatestDialog();
        assertNotNull(find(other.getWindow().getDecorView(), "回复"));
        assertNull(find(other.getWindow().getDecorView(), "删除"));
        other.dismiss();
        at(COMMENTS, 1, R.id.menuBtn).performClick();
        tap("删除");
        assertTrue(app.until(() -> "已删除".equals(AppDriver.toast())));
        assertTrue(shows(3, "2"));
        assertNull(app.server.find("comments", "id", "3"));
        assertFalse(app.server.plain.toString().contains("comment"));
        // back closes an open emotion panel first, then the screen
        View panel = app.current().findViewById(R.id.ll_emotion_layout);
        // Setting the panel visible directly opens it without going through the emotion button.
        panel.setVisibility(View.VISIBLE);
        // The same key-down event is sent twice: the first only hides the open panel and leaves
        // the screen running, and the second finishes the screen.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        app.current().onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(app.current().isFinishing());
        app.current().onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(app.current().isFinishing());
    }
}
