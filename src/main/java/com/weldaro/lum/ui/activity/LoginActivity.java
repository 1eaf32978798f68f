/*
 * Hosts the two login fragments in a ViewPager with a cube page transition. The pages are created
 * once in onCreate and handed out by position from a fixed array. The activity registers itself
 * with ActivityCollector in onCreate and removes itself in onDestroy. showPage switches the
 * visible page from outside the pager.
 */
package com.weldaro.lum.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.weldaro.lum.R;
import com.weldaro.lum.loginTransfor.CubeOutTransformer;
import com.weldaro.lum.ui.fragment.student.StudentLoginFragment;
import com.weldaro.lum.ui.fragment.teacher.TeacherLoginFragment;
import com.weldaro.lum.utils.ActivityCollector;

/**
 * The login screen: the student page (class number) and the teacher page (WeChat) side by side.
 */
public class LoginActivity extends AppCompatActivity {

    private ViewPager mViewPager;

    public static void startAction(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets a caller whose context is not an activity, such as the application
        // context, start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before setContentView and removed in onDestroy, so the collector holds this
        // screen for its whole life.
        ActivityCollector.addActivity(this);
        setContentView(R.layout.act_login);
        // Built once here; getItem returns these same instances, so position 0 is the student page
        // and position 1 the teacher page.
        final Fragment[] pages = {new StudentLoginFragment(), new TeacherLoginFragment()};
        mViewPager = (ViewPager) findViewById(R.id.login_pager);
        // Passing true asks the pager to draw pages from last to first for this transformer.
        mViewPager.setPageTransformer(true, new CubeOutTransformer());
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
    }

    /** Shows the student page (0) or the teacher page (1). */
    public void showPage(int position) {
        // ViewPager clamps positions outside 0 and 1 to the nearest valid page.
        mViewPager.setCurrentItem(position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }
}
