package com.weldaro.lum.ui.activity.teacher;

import android.widget.LinearLayout;

import butterknife.BindView;

import com.weldaro.lum.R;
import com.weldaro.lum.base.BaseActivity;

/**
 * Class report screen, opened from the teacher's "mine" tab. The report content goes in mLayout.
 */
public class MyclassReporActivity extends BaseActivity {

    @BindView(R.id.mLayout)
    LinearLayout mLayout;

    @Override
    protected int setLayoutId() {
        return R.layout.act_myclass_report;
    }

    @Override
    protected void initView() {
        mTitleTv.setText("班级报告");
    }
}
