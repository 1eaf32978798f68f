package com.weldaro.lum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.weldaro.lum.comment.ListViewBarEditActivity;
import com.weldaro.lum.config.AppConstant;
import com.weldaro.lum.ui.activity.BannersDetailActivity;
import com.weldaro.lum.ui.activity.BookDetailActivity;
import com.weldaro.lum.ui.activity.Personal_ideaZoneActivity;
import com.weldaro.lum.ui.activity.PhotoPreviewAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** The idea zone (思考 tab) and its comments, as student 1001 (王小明) sees them. Feed rows: own share 4, 3, 2 (teacher's voice), 1 (image, 2 comments). */
@RunWith(RobolectricTestRunner.class)
public class IdeaTest {
    private AppDriver app;

    private void home() throws Exception {
        app = new AppDriver();
        app.signedIn("1", "1001");
        app.launch();
        assertTrue(app.until(() -> app.screens.size() > 1 && list(R.id.recyclerView).getChildCount() > 3));
    }

    private RecyclerView list(int id) {
        EasyRecyclerView v = app.current().findViewById(id);
        return v == null ? new RecyclerView(app.app()) : v.getRecyclerView();
    }

    private View at(int listId, int row, int id) {
        return list(listId).getChildAt(row).findViewById(id);
    }

    private String text(int listId, int row, int id) {
        View v = at(listId, row, id);
        while (v instanceof ViewGroup) v = ((ViewGroup) v).getChildAt(0);
        return ((TextView) v).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv)).getText().toString();
    }

    private static void tap(Dialog d, String word) {
        TextView t = find(d.getWindow().getDecorView(), word);
        assertNotNull(word, t);
        t.performClick();
    }

    private static TextView find(View v, String word) {
        if (v instanceof TextView && word.contentEquals(((TextView) v).getText())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), word);
            if (t != null) return t;
        }
        return null;
    }

    private void addShare(String id) {
        JsonObject s = new JsonObject();
        s.addProperty("id", id);
        s.addProperty("uid", "1002");
        s.addProperty("role", "1");
        s.addProperty("creation", "第" + id + "条");
        s.addProperty("shareTime", "2024-12-05 09:00");
        app.server.list("shares").add(s);
    }

    private ListViewBarEditActivity comments(int row) throws Exception {
        at(R.id.recyclerView, row, R.id.commentBtn).performClick();
        ListViewBarEditActivity a = app.until(ListViewBarEditActivity.class);
        assertTrue(app.until(() -> list(R.id.listview).getChildCount() > 1));
        return a;
    }

    private void send(String words) throws Exception {
        ((EditText) app.current().findViewById(R.id.bar_edit_text)).setText(words);
        app.click(R.id.bar_btn_send);
    }

    private boolean commentCount(String n) {
        return ("评论    " + n).equals(text(R.id.listview, 0, R.id.count_tv));
    }

    @Test
    public void feedRefreshesNewerAndLoadsOlder() throws Exception {
        app = new AppDriver();
        for (int i = 5; i <= 13; i++) addShare("" + i);
        app.signedIn("1", "1001");
        app.launch();
        assertTrue(app.until(() -> app.screens.size() > 1 && list(R.id.recyclerView).getChildCount() == 10));
        assertEquals("第13条", text(R.id.recyclerView, 0, R.id.contentTv).trim());
        list(R.id.recyclerView).scrollBy(0, 100000);
        assertTrue(app.until(() -> list(R.id.recyclerView).getChildCount() == 13));
        assertEquals("读完《森林里的小邮差》，我也想给远方的朋友写一封信。", text(R.id.recyclerView, 12, R.id.contentTv).trim());
        assertEquals("森林里的小邮差", text(R.id.recyclerView, 12, R.id.urlContentTv));
        assertEquals(View.VISIBLE, at(R.id.recyclerView, 12, R.id.image_layout).getVisibility());
        addShare("14");
        ((SmartRefreshLayout) app.current().findViewById(R.id.smartLayout)).autoRefresh();
        assertTrue(app.until(() -> list(R.id.recyclerView).getChildCount() == 14));
        assertEquals("第14条", text(R.id.recyclerView, 0, R.id.contentTv).trim());
    }

    @Test
    public void avatarOpensThatUsersShares() throws Exception {
        home();
        at(R.id.recyclerView, 3, R.id.zone_headIv).performClick();
        Personal_ideaZoneActivity p = app.until(Personal_ideaZoneActivity.class);
        assertTrue(app.until(() -> list(R.id.recyclerView).getChildCount() == 1));
        assertTrue(app.texts().contains("李小红的分享"));
        assertEquals("李小红", text(R.id.recyclerView, 0, R.id.nameTv));
    }

    @Test
    public void likeAndUnlikeFollowTheCountAndReachThePublicList() throws Exception {
        home();
        at(R.id.recyclerView, 1, R.id.ll_LikeButton).performClick();
        assertTrue(app.until(() -> "1".equals(text(R.id.recyclerView, 1, R.id.favortBtn))));
        assertEquals(1, app.server.filter("praises", "shareId", "3").size());
        app.run(800);
        at(R.id.recyclerView, 1, R.id.ll_LikeButton).performClick();
        assertTrue(app.until(() -> "0".equals(text(R.id.recyclerView, 1, R.id.favortBtn))));
        assertEquals(0, app.server.filter("praises", "shareId", "3").size());
        // liked on the personal list, the public list follows
        at(R.id.recyclerView, 1, R.id.zone_headIv).performClick();
        app.until(Personal_ideaZoneActivity.class);
        assertTrue(app.until(() -> list(R.id.recyclerView).getChildCount() == 1));
        at(R.id.recyclerView, 0, R.id.ll_LikeButton).performClick();
        assertTrue(app.until(() -> "1".equals(text(R.id.recyclerView, 0, R.id.favortBtn))));
        View publicCount = app.screens.get(1).get().findViewById(R.id.recyclerView);
        assertEquals("1", ((TextView) ((EasyRecyclerView) publicCount).getRecyclerView().getChildAt(1).findViewById(R.id.favortBtn)).getText().toString());
    }

    @Test
    public void onlyOwnShareOffersDeleteWhichRemovesItEverywhere() throws Exception {
        home();
        assertEquals(View.VISIBLE, at(R.id.recyclerView, 0, R.id.deleteBtn).getVisibility());
        for (int i = 1; i < 4; i++) assertEquals(View.GONE, at(R.id.recyclerView, i, R.id.deleteBtn).getVisibility());
        // no: the share stays
        at(R.id.recyclerView, 0, R.id.deleteBtn).performClick();
        app.run(100);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否删除本条记录", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        app.run(300);
        assertNotNull(app.server.find("shares", "id", "4"));
        // from 我的分享 (own avatar): gone there, on the server and from the public list
        at(R.id.recyclerView, 0, R.id.zone_headIv).performClick();
        app.until(Personal_ideaZoneActivity.class);
        assertTrue(app.until(() -> list(R.id.recyclerView).getChildCount() == 1));
        assertTrue(app.texts().contains("我的分享"));
        at(R.id.recyclerView, 0, R.id.deleteBtn).performClick();
        app.run(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(app.until(() -> "已删除".equals(toast())));
        assertEquals(0, list(R.id.recyclerView).getChildCount());
        assertNull(app.server.find("shares", "id", "4"));
        View feed = app.screens.get(1).get().findViewById(R.id.recyclerView);
        assertEquals(3, ((EasyRecyclerView) feed).getRecyclerView().getChildCount());
    }

    @Test
    public void voicePlaysToItsEndAndImageOpensFullScreen() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/files/ideas/voice1.mp3"), new ShadowMediaPlayer.MediaInfo(2000, 0));
        home();
        View voice = at(R.id.recyclerView, 2, R.id.idea_voice_ll);
        assertEquals("2''", text(R.id.recyclerView, 2, R.id.voice_time_tv));
        voice.performClick();
        app.run(300);
        ImageView player = (ImageView) at(R.id.recyclerView, 2, R.id.player);
        assertEquals(R.mipmap.stop_btn_3, shadowOf(player.getDrawable()).getCreatedFromResId());
        assertTrue(app.until(() -> "播放结束".equals(toast())));
        assertEquals(R.mipmap.play_btn_3, shadowOf(((ImageView) at(R.id.recyclerView, 2, R.id.player)).getDrawable()).getCreatedFromResId());
        at(R.id.recyclerView, 3, R.id.image_layout).performClick();
        PhotoPreviewAct photo = app.until(PhotoPreviewAct.class);
        assertEquals("http://media.example/files/ideas/pic1.png", photo.getIntent().getStringArrayListExtra("extra_photos").get(0));
    }

    @Test
    public void linkedBookOrActivityOpensAndNoBookShowsNoLink() throws Exception {
        home();
        assertEquals(View.GONE, at(R.id.recyclerView, 2, R.id.urlBody).getVisibility());
        at(R.id.recyclerView, 1, R.id.linact_is).performClick();
        assertEquals("http://api.example/web/activity.html", app.until(BannersDetailActivity.class).getIntent().getStringExtra("url"));
        app.screens.get(1).get().findViewById(R.id.recyclerView);
        ((EasyRecyclerView) app.screens.get(1).get().findViewById(R.id.recyclerView)).getRecyclerView().getChildAt(0).findViewById(R.id.urlBody).performClick();
        assertEquals("3", app.until(BookDetailActivity.class).getIntent().getStringExtra(AppConstant.DETAILS_BOOK_ID));
    }

    @Test
    public void shareToWechatSaysWhenWechatIsMissing() throws Exception {
        home();
        assertEquals(View.GONE, at(R.id.recyclerView, 0, R.id.ll_shareBtn).getVisibility());
        at(R.id.recyclerView, 2, R.id.ll_shareBtn).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        tap(sheet, "微信好友");
        assertEquals("您还没有安装微信，请先安装微信客户端", toast());
    }

    @Test
    public void commentDetailsPageTenAtATime() throws Exception {
        app = new AppDriver();
        for (int i = 3; i <= 11; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("id", "" + i);
            c.addProperty("shareId", "1");
            c.addProperty("uid", "1004");
            c.addProperty("role", "1");
            c.addProperty("text", "评论" + i);
            app.server.list("comments").add(c);
        }
        app.signedIn("1", "1001");
        app.launch();
        assertTrue(app.until(() -> app.screens.size() > 1 && list(R.id.recyclerView).getChildCount() > 3));
        comments(3);
        assertTrue(app.texts().contains("评论详情"));
        assertTrue(commentCount("11"));
        assertEquals(11, list(R.id.listview).getChildCount());
        assertEquals("评论11", text(R.id.listview, 1, R.id.new_commentTv));
        list(R.id.listview).scrollBy(0, 100000);
        assertTrue(app.until(() -> list(R.id.listview).getChildCount() == 12));
        assertEquals("写得真好！", text(R.id.listview, 11, R.id.new_commentTv));
    }

    @Test
    public void postTextEmptyVoiceAndReply() throws Exception {
        home();
        comments(3);
        assertTrue(commentCount("2"));
        send("");
        assertEquals("评论不能为空！", toast());
        send("好故事");
        assertTrue(app.until(() -> list(R.id.listview).getChildCount() == 4 && commentCount("3")));
        assertEquals("好故事", text(R.id.listview, 1, R.id.new_commentTv));
        // reply to 张小华's comment (the last row)
        at(R.id.listview, 3, R.id.menuBtn).performClick();
        tap(ShadowDialog.getLatestDialog(), "回复");
        app.run(300);
        assertTrue(app.texts().contains("写得真好！"));
        send("谢谢");
        assertTrue(app.until(() -> list(R.id.listview).getChildCount() == 5 && commentCount("4")));
        assertEquals("张小华  写得真好！", text(R.id.listview, 1, R.id.old_contentTv).trim());
        assertEquals("1", app.server.find("comments", "text", "谢谢").get("parentId").getAsString());
        // voice: the first tap asks for the microphone, the next records
        app.click(R.id.bar_btn_send2);
        app.click(R.id.bar_btn_send2);
        app.run(200);
        Dialog rec = ShadowDialog.getLatestDialog();
        rec.findViewById(R.id.record_btn).performClick();
        app.run(1200);
        rec.findViewById(R.id.record_btn).performClick();
        assertTrue(app.until(() -> list(R.id.listview).getChildCount() == 6 && commentCount("5")));
        assertEquals(View.VISIBLE, at(R.id.listview, 1, R.id.idea_voice_ll).getVisibility());
        assertTrue(app.server.find("comments", "id", "5").get("audio").getAsString().endsWith(".mp3"));
        // leaving the comments updates the feed's count
        app.current().finish();
        app.run(300);
        View feed = app.screens.get(1).get().findViewById(R.id.recyclerView);
        assertEquals("5", ((TextView) ((EasyRecyclerView) feed).getRecyclerView().getChildAt(3).findViewById(R.id.commentBtn)).getText().toString());
    }

    @Test
    public void ownCommentOffersDeleteOthersOfferReply() throws Exception {
        app = new AppDriver();
        JsonObject c = new JsonObject();
        c.addProperty("id", "3");
        c.addProperty("shareId", "1");
        c.addProperty("uid", "1001");
        c.addProperty("role", "1");
        c.addProperty("text", "我也喜欢");
        app.server.list("comments").add(c);
        app.signedIn("1", "1001");
        app.launch();
        assertTrue(app.until(() -> app.screens.size() > 1 && list(R.id.recyclerView).getChildCount() > 3));
        comments(3);
        assertTrue(commentCount("3"));
        at(R.id.listview, 2, R.id.menuBtn).performClick();
        Dialog other = ShadowDialog.getLatestDialog();
        assertNotNull(find(other.getWindow().getDecorView(), "回复"));
        assertNull(find(other.getWindow().getDecorView(), "删除"));
        other.dismiss();
        at(R.id.listview, 1, R.id.menuBtn).performClick();
        tap(ShadowDialog.getLatestDialog(), "删除");
        assertTrue(app.until(() -> "已删除".equals(toast())));
        assertTrue(commentCount("2"));
        assertEquals(3, list(R.id.listview).getChildCount());
        assertNull(app.server.find("comments", "id", "3"));
    }
}
