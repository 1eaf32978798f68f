/*
 * A bottom dialog with a text field capped at 100 characters and a send button; sending posts an
 * AddDecsEvevt carrying a fixed label, the number from setIndex and the trimmed text over
 * EventBus, then clears the field and dismisses. Only one instance exists, served by getInstance,
 * so number and mtitle outlive each show and setIndex must be called before showing to tag the
 * right item. bindView raises the keyboard once the field is laid out, and onDismiss toggles it on
 * Android 7.0 and above, and below that on any brand but Meizu. EventBus registration happens only
 * when the class carries BindEventBus.
 */
package com.weldaro.lum.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.weldaro.lum.R;
import com.weldaro.lum.base.ZLAndroidApplication;
import com.weldaro.lum.bean.student.AddDecsEvevt;
import com.weldaro.lum.ui.fragment.teacher.BaseBottomDialog;
import com.weldaro.lum.utils.BindEventBus;
import com.weldaro.lum.utils.L;
import com.weldaro.lum.utils.SystemUtil;
import com.weldaro.lum.utils.T;

import org.greenrobot.eventbus.EventBus;

public class EditTextDialog extends BaseBottomDialog {
    /**
     * Longest text kept; anything beyond it is cut in afterTextChanged.
     */
    private static final int MAX_NUM = 100;
    private EditText mEditText;
    TextView btn_send;
    /**
     * Length before each edit, compared with the length after it to find how many characters the
     * edit inserted.
     */
    int before_length ;
    /**
     * Offset where the latest edit began, used as the base for the cut.
     */
    int cursor =0;
    /**
     * Latest field text, which is what the send button posts.
     */
    String mtitle = "";
    private String number;

    /**
     * Holder idiom: the single instance is built by class initialization on the first getInstance
     * call.
     */
    private static class SingletonHolder {
        private static final EditTextDialog INSTANCE = new EditTextDialog();
    }

    public static final EditTextDialog getInstance() {
        return EditTextDialog.SingletonHolder.INSTANCE;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_edit_text;
    }
    public void setIndex(String index) {
        this.number = index;
    }

    @Override
    public boolean getCancelOutside() {
        return true;
    }

    @Override
    public void bindView(View v) {
        // The isRegistered check matters because bindView runs again on each show of the same
        // instance, and registering twice with EventBus would throw.
        if (!EventBus.getDefault().isRegistered(this)&&getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBus.getDefault().register(this);
        }
        mEditText = (EditText) v.findViewById(R.id.edit_text);
        btn_send = (TextView)v.findViewById(R.id.btn_send);
        // The shared instance gets a new, empty field on each show, so the earlier text goes too.
        mtitle = "";

        // Posting waits until the field is attached, so the keyboard request has a window to
        // target.
        mEditText.post(new Runnable() {

            @Override

            public void run() {

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);

                imm.showSoftInput(mEditText, 0);

            }
        });

        //给EditText控件的内容添加改变事件的监听器
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                before_length = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                cursor = start;
                mtitle = s.toString();

            }

            @Override
            public void afterTextChanged(Editable s) {
                int after_length = s.length();
                // Example: with 98 characters and 5 pasted at offset 10, after_length is 103,
                // d_value 3, d_num 5, st 12 and en 15, so the last 3 pasted characters go and the
                // 2 that fit stay.
                if (after_length > MAX_NUM) {
                    int d_value = after_length-MAX_NUM;
                    int d_num = after_length-before_length;//增加的长度
                    int st = cursor+(d_num-d_value);
                    int en = cursor+d_num;
                    Editable s_new = s.delete(st,en);
                    // setText runs this watcher again, but the length is now 100, so the cut is
                    // not repeated.
                    mEditText.setText(s_new.toString());
                    mtitle = s_new.toString();
                    // Puts the cursor right after the part of the insertion that was kept.
                    mEditText.setSelection(st);
                    T.showShort(getActivity(),"已超出最大字数限制"+MAX_NUM+"字");
                }

            }
        });

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty and keeps the dialog open.
                if (!TextUtils.isEmpty(mtitle.trim())) {
                    EventBus.getDefault().post(new AddDecsEvevt("描述", number, mtitle.trim()));
                    mtitle = "";
                    // setText("") also fires onTextChanged, which again leaves mtitle empty for
                    // the next show.
                    mEditText.setText("");
                    dismiss();
                }else {
                    T.showShort(ZLAndroidApplication.AppContext,"描述不能为空！");
                }
            }
        });
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // toggleSoftInput flips the keyboard's current state, so this branch relies on the
        // keyboard being visible when the dialog closes.
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.N ){

            L.e("高于7.0需手动隐藏键盘");
            toggleSoftInput();

        }else {

            if("Meizu".equals(SystemUtil.getDeviceBrand())){
                L.e("","手机厂商："+SystemUtil.getDeviceBrand());
            }else {
                toggleSoftInput();
                L.e("","手机厂商："+SystemUtil.getDeviceBrand());
            }
            L.e("低于7.0会自动隐藏键盘");

        }
    }

    /**
     * Hides the keyboard using the decor view's window token; it does nothing when the dialog has
     * no activity or the window has no decor view yet.
     */
    public void KeyBoardCancle(){

        if (getActivity()!=null){
            View view =getActivity().getWindow().peekDecorView();
            if(view!=null){
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(),0);
            }
        }
    }
    /**
     * 切换显示和隐藏
     */
    public void toggleSoftInput() {
        // Uses the application context, so it still works after the dialog has left its activity.
        InputMethodManager imm = (InputMethodManager) ZLAndroidApplication.AppContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters under the same annotation check that bindView used to register.
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBus.getDefault().unregister(this);
        }
    }


}
