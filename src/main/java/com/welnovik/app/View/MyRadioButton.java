/*
 * Adds no behaviour of its own; all three constructors pass straight to AppCompatRadioButton, and
 * layout inflation uses the (Context, AttributeSet) form.
 */
package com.welnovik.app.View;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * Tab button of the home screen's bottom RadioGroup.
 */
public class MyRadioButton extends AppCompatRadioButton {

    public MyRadioButton(Context context) {
        super(context);
    }

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
