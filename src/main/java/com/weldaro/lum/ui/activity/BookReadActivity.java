/*
 * Screen that shows the temp layout and hides the inherited right-hand button and title.
 * startAction launches it from any Context with a plain explicit Intent.
 */
package com.weldaro.lum.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.weldaro.lum.R;
import com.weldaro.lum.base.BaseActivity;

public class BookReadActivity extends BaseActivity {


    public static void startAction(Context mContext) {
        Intent intent = new Intent(mContext, BookReadActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public int setLayoutId() {
        return R.layout.temp;
    }

    @Override
    public void initView() {
        mDoRight.setVisibility(View.INVISIBLE);
        mTitleTv.setVisibility(View.INVISIBLE);

    }


}
