package com.weldaro.lum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.gallelio.activity.FolioActivity;
import com.gallelio.view.DirectionalViewpager;
import com.weldaro.lum.ui.activity.BookDetailActivity;
import com.weldaro.lum.ui.activity.student.StudentMainActivity;
import com.weldaro.lum.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReaderTest {

    /** Student 1001 opens a book from the shelf's detail page (guide already seen); the reader once it shows the book. */
    static FolioActivity openBook(AppDriver app, String title, String author) throws Exception {
        new SharedPreferencesUtil(app.app(), "config").putBoolean("is_first_start", true);
        app.signedIn("1", "1001");
        long t0 = System.currentTimeMillis();
        app.launch();
        app.until(StudentMainActivity.class);
        System.out.println("T home " + (System.currentTimeMillis() - t0));
        app.run(300);
        tapText(app, "书架");
        assertTrue(app.until(() -> app.texts().contains(title)));
        System.out.println("T shelf " + (System.currentTimeMillis() - t0));
        tapText(app, title);
        app.until(BookDetailActivity.class);
        System.out.println("T detail " + (System.currentTimeMillis() - t0));
        assertTrue(app.until(() -> app.texts().contains("作者：" + author)));
        app.click(R.id.btn_startread);
        System.out.println("T clicked " + (System.currentTimeMillis() - t0));
        return reading(app);
    }

    /** Waits until the reader shows its book. */
    static FolioActivity reading(AppDriver app) throws Exception {
        long t0 = System.currentTimeMillis();
        FolioActivity r = app.until(FolioActivity.class);
        System.out.println("T folio " + (System.currentTimeMillis() - t0));
        assertTrue(app.until(() -> pager(r).getChildCount() > 0));
        app.run(300);
        return r;
    }

    static DirectionalViewpager pager(FolioActivity r) {
        return r.findViewById(com.gallelio.R.id.folioPageViewPager);
    }

    static void tapText(AppDriver app, String text) throws Exception {
        View v = find(app.current().getWindow().getDecorView(), text);
        assertTrue("no " + text + " in " + app.texts(), v != null);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        app.run(300);
    }

    private static View find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** The page (WebView) the reader shows now. */
    static WebView shown(FolioActivity r) {
        DirectionalViewpager vp = pager(r);
        String href = r.getPageHref(vp.getCurrentItem());
        for (int i = 0; i < vp.getChildCount(); i++) {
            if (vp.getChildAt(i) instanceof WebView) {
                WebView w = (WebView) vp.getChildAt(i);
                if (w.getParent() == vp && shadowOf(w).getLastLoadDataWithBaseURL().baseUrl.endsWith(href)) return w;
            }
        }
        throw new AssertionError("no page for " + href);
    }

    /** The html the shown page was given. */
    static String html(FolioActivity r) {
        return shadowOf(shown(r)).getLastLoadDataWithBaseURL().data;
    }

    /** Taps the shown page at a share of its width and height. */
    static void tap(AppDriver app, FolioActivity r, float fx, float fy) throws Exception {
        WebView w = shown(r);
        View vp = (View) w.getParent();
        float x = vp.getWidth() * fx, y = vp.getHeight() * fy;
        long t = SystemClock.uptimeMillis();
        w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
        app.run(600);
    }

    @Test
    public void explore() throws Exception {
        AppDriver app = new AppDriver();
        long t0 = System.currentTimeMillis();
        FolioActivity r = openBook(app, "森林里的小邮差", "林一木");
        System.out.println("T open " + (System.currentTimeMillis() - t0));
        tap(app, r, 0.5f, 0.5f);
        System.out.println("S1 " + app.texts());
        tap(app, r, 0.9f, 0.5f);
        System.out.println("S2 " + app.texts() + " cur=" + pager(r).getCurrentItem());
        app.click(com.gallelio.R.id.btn_drawer1);
        app.run(600);
        System.out.println("T drawer " + (System.currentTimeMillis() - t0));
        View drawer = r.findViewById(com.gallelio.R.id.ll_drawer);
        View ch = find(drawer, "第一章 送信的松鼠");
        ((android.widget.AdapterView) ch.getParent()).performItemClick(ch, 0, 0);
        app.run(600);
        System.out.println("S3 cur=" + pager(r).getCurrentItem() + " mChap=" + r.getmChapterPosition());
        app.click(com.gallelio.R.id.btn_config1);
        app.run(600);
        System.out.println("S4 " + app.texts());
        app.screenshot("reader-config");
        tapText(app, "上下翻页");
        app.run(600);
        System.out.println("S5 cur=" + pager(r).getCurrentItem() + " " + app.texts() + " " + shown(r).getParent());
        System.out.println("T end " + (System.currentTimeMillis() - t0));
    }
}
