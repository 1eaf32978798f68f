package com.weldaro.lum;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallelio.activity.FolioActivity;
import com.weldaro.lum.ui.activity.BookDetailActivity;
import com.weldaro.lum.ui.activity.ViewpagerActivity;
import com.weldaro.lum.ui.activity.student.StudentMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BookDetailTest {

    @Test
    public void explore2() throws Exception {
        AppDriver app = new AppDriver();
        app.signedIn("2", "2001");
        app.launch();
        app.until(com.weldaro.lum.ui.activity.teacher.TeacherMainActivity.class);
        app.run(500);
        tap(app, "我的");
        app.run(1000);
        app.click(R.id.tv_mycollection);
        app.until(com.weldaro.lum.ui.activity.student.MyCollectionActivity.class);
        app.run(1500);
        System.out.println("C1 " + app.texts());
        app.screenshot("collection");
        com.jude.easyrecyclerview.EasyRecyclerView rv = app.current().findViewById(R.id.recyclerView);
        android.support.v7.widget.RecyclerView r = rv.getRecyclerView();
        System.out.println("RV " + r.getChildCount());
        r.getChildAt(0).performLongClick();
        app.run(300);
        android.app.Dialog dlg = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("DLG " + dlg);
        ((android.app.AlertDialog) dlg).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        app.run(1500);
        System.out.println("C2 " + app.texts() + app.server.store.get("collections"));
        app.signedIn("1", "1001");
        app.open(new android.content.Intent(app.app(), com.weldaro.lum.ui.activity.ReadHistoryActivity.class));
        app.run(2000);
        System.out.println("H " + app.texts());
        app.screenshot("history");
        app.open(new android.content.Intent(app.app(), com.weldaro.lum.ui.activity.student.MyScoresActivity.class));
        app.run(2000);
        System.out.println("SC " + app.texts());
        app.screenshot("scores");
    }

    @Test
    public void explore3() throws Exception {
        AppDriver app = new AppDriver();
        app.signedIn("1", "1001");
        new com.weldaro.lum.utils.SharedPreferencesUtil(app.app(), "config").putBoolean("is_first_start", true);
        app.launch();
        app.until(StudentMainActivity.class);
        app.run(500);
        tap(app, "书架");
        app.until(() -> app.texts().contains("森林里的小邮差"));
        tap(app, "森林里的小邮差");
        BookDetailActivity d = app.until(BookDetailActivity.class);
        app.until(() -> app.texts().contains("作者：林一木"));
        app.click(R.id.btn_startread);
        FolioActivity f = app.until(FolioActivity.class);
        app.run(3000);
        System.out.println("F " + app.texts() + " folio=" + app.app().getSharedPreferences("folio_reader_data", 0).getAll());
        f.onBackPressed();
        app.run(2000);
        System.out.println("AFTER " + f.isFinishing() + " " + f.isDestroyed() + " " + app.server.store.get("history"));
    }

    private static String toast() {
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv)).getText().toString();
    }

    private static void tap(AppDriver app, String text) throws Exception {
        View v = find(app.current().getWindow().getDecorView(), text);
        assertTrue("no " + text + " in " + app.texts(), v != null);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        app.run(100);
    }

    private static View find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
