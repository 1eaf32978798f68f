/*
 * Placeholder screen on the temp layout whose only setup sets the inherited title view's text;
 * startAction opens it from any Context.
 */
package com.weldaro.lum.ui.activity.student;

import android.content.Context;
import android.content.Intent;

import com.weldaro.lum.R;
import com.weldaro.lum.base.BaseActivity;

public class MynoteActivity extends BaseActivity {

    public static void startAction(Context mContext){
        Intent intent = new Intent(mContext, MynoteActivity.class);
        mContext.startActivity(intent);
    }
    @Override
    public int setLayoutId() {
        return R.layout.temp;
    }

    @Override
    public void initView() {

        mTitleTv.setText("我的批注");
    }
}
