/*
 * Part of the SmartRefreshLayout 1.0.x stand-in (the library is not served by any registry).
 * Replaces the drawing shared by the library's ClassicsHeader and ClassicsFooter: a centred row with an
 * arrow (while pulling), a spinner (while working) and a title line, built in code, no resources.
 */
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshInternal;

/**
 * Lays out, in code and without resources, a centred horizontal row holding an arrow, a small
 * indeterminate spinner and a title, and switches between them with three calls. onPulling shows
 * the arrow, turned 180 degrees past the threshold, with the pull or release text; onWorking swaps
 * the arrow for the spinner and shows the working text; onFinish hides both icons and shows the
 * finish text. onFinish here takes nothing and returns nothing, unlike the library's, which takes
 * the layout and a success flag and returns a delay.
 */
public abstract class InternalClassics extends LinearLayout implements RefreshInternal {

    private static final int DEFAULT_COLOR = 0xff666666;

    private final String mPullText;
    private final String mReleaseText;
    private final String mWorkingText;
    private final String mFinishText;

    protected final ArrowView mArrowView;
    protected final ProgressBar mProgressView;
    protected final TextView mTitleText;

    protected InternalClassics(Context context, AttributeSet attrs, boolean arrowUp,
                               String pullText, String releaseText, String workingText, String finishText) {
        super(context, attrs);
        mPullText = pullText;
        mReleaseText = releaseText;
        mWorkingText = workingText;
        mFinishText = finishText;

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight(dp(60));
        int pad = dp(10);
        setPadding(pad, pad, pad, pad);

        int icon = dp(20);
        mArrowView = new ArrowView(context, arrowUp);
        mArrowView.setColor(DEFAULT_COLOR);
        addView(mArrowView, new LayoutParams(icon, icon));

        mProgressView = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgressView.setIndeterminate(true);
        mProgressView.setVisibility(GONE);
        addView(mProgressView, new LayoutParams(icon, icon));

        mTitleText = new TextView(context);
        mTitleText.setTextColor(DEFAULT_COLOR);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitleText.setText(pullText);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = dp(10);
        addView(mTitleText, lp);
    }

    /** Title size in sp. */
    protected void setTitleSize(float sp) {
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    /** Arrow and spinner size in dp. */
    protected void setIconSize(float dp) {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        for (View v : new View[]{mArrowView, mProgressView}) {
            android.view.ViewGroup.LayoutParams lp = v.getLayoutParams();
            lp.width = px;
            lp.height = px;
            v.setLayoutParams(lp);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors == null) {
            return;
        }
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            mTitleText.setTextColor(colors[1]);
            mArrowView.setColor(colors[1]);
            mProgressView.setIndeterminateTintList(ColorStateList.valueOf(colors[1]));
        }
    }

    @Override
    public void onPulling(boolean overThreshold) {
        mProgressView.setVisibility(GONE);
        mArrowView.setVisibility(VISIBLE);
        mArrowView.setRotation(overThreshold ? 180f : 0f);
        mTitleText.setText(overThreshold ? mReleaseText : mPullText);
    }

    @Override
    public void onWorking() {
        mArrowView.setVisibility(GONE);
        mProgressView.setVisibility(VISIBLE);
        mTitleText.setText(mWorkingText);
    }

    @Override
    public void onFinish() {
        mArrowView.setVisibility(GONE);
        mProgressView.setVisibility(GONE);
        mTitleText.setText(mFinishText);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A plain arrow (shaft + head) pointing down (header) or up (footer), drawn with a Path. */
    protected static class ArrowView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();
        private final boolean mUp;

        ArrowView(Context context, boolean up) {
            super(context);
            mUp = up;
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPaint.setColor(Color.GRAY);
        }

        void setColor(int color) {
            mPaint.setColor(color);
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth();
            float h = getHeight();
            if (w <= 0 || h <= 0) {
                return;
            }
            float stroke = Math.max(2f, w / 10f);
            mPaint.setStrokeWidth(stroke);
            float cx = w / 2f;
            float top = stroke;
            float bottom = h - stroke;
            float head = w / 3f;
            mPath.reset();
            mPath.moveTo(cx, top);
            mPath.lineTo(cx, bottom);
            if (mUp) {
                mPath.moveTo(cx - head, top + head);
                mPath.lineTo(cx, top);
                mPath.lineTo(cx + head, top + head);
            } else {
                mPath.moveTo(cx - head, bottom - head);
                mPath.lineTo(cx, bottom);
                mPath.lineTo(cx + head, bottom - head);
            }
            canvas.drawPath(mPath, mPaint);
        }
    }
}
