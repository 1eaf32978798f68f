/*
 * Shows eight full-screen guide images in a ViewPager, with separate tablet and phone image sets,
 * and opens the book in FolioActivity once the last page is tapped. A touch listener on the pager
 * tells taps from sideways swipes: a tap turns to the next page without animation, while swipes
 * are left to the pager itself. The book path from the incoming intent is handed on to the reader
 * along with the book name, cover, author and jwt read through SPUtils.
 */
package com.weldaro.lum.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gallelio.Config;
import com.gallelio.activity.FolioActivity;
import com.weldaro.lum.R;
import com.weldaro.lum.base.ZLAndroidApplication;
import com.weldaro.lum.utils.SPUtils;
import com.weldaro.lum.utils.SystemUtil;

public class ViewpagerActivity extends Activity {
    private ViewPager viewPager;
    private LinearLayout pagerLayout;

    /**
     * Path from the incoming intent, passed unchanged to the reader under the same extra key.
     */
    private String  bookPath;
    private ImageView[] mImageViews;
    /**
     * Both sets hold eight drawable ids in page order, which the last-page index 7 in the touch
     * listener depends on.
     */
    private int[] imgIdArray;//引导页图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_baseviewpager);
        pagerLayout = (LinearLayout) findViewById(R.id.view_pager_content);

        // Built in code, sized to the full display in pixels, then added to the layout's
        // container.
        viewPager = new ViewPager(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);              //获取分辨率
        viewPager.setLayoutParams(new ViewGroup.LayoutParams(dm.widthPixels, dm.heightPixels));//设置引导页图片大小
        pagerLayout.addView(viewPager);

        bookPath=getIntent().getStringExtra("com.hyreader.epub_asset_path");

        boolean isPad = SystemUtil.isPad(this);

        if (isPad) {
            imgIdArray = new int[]{R.drawable.bra_pad1, R.drawable.bra_pad2, R.drawable.bra_pad3, R.drawable.bra_pad4,
                    R.drawable.bra_pad5,R.drawable.bra_pad8, R.drawable.bra_pad6, R.drawable.bra_pad7};
        } else {
            imgIdArray = new int[]{R.drawable.dra_board1, R.drawable.dra_board2, R.drawable.dra_board3, R.drawable.dra_board4,
                    R.drawable.dra_board5,R.drawable.dra_board8, R.drawable.dra_board7, R.drawable.dra_board6};
        }
        viewPager.setAdapter(new MyAdapter());

        // A move of at least this paging slop, mostly sideways, is a swipe and not a tap.
        final ViewConfiguration configuration = ViewConfiguration.get(this);
        final float touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);

        // Returning false lets the ViewPager still receive every event, so swipes page normally
        // and this listener only watches.
        viewPager.setOnTouchListener(new View.OnTouchListener() {

            // Start point of the current gesture, set on ACTION_DOWN.
            float firstX = 0.0f, firstY = 0.0f;
            // 1 once the touch has moved into a swipe; only an ACTION_UP with 0 counts as a tap.
            int flag = 0;
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        firstX = event.getX();
                        firstY = event.getY();
                        // Each new gesture starts out as a tap.
                        flag = 0;
                        break;

                    case MotionEvent.ACTION_MOVE:

                        float diffX = Math.abs(event.getX() - firstX);
                        float diffY = Math.abs(event.getY() - firstY);

                        // Example: with a slop of 16 px, a move 20 px right and 5 px down marks a
                        // swipe. A move 10 px right, or 20 px down and 5 px right, does not, so a
                        // vertical drag still ends as a tap.
                        if (diffX >= touchSlop && diffX >= diffY) {
                            flag = 1;
                        }

                        break;

                    case MotionEvent.ACTION_UP:
                        if (flag == 0) {
                            // Read before any page change, so the log below reports the page that
                            // was tapped.
                            final int currentItem = viewPager.getCurrentItem();

                            // 最后一页点击进入阅读器，其余页点击翻到下一页
                            if (currentItem == 7) {
                                // Last page: start the reader with the stored book data and close
                                // the guide so back does not return to it.
                                Intent intent = new Intent(ViewpagerActivity.this, FolioActivity.class);
                                intent.putExtra("com.hyreader.epub_asset_path", bookPath);
                                intent.putExtra("book_name", SPUtils.getString(ZLAndroidApplication.AppContext,"book_idea_name",""));
                                // The cover extra is a fixed storage base address followed by the
                                // stored image path.
                                intent.putExtra("book_img", "http://s3.cn-north-1.amazonaws.com.cn/example-bucket"+SPUtils.getString(ZLAndroidApplication.AppContext,"book_idea_img",""));
                                intent.putExtra("book_author", SPUtils.getString(ZLAndroidApplication.AppContext,"book_idea_authorname",""));
                                intent.putExtra("intent_jwt", SPUtils.getString(ViewpagerActivity.this, "jwt", ""));
                                intent.putExtra(FolioActivity.DIRECTION_PARAM, Config.Direction.HORIZONTAL);
                                intent.putExtra("epub_source_type", FolioActivity.EpubSourceType.SD_CARD);
                                startActivity(intent);
                                finish();
                            } else {
                                // Otherwise jump straight to the next page, e.g. a tap on page 3
                                // shows page 4 with no scroll animation.
                                viewPager.setCurrentItem(currentItem + 1, false);
                            }
                            Log.e("1111", "onTouch: " + currentItem + "页的点击事件");
                        }
                        break;
                }
                return false;
            }
        });
    }



    /**
     * One ImageView per drawable id. instantiateItem returns the view itself, which is why
     * isViewFromObject compares by identity.
     */
    public class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imgIdArray.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {

        }

        @Override
        public Object instantiateItem(View container, int position) {
            // A new ImageView each time, stretched with FIT_XY to fill the page whatever the
            // image's aspect ratio.
            ImageView imageView = new ImageView(ViewpagerActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(imgIdArray[position]);

            ((ViewPager) container).addView(imageView);
            return imageView;
        }
    }

}
