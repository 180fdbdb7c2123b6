/*
 * EditText subclass with only the two standard constructors, so it behaves as a plain EditText;
 * the attribute-set constructor lets layouts declare it in XML.
 */
package com.chinamobile.ots.homebb.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Text field of the licence application form.
 */
public class FormEditText extends EditText {

    public FormEditText(Context context) {
        super(context);
    }

    public FormEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
