/*
 * A horizontal counter control with three parts in order: a decrement image, a number text and an
 * increment image. The constructor builds them once from styled attributes. Clicks on the two
 * images go through onClick, which asks the optional AddAndSubListener whether to proceed, moves
 * mCurrentNum by one within mMinReactNum..mMaxReactNum, updates the text and reports the new
 * value. check() is the shared step that enables or disables each button from the current value
 * and the bounds; it runs after every setter and every step. Taps on the number text go straight
 * to onClickText without changing the value.
 */
package com.welnovik.app.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.welnovik.app.R;

public class AddAndSubView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "AddAndSubView";

    private ImageView mSubView;
    private ImageView mAddView;

    /**
     * 对用户的输入进行判断 默认值
     */
    private int mMinReactNum = 1;
    /**
     * Together with mMinReactNum this is an inclusive bound that onClick and check() read. A click
     * never steps past either bound, but setCurrentNum stores whatever value it is given.
     */
    private int mMaxReactNum = Integer.MAX_VALUE;

    /**
     * Shows mCurrentNum as text. setCurrentNum and onClick rewrite it after each change so the two
     * stay in step.
     */
    public TextView mNumView;
    /**
     * Starts at 1 to match the "1" that init writes into mNumView.
     */
    private int mCurrentNum = 1;

    private AddAndSubListener mAddAndSubListener;

    /**
     * Hook order for an add or subtract click: onPrepareChangeCheck, then onPrepareAddCheck or
     * onPrepareSubCheck, then onNumberChanged after a step. A false from either check ends
     * handling with the value untouched.
     */
    public abstract static class AddAndSubListener {
        /**
         * when add button clicked will invoke this method
         *
         * @param v
         * @return if false, next will not continue
         */
        public boolean onPrepareAddCheck(AddAndSubView v, int curNum) {
            return true;
        }

        /**
         * when minus button clicked will invoke this method
         *
         * @param v
         * @return if false, next will not continue
         */
        public boolean onPrepareSubCheck(AddAndSubView v, int curNum) {
            return true;
        }

        /**
         * AddAndSubView value was changed will invoke this method
         *
         * @param v
         * @param curNum current value
         */
        public abstract void onNumberChanged(AddAndSubView v, int curNum);

        /**
         * invoked before any button click is handled
         *
         * @return if false, next will not continue
         */
        public abstract boolean onPrepareChangeCheck();

        public abstract void onClickText(AddAndSubView v, int curNum);
    }

    /**
     * Takes the value as given, without comparing it to the bounds, then refreshes the text and
     * the button states. onNumberChanged is not called from here.
     */
    public void setCurrentNum(int currentNum) {
        this.mCurrentNum = currentNum;
        mNumView.setText(String.valueOf(currentNum));
        check();
    }

    /**
     * set the least count of number, default is 1
     *
     * @param minReactNum
     */
    public void setMinReactNum(int minReactNum) {
        // Only the button states are re-evaluated; the current value is not adjusted. For example,
        // with a value of 1 and a new minimum of 3, the value stays 1 and subtract becomes
        // disabled.
        this.mMinReactNum = minReactNum;
        check();
    }

    /**
     * set the max count of number, default is Integer.MAX_VALUE
     *
     * @param maxReactNum
     */
    public void setMaxReactNum(int maxReactNum) {
        this.mMaxReactNum = maxReactNum;
        check();
    }

    public AddAndSubView(Context context) {
        this(context, null);
    }

    public AddAndSubView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init reads from arr, so both init and initEvent must run before arr.recycle(). initEvent
     * must come after init because it attaches listeners to the views that init creates.
     */
    public AddAndSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray arr = context.obtainStyledAttributes(attrs,
                R.styleable.AddAndSubView);

        setOrientation(HORIZONTAL);
        init(arr);
        initEvent();

        arr.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void init(TypedArray arr) {
        // -1 marks an attribute that was not set; each image or background is applied only when
        // its resource was found.
        final int subRes = arr.getResourceId(R.styleable.AddAndSubView_subSrc, -1);
        final int addRes = arr.getResourceId(R.styleable.AddAndSubView_addSrc, -1);
        final int addBackgroud = arr.getResourceId(R.styleable.AddAndSubView_addBackground, -1);
        final int subBackgroud = arr.getResourceId(R.styleable.AddAndSubView_subBackground, -1);
        final int numBackgroud = arr.getResourceId(R.styleable.AddAndSubView_numBackground, -1);

        final int textSize = arr.getInteger(R.styleable.AddAndSubView_numTextSize, 12);
        // textWidth is rounded to the nearest pixel by adding 0.5 before truncating, so 40.6
        // becomes 41. A result of 0 makes the number view wrap its content.
        final int numwidth = (int) (arr.getDimension(R.styleable.AddAndSubView_textWidth, 0) + 0.5f);

        mSubView = new AppCompatImageView(getContext());
        mAddView = new AppCompatImageView(getContext());
        mNumView = new AppCompatTextView(getContext());
        mNumView.setMaxLines(1);
        mNumView.setEllipsize(TextUtils.TruncateAt.END);
        mNumView.setGravity(Gravity.CENTER);
        if (textSize != 0) {
            mNumView.setTextSize(textSize);
        }
        if (subRes != -1)
            mSubView.setImageResource(subRes);
        if (addRes != -1) {
            mAddView.setImageResource(addRes);
        }
        if (addBackgroud != -1) {
            mAddView.setBackgroundResource(addBackgroud);
        }
        if (subBackgroud != -1) {
            mSubView.setBackgroundResource(subBackgroud);
        }
        if (numBackgroud != -1) {
            mNumView.setBackgroundResource(numBackgroud);
        }

        int VP = (int) arr.getDimension(R.styleable.AddAndSubView_btnVerticalPadding, 0);
        int HP = (int) arr.getDimension(R.styleable.AddAndSubView_btnHorizontalPadding, 0);
        mAddView.setPadding(HP, VP, HP, VP);
        mSubView.setPadding(HP, VP, HP, VP);
        mNumView.setText(String.valueOf(1));
        // This second call, which always runs, decides the final text size: textSize in sp.
        mNumView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        // Both buttons have zero width and weight 1, so they split equally whatever width the
        // number view leaves.
        LayoutParams btnParams = new LayoutParams(
                0, LayoutParams.MATCH_PARENT);
        LayoutParams numParams = new LayoutParams(numwidth == 0 ? LayoutParams.WRAP_CONTENT : numwidth, LayoutParams.MATCH_PARENT);
        numParams.topMargin = 1;
        numParams.bottomMargin = 1;
        numParams.leftMargin = 1;
        numParams.rightMargin = 1;
        btnParams.weight = 1;
        // The order of these addView calls sets the left-to-right order: subtract, number, add.
        addView(mSubView, btnParams);
        addView(mNumView, numParams);
        addView(mAddView, btnParams);
    }

    private void initEvent() {
        mNumView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the text reports the current value only. It skips every check hook and
                // leaves the value unchanged.
                if (mAddAndSubListener != null)
                    mAddAndSubListener.onClickText(AddAndSubView.this, mCurrentNum);
            }
        });
        mSubView.setOnClickListener(this);
        mAddView.setOnClickListener(this);
    }

    public void setAddAndSubListener(AddAndSubListener addAndSubListener) {
        this.mAddAndSubListener = addAndSubListener;
    }

    @Override
    public void onClick(View v) {
        // The global check runs first. With no listener set, every click is allowed.
        if (mAddAndSubListener != null && !mAddAndSubListener.onPrepareChangeCheck())
            return;

        if (v == mAddView) {
            // The listener is consulted before the bound test. With max 5 and current 5,
            // onPrepareAddCheck is still called, and then the method returns without a change.
            if (mAddAndSubListener != null && !mAddAndSubListener.onPrepareAddCheck(AddAndSubView.this, mCurrentNum))
                return;
            // stop once the maximum is reached
            if (mCurrentNum >= mMaxReactNum) {
                return;
            }
            ++mCurrentNum;
            check();
        } else if (v == mSubView) {
            if (mAddAndSubListener != null && !mAddAndSubListener.onPrepareSubCheck(AddAndSubView.this, mCurrentNum))
                return;
            // stop once the minimum is reached
            if (mCurrentNum <= mMinReactNum) {

                return;
            }
            --mCurrentNum;
            check();
        }
        // Reached after a step of +1 or -1; the text is updated before listeners hear the new
        // value.
        mNumView.setText(String.valueOf(mCurrentNum));
        if (mAddAndSubListener != null)
            mAddAndSubListener.onNumberChanged(AddAndSubView.this, mCurrentNum);
    }


    /**
     * 更新view 通过判断是否达到最大值以及最小值来更改buttom的背景
     */
    private void check() {
        // Subtract is disabled at or below the minimum, and add at or above the maximum. With min
        // 1, max 3 and value 1, subtract is off and add is on.
        if (mCurrentNum <= mMinReactNum) {
            mSubView.setEnabled(false);
        } else {
            mSubView.setEnabled(true);
        }
        if (mCurrentNum >= mMaxReactNum) {
            mAddView.setEnabled(false);
        } else {
            mAddView.setEnabled(true);
        }
    }


    @Override
    public void setEnabled(boolean enabled) {
        // Enabling re-runs check() so a button whose bound is already reached stays disabled.
        // Disabling turns all three views off regardless of the bounds.
        mSubView.setEnabled(enabled);
        mAddView.setEnabled(enabled);
        mNumView.setEnabled(enabled);
        if (enabled)
            check();
        super.setEnabled(enabled);
    }

}
