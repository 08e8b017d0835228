/*
 * Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), which no
 * registry serves. Own code written from the app's call sites (list screens and MyAppLication):
 * a ViewGroup from XML that lays its one content child over its whole area, with a header above and a
 * footer below it (made by the static default creators). A downward drag while the content under the
 * finger cannot scroll further up pulls the header in; letting go once it is fully shown calls
 * OnRefreshListener.onRefresh. An upward drag at the bottom does the same with the footer and
 * OnLoadmoreListener.onLoadmore. finishRefresh / finishLoadmore(delay) end them on the main thread.
 */
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static DefaultRefreshHeaderCreater sHeaderCreater;
    private static DefaultRefreshFooterCreater sFooterCreater;

    private static final int STATE_IDLE = 0;        // nothing shown; a pull may start
    private static final int STATE_PULLING = 1;     // finger down, header or footer follows it
    private static final int STATE_REFRESHING = 2;  // onRefresh called, waiting for finishRefresh
    private static final int STATE_LOADING = 3;     // onLoadmore called, waiting for finishLoadmore
    private static final int STATE_SETTLING = 4;    // finished or let go short; sliding back to 0

    private static final float DRAG_RATE = 0.5f;        // the header moves half as far as the finger
    private static final float MAX_DRAG_RATIO = 2.5f;   // how far past its own height a part can be pulled
    private static final int ANIM_DURATION = 250;
    private static final int FINISH_HOLD = 300;         // ms the "finished" text stays before sliding back

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;

    private View mContent;
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private int[] mPrimaryColors;

    private int mState = STATE_IDLE;
    private int mSpinner;               // > 0: header shown that far; < 0: footer shown that far
    private ValueAnimator mAnimator;

    private float mDownX;
    private float mDownY;
    private float mDragStartY;
    private boolean mDragging;
    private boolean mPullDown;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        sHeaderCreater = creater;
    }

    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        sFooterCreater = creater;
    }

    // ---------------------------------------------------------------- RefreshLayout

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        mRefreshListener = listener;
        mLoadmoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState == STATE_REFRESHING) {
                    finishWork(mHeader);
                }
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore(int delayed) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState == STATE_LOADING) {
                    finishWork(mFooter);
                }
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    @SuppressWarnings("deprecation")
    public RefreshLayout setPrimaryColorsId(int... primaryColorId) {
        int[] colors = new int[primaryColorId.length];
        for (int i = 0; i < primaryColorId.length; i++) {
            colors[i] = getResources().getColor(primaryColorId[i]);
        }
        mPrimaryColors = colors;
        if (mHeader != null) {
            mHeader.setPrimaryColors(colors);
        }
        if (mFooter != null) {
            mFooter.setPrimaryColors(colors);
        }
        return this;
    }

    // ---------------------------------------------------------------- children

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureParts();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensureParts();
    }

    /** Takes a header/footer declared as a child, otherwise asks the default creators for one. */
    private void ensureParts() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (mHeader == null && child instanceof RefreshHeader) {
                mHeader = (RefreshHeader) child;
            } else if (mFooter == null && child instanceof RefreshFooter) {
                mFooter = (RefreshFooter) child;
            }
        }
        if (mHeader == null) {
            RefreshHeader header = sHeaderCreater != null ? sHeaderCreater.createRefreshHeader(getContext(), this) : null;
            // With no default creator set, this stub falls back to ClassicsHeader and
            // ClassicsFooter, unlike the library, whose built-in defaults are BezierRadarHeader
            // and BallPulseFooter.
            mHeader = header != null ? header : new ClassicsHeader(getContext());
            addPart(mHeader);
        }
        if (mFooter == null) {
            RefreshFooter footer = sFooterCreater != null ? sFooterCreater.createRefreshFooter(getContext(), this) : null;
            mFooter = footer != null ? footer : new ClassicsFooter(getContext());
            addPart(mFooter);
        }
        setSpinner(mSpinner);
    }

    private void addPart(RefreshInternal part) {
        View view = part.getView();
        if (view.getParent() == null) {
            addView(view, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (mPrimaryColors != null) {
            part.setPrimaryColors(mPrimaryColors);
        }
        part.onPulling(false);
    }

    /** The first child that is neither the header nor the footer. */
    private View content() {
        if (mContent != null && mContent.getParent() == this) {
            return mContent;
        }
        mContent = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isPart(child)) {
                mContent = child;
                break;
            }
        }
        return mContent;
    }

    private boolean isPart(View view) {
        return (mHeader != null && mHeader.getView() == view) || (mFooter != null && mFooter.getView() == view);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int hPad = getPaddingLeft() + getPaddingRight();
        int vPad = getPaddingTop() + getPaddingBottom();
        int contentW = 0;
        int contentH = 0;
        View content = content();
        if (content != null && content.getVisibility() != GONE) {
            measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            contentW = content.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            contentH = content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        int width = resolveSize(Math.max(contentW + hPad, getSuggestedMinimumWidth()), widthMeasureSpec);
        int height = resolveSize(Math.max(contentH + vPad, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);

        int innerWidth = MeasureSpec.makeMeasureSpec(Math.max(0, width - hPad), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isPart(child)) {
                int lpHeight = child.getLayoutParams().height;
                int heightSpec = lpHeight >= 0
                        ? MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(innerWidth, heightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        View content = content();
        if (content != null && content.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            content.layout(cl, ct, cl + content.getMeasuredWidth(), ct + content.getMeasuredHeight());
        }
        if (mHeader != null && mHeader.getView().getParent() == this) {
            View v = mHeader.getView();
            v.layout(left, top - v.getMeasuredHeight(), left + v.getMeasuredWidth(), top);
        }
        if (mFooter != null && mFooter.getView().getParent() == this) {
            View v = mFooter.getView();
            int bottom = getMeasuredHeight() - getPaddingBottom();
            v.layout(left, bottom, left + v.getMeasuredWidth(), bottom + v.getMeasuredHeight());
        }
        setSpinner(mSpinner);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    // ---------------------------------------------------------------- gesture

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    tryStartDrag(ev.getX(), ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Nothing below took the touch: keep the gesture if a pull could follow.
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                return mState == STATE_IDLE && (mRefreshListener != null || mLoadmoreListener != null);
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    tryStartDrag(ev.getX(), ev.getY());
                }
                if (mDragging) {
                    dragTo(ev.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mDragging = false;
                    release();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    settle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void tryStartDrag(float x, float y) {
        float dy = y - mDownY;
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) < Math.abs(x - mDownX)) {
            return;
        }
        boolean down = dy > 0;
        if (!canStartPull(down)) {
            return;
        }
        mDragging = true;
        mPullDown = down;
        mDragStartY = mDownY + (down ? mTouchSlop : -mTouchSlop);
        mState = STATE_PULLING;
        if (down) {
            mHeader.onPulling(false);
        } else {
            mFooter.onPulling(false);
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /** A pull down needs the refresh listener and nothing under the finger able to scroll up; a pull up the reverse. */
    private boolean canStartPull(boolean down) {
        if (mState != STATE_IDLE || !isEnabled()) {
            return false;
        }
        if (down ? (mRefreshListener == null || mHeader == null) : (mLoadmoreListener == null || mFooter == null)) {
            return false;
        }
        View content = content();
        if (content == null) {
            return true;
        }
        float cx = mDownX - content.getLeft() - content.getTranslationX();
        float cy = mDownY - content.getTop() - content.getTranslationY();
        return !canScrollUnder(content, down ? -1 : 1, cx, cy);
    }

    /** Whether view, or a descendant under (x, y) in view's coordinates, can still scroll in direction. */
    private static boolean canScrollUnder(View view, int direction, float x, float y) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                        && canScrollUnder(child, direction, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void dragTo(float y) {
        float offset = (y - mDragStartY) * DRAG_RATE;
        if (mPullDown) {
            int height = partHeight(mHeader);
            int spinner = (int) Math.max(0, Math.min(offset, height * MAX_DRAG_RATIO));
            setSpinner(spinner);
            mHeader.onPulling(spinner >= height);
        } else {
            int height = partHeight(mFooter);
            int spinner = (int) Math.min(0, Math.max(offset, -height * MAX_DRAG_RATIO));
            setSpinner(spinner);
            mFooter.onPulling(-spinner >= height);
        }
    }

    private void release() {
        if (mPullDown && mSpinner > 0 && mSpinner >= partHeight(mHeader)) {
            mState = STATE_REFRESHING;
            mHeader.onWorking();
            animateSpinner(partHeight(mHeader), null);
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh(this);
            }
        } else if (!mPullDown && mSpinner < 0 && -mSpinner >= partHeight(mFooter)) {
            mState = STATE_LOADING;
            mFooter.onWorking();
            animateSpinner(-partHeight(mFooter), null);
            if (mLoadmoreListener != null) {
                mLoadmoreListener.onLoadmore(this);
            }
        } else {
            settle();
        }
    }

    /** Shows the part's "finished" text for a moment, then slides it out. */
    private void finishWork(RefreshInternal part) {
        mState = STATE_SETTLING;
        if (part != null) {
            part.onFinish();
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                settle();
            }
        }, FINISH_HOLD);
    }

    private void settle() {
        mState = STATE_SETTLING;
        animateSpinner(0, new Runnable() {
            @Override
            public void run() {
                mState = STATE_IDLE;
            }
        });
    }

    private int partHeight(RefreshInternal part) {
        int height = part.getView().getMeasuredHeight();
        return height > 0 ? height : (int) (60 * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void animateSpinner(final int target, final Runnable end) {
        if (mAnimator != null) {
            ValueAnimator old = mAnimator;
            mAnimator = null;
            old.cancel();
        }
        if (mSpinner == target) {
            if (end != null) {
                end.run();
            }
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofInt(mSpinner, target);
        animator.setDuration(ANIM_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mAnimator == animator) {
                    setSpinner((Integer) animation.getAnimatedValue());
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator != animator) {
                    return; // cancelled or replaced by a newer animation
                }
                mAnimator = null;
                setSpinner(target);
                if (end != null) {
                    end.run();
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }

    /** Moves content, header and footer by the same offset; a part is visible only while it is pulled in. */
    private void setSpinner(int spinner) {
        mSpinner = spinner;
        View content = content();
        if (content != null) {
            content.setTranslationY(spinner);
        }
        if (mHeader != null) {
            showPart(mHeader.getView(), spinner, spinner > 0);
        }
        if (mFooter != null) {
            showPart(mFooter.getView(), spinner, spinner < 0);
        }
    }

    private static void showPart(View view, int spinner, boolean visible) {
        view.setTranslationY(spinner);
        int visibility = visible ? VISIBLE : INVISIBLE;
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
