/*
 * Dialog that shows one question's picture, with a close button that dismisses it; touching
 * outside does not close it. The picture URL is the media prefix joined to the subject's quesPic.
 * Nothing is loaded when the subject is null or its picture path is empty, so the image view keeps
 * whatever the layout gives it. The token is read from the application context's preferences when
 * the view is bound.
 */
package com.weldaro.lum.ui.fragment.student;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.aspsine.irecyclerview.ImageLoaderUtils;
import com.weldaro.lum.R;
import com.weldaro.lum.base.ZLAndroidApplication;
import com.weldaro.lum.bean.ServerSubQuesBean;
import com.weldaro.lum.utils.SPUtils;

public class QuesIconDialog extends BaseTopDialog {

    boolean canClose;
    ServerSubQuesBean.SubjectsBean subjectsBean;
    String jwt;

    public QuesIconDialog(boolean canClose, ServerSubQuesBean.SubjectsBean subjectsBean) {
        this.canClose = canClose;
        this.subjectsBean = subjectsBean;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.pop_layout_close;
    }

    @Override
    public void bindView(View v) {
        jwt = SPUtils.getString(ZLAndroidApplication.AppContext, "jwt", "");
        getDialog().setCanceledOnTouchOutside(false);
        ImageView iv_ques = (ImageView) v.findViewById(R.id.iv_ques);
        if (subjectsBean != null && !TextUtils.isEmpty(subjectsBean.quesPic)) {
            ImageLoaderUtils.display(getContext(), iv_ques, "http://files.example/media" + subjectsBean.quesPic);
        }
        v.findViewById(R.id.close_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
