/*
 * Drives the reader's note features end to end under Robolectric, reusing ReaderTest's helpers to
 * seed and open EPUB books and reading results back from the local highlight table and from
 * app.server. Tests that only check local storage first construct a DbAdapter on the application
 * so that HighLightTable has a database before notes are stored or read. The private helpers add
 * notes straight to the table, open the drawer's notes list, open the note editor with text
 * already typed, and answer the latest alert dialog. Each test builds its own AppDriver, so no
 * state is shared between them.
 */
package com.weldaro.lum;

import static com.weldaro.lum.ReaderTest.dialogView;
import static com.weldaro.lum.ReaderTest.html;
import static com.weldaro.lum.ReaderTest.openFile;
import static com.weldaro.lum.ReaderTest.pager;
import static com.weldaro.lum.ReaderTest.seedBook;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.gallelio.activity.FolioActivity;
import com.gallelio.add_api.BookmarkShowActivity;
import com.gallelio.add_api.CirclePublishActivity_prototype;
import com.gallelio.add_api.CirclePublishActivity_record;
import com.gallelio.model.Highlight;
import com.gallelio.sqlite.DbAdapter;
import com.gallelio.sqlite.HighLightTable;
import com.gallelio.util.FileUtil;
import com.google.gson.JsonObject;
import com.weldaro.lum.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The reader's notes: the highlight table, the note editor, sync with the server, recorded excerpts, read-aloud. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NotesTest extends AppTest {

    /**
     * The fifth argument becomes the note's key, built by concatenating book id, chapter and note
     * text: store("1", 1, "小松鼠阿果是森林里的邮差", "开头真好") gives "11开头真好", the key the first test expects
     * inside the page's highlight span.
     */
    private static void store(String bid, int chapter, String content, String note) {
        HighLightTable.insertHighlight(new Highlight(0, bid, content, new Date(), bid + chapter + note, note, chapter, null, null));
    }

    /**
     * Only notes for book "1" are returned, so a note stored under another book id never counts
     * here.
     */
    private static List<Highlight> notes() {
        return HighLightTable.getAllHighlights("1");
    }

    /** Opens the drawer on its 笔记 tab: the list of the book's notes. */
    private static ListView notesTab(AppDriver app, FolioActivity r) throws Exception {
        // The drawer must be open and given time to lay out before the tab's text can be tapped.
        app.click(R.id.btn_drawer1);
        app.run(300);
        ReaderTest.tapText(app, "笔记");
        ViewGroup pages = r.findViewById(R.id.vp_view);
        // The loop has no upper bound and returns the first pager child that is a ListView whose
        // adapter is not an ArrayAdapter, which the tests take to be the notes list.
        for (int i = 0; ; i++) {
            if (pages.getChildAt(i) instanceof ListView && !(((ListView) pages.getChildAt(i)).getAdapter() instanceof ArrayAdapter)) {
                return (ListView) pages.getChildAt(i);
            }
        }
    }

    /** The note editor opened from the reader's 写想法 button. */
    private static CirclePublishActivity_prototype editor(AppDriver app, FolioActivity r, String text) throws Exception {
        // The edit button lives on the action bar, so a tap at the centre of the page shows the
        // bar first when it is hidden.
        if (!r.mIsActionBarVisible) ReaderTest.tap(app, r, 0.5f, 0.5f);
        app.click(R.id.idea_iv2edit);
        // The editor comes up as a new activity, so the helper waits for it before setting text in
        // its content field.
        CirclePublishActivity_prototype p = app.until(CirclePublishActivity_prototype.class);
        ((EditText) p.findViewById(R.id.myet_content)).setText(text);
        return p;
    }

    private static void answer(AppDriver app, int button) throws Exception {
        // Presses the given button of the most recent alert dialog, then runs the app for 500 ms
        // so that the click's effects are in place before the caller asserts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        app.run(500);
    }

    /**
     * Two notes belong to book "1" and one to book "2", so a count of 2 shows the list is filtered
     * by book.
     */
    @Test
    public void theBooksNotesListInTheDrawerAndMarkTheirPage() throws Exception {
        AppDriver app = new AppDriver();
        new DbAdapter(app.app());
        store("1", 1, "小松鼠阿果是森林里的邮差", "开头真好");
        store("1", 0, "", "想给朋友写信");
        store("2", 1, "", "另一本书的笔记");
        FolioActivity r = openFile(app, "1", seedBook("book1.epub"));
        ListView list = notesTab(app, r);
        assertEquals(2, list.getCount());
        assertTrue(AppDriver.textsOf(r).contains("小松鼠阿果是森林里的邮差"));
        app.screenshot("reader-notes");
        // The first row is the chapter-1 note, so clicking it turns the pager to item 1 and the
        // page's HTML wraps the excerpt in a span whose click handler carries that note's key.
        list.performItemClick(list.getChildAt(0), 0, 0);
        app.run(300);
        assertEquals(1, pager(r).getCurrentItem());
        assertTrue(html(r).contains("Folio.onHighlightClick('11开头真好')\">小松鼠阿果是森林里的邮差</span>"));
    }

    /**
     * Covers the editor's three exits: submitting text that is only a space is refused with a
     * toast, saving stores the note locally and closes the editor, and submitting posts it to the
     * server and stores it as well.
     */
    @Test
    public void notesWrittenInTheReaderAreSavedOrPostedAndEmptyOnesRefused() throws Exception {
        AppDriver app = new AppDriver();
        new DbAdapter(app.app());
        FolioActivity r = openFile(app, "1", seedBook("book1.epub"));
        CirclePublishActivity_prototype p = editor(app, r, " ");
        assertTrue(app.texts().contains("写笔记"));
        app.click(R.id.tv_submit);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) p.findViewById(R.id.myet_content)).setText("我也想当小邮差");
        app.click(R.id.tv_save);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(app.until(p::isFinishing));
        assertEquals("我也想当小邮差", notes().get(0).getNote());
        app.closeFinished();

        p = editor(app, r, "分享给大家");
        app.click(R.id.tv_submit);
        assertTrue(app.until(p::isFinishing));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The shared post must carry the signed-in user's uid and the book's id, and the local
        // count rising to 2 shows that submitting keeps a local copy too.
        JsonObject shared = app.server.find("shares", "creation", "分享给大家");
        assertEquals("1001", shared.get("uid").getAsString());
        assertEquals("1", shared.get("bid").getAsString());
        assertEquals(2, notes().size());
        app.closeFinished();

        // Discarding asks first; confirming closes the editor and leaves the count at 2, so
        // nothing is stored.
        p = editor(app, r, "不要了");
        app.click(R.id.do_left);
        assertEquals("是否放弃本次编辑", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        answer(app, DialogInterface.BUTTON_POSITIVE);
        assertTrue(p.isFinishing());
        assertEquals(2, notes().size());
    }

    /**
     * A note is opened from the list into its detail screen and edited there. The reader's own
     * texts must show the new wording. It is then reopened by long click and deleted, which
     * empties the table and the list and leaves a single unsynced entry of type Del for the
     * server.
     */
    @Test
    public void aSavedNoteIsShownEditedAndDeleted() throws Exception {
        AppDriver app = new AppDriver();
        new DbAdapter(app.app());
        // a note as a download leaves it: synced, with no date where the server's did not parse
        HighLightTable.syncToSqlite(new ArrayList<>(List.of(new Highlight(0, "1", "", null, "10", "想给朋友写信", 0, Highlight.HighlightSync.Sync, Highlight.HighlightSyncType.Upd))));
        FolioActivity r = openFile(app, "1", seedBook("book1.epub"));
        ListView list = notesTab(app, r);
        list.performItemClick(list.getChildAt(0), 0, 0);
        app.until(BookmarkShowActivity.class);
        assertTrue(app.texts().contains("想给朋友写信"));
        app.click(R.id.edit_bookmark_text);
        CirclePublishActivity_prototype p = app.until(CirclePublishActivity_prototype.class);
        assertTrue(app.texts().containsAll(List.of("我的笔记", "想给朋友写信")));
        ((EditText) p.findViewById(R.id.myet_content)).setText("想给远方的朋友写信");
        app.click(R.id.tv_save);
        assertTrue(app.until(p::isFinishing));
        app.closeFinished();
        assertEquals("想给远方的朋友写信", notes().get(0).getNote());
        assertTrue(AppDriver.textsOf(r).toString().contains("想给远方的朋友写信"));

        // The long-click listener is called directly with the first row, and it leads to the same
        // detail screen as a plain click.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        app.until(BookmarkShowActivity.class);
        app.click(R.id.edit_bookmark_text);
        p = app.until(CirclePublishActivity_prototype.class);
        app.click(R.id.do_right);
        app.run(500);
        assertEquals("是否删除本条笔记", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        answer(app, DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.until(p::isFinishing));
        app.closeFinished();
        assertTrue(notes().isEmpty());
        assertEquals(0, list.getCount());
        assertEquals(Highlight.HighlightSyncType.Del, HighLightTable.getNotSyncData().get(0).getSyncType());
    }

    /**
     * A note saved while reading must reach the server once the reader is closed. The server's
     * copy carries uid 1001, and the local list of unsynced notes then empties.
     */
    @Test
    public void closingTheReaderSyncsNotes() throws Exception {
        AppDriver app = new AppDriver();
        FolioActivity r = ReaderTest.openBook(app, "森林里的小邮差", "林一木");
        CirclePublishActivity_prototype p = editor(app, r, "阿果真勇敢");
        app.click(R.id.tv_save);
        assertTrue(app.until(p::isFinishing));
        app.closeFinished();
        app.click(R.id.btn_close);
        app.closeFinished();
        assertTrue(app.until(() -> app.server.find("highlights", "note", "阿果真勇敢") != null));
        assertEquals("1001", app.server.find("highlights", "note", "阿果真勇敢").get("uid").getAsString());
        assertTrue(app.until(() -> HighLightTable.getNotSyncData().isEmpty()));
    }

    /**
     * A take of about 2.2 s is stopped and then refused for sharing; a retake of about 5.5 s plays
     * back and is shared. The uploaded file's length must match the local recording.
     */
    @Test
    public void anExcerptIsRecordedPlayedAndSharedOnlyWhenLongerThanThreeSeconds() throws Exception {
        AppDriver app = new AppDriver();
        FolioActivity r = openFile(app, "1", seedBook("book1.epub"));
        // the record action of a passage selected on the page
        CirclePublishActivity_record.startAction(r, "森林里的小邮差", "小松鼠阿果是森林里的邮差", "1", SPUtils.getString(app.app(), "jwt", ""), "text");
        CirclePublishActivity_record rec = app.until(CirclePublishActivity_record.class);
        File voice = new File(app.app().getExternalFilesDir("voice"), "1.mp3");
        // The wake lock taken for the first take is kept so the test can check, after
        // re-recording, that it was released.
        app.click(R.id.record_one);
        PowerManager.WakeLock first = ShadowPowerManager.getLatestWakeLock();
        app.run(2200);
        // The same button stops a running recording and, once recording has stopped, tries to
        // share it.
        app.click(R.id.tv_pause2share);
        // back asks before an unsaved recording is lost; play on a missing file plays nothing
        rec.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        rec.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("发现有录制的音频未保存，是否退出", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        answer(app, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(rec.isFinishing());
        // The recording is removed, so pressing play has nothing to play and the progress view
        // stays hidden.
        voice.delete();
        app.click(R.id.iv_record_play);
        assertFalse(rec.findViewById(R.id.progress_read).isShown());
        app.click(R.id.tv_pause2share);
        assertEquals("录音时间过短,小于4秒", ShadowToast.getTextOfLatestToast());
        app.click(R.id.tv_re_record);
        answer(app, DialogInterface.BUTTON_POSITIVE);
        app.click(R.id.record_one);
        assertFalse(first.isHeld());
        app.run(5500);
        app.click(R.id.tv_pause2share);
        // Registering a 5000 ms duration for the new file's path lets the shadow media player
        // prepare and play it, which shows the progress view.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        app.click(R.id.iv_record_play);
        app.run(300);
        assertTrue(rec.findViewById(R.id.progress_read).isShown());
        app.screenshot("reader-record");
        app.click(R.id.tv_pause2share);
        assertTrue(app.until(rec::isFinishing));
        JsonObject shared = app.server.find("shares", "text", "小松鼠阿果是森林里的邮差");
        // The server gives back the audio path with a leading slash; substring(1) drops it to get
        // the key in app.server.files.
        assertEquals(voice.length(), app.server.files.get(shared.get("audio").getAsString().substring(1)).length);
    }

    /**
     * Read-aloud for book 1 must start on pager item 1 and move to item 2 after 700 ms of
     * main-looper time. After another 700 ms its dialog, found by the text "朗读本书", is shown again.
     * Book 2 instead shows the message that it has no read-aloud audio.
     */
    @Test
    public void readAloudPlaysTheMediaOverlayAndTurnsThePages() throws Exception {
        AppDriver app = new AppDriver();
        FolioActivity r = openFile(app, "1", seedBook("book1.epub"));
        assertTrue(app.until(() -> r.mIsSmilParsed));
        File wav = new File(FileUtil.getFolioEpubFolderPath("1"), "OEBPS/audio/read.wav");
        // A 1200 ms duration registered for the extracted book's audio file, under its canonical
        // path, lets playback start and run for a known time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav.getCanonicalPath()), new ShadowMediaPlayer.MediaInfo(1200, 0));
        app.click(R.id.btn_speaker);
        app.run(300);
        dialogView("播放").performClick();
        assertEquals(1, pager(r).getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(2, pager(r).getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        dialogView("朗读本书");

        // The page turns only come from the main looper being idled by hand, with 700 ms in each
        // step.
        FolioActivity other = openFile(app, "2", seedBook("book2.epub"));
        assertTrue(app.until(() -> other.mIsSmilParsed));
        app.click(R.id.btn_speaker);
        app.run(300);
        dialogView("本书没有朗读音频");
    }
}
