/*
 * A plain EditText subclass with no added behaviour; both constructors only pass through, so it
 * can be inflated from layout XML.
 */
package com.gallelio.add_api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The note editor's text field.
 */
public class MyEditText extends EditText {

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
