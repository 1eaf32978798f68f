/*
 * A progress dialog that inflates loading_dialog and fills its tip text from the constructor
 * arguments. Its construction and first show run in this order: the constructor stores the tip and
 * display type, then onCreate binds the TextView and writes the tip.
 */
package com.gallelio.add_api;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.gallelio.R;

public class LoadingDialog extends Dialog {
    private Context mContext;
    private String mLoadingTip;
    private TextView mLoadingTv;
    public static final String Type_ANIM = "ANIM";
    private String showType;
    /**
     * Themed variant: touching outside does not dismiss it, whereas the two-argument variant
     * allows that.
     */
    public LoadingDialog(Context context, int themeResId, String content,String type) {
        super(context, themeResId);
        mContext = context;
        mLoadingTip = content;
        this.showType = type;
        setCanceledOnTouchOutside(false);
    }

    public LoadingDialog(Context context, String content,String type) {
        super(context);
        mContext = context;
        mLoadingTip = content;
        this.showType = type;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_dialog);
        initView();
        initData();
    }

    private void initView() {
        mLoadingTv = (TextView) findViewById(R.id.tipTextView);
    }

    private void initData() {
        // The tip is written only for the "ANIM" type. type must not be null, because equals is
        // called on it.
        if(showType.equals(Type_ANIM)){
            mLoadingTv.setText(mLoadingTip);
        }
    }

    /**
     * Only updates the stored text; it appears only if set before onCreate runs on the first show
     * and the type is "ANIM".
     */
    public void setContent(String str){
        mLoadingTip = str;
    }
}
