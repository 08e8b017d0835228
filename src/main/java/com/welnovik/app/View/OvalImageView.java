/*
 * On each draw it rebuilds an oval path from the current size and padding, clips the canvas to it,
 * lets the image view draw, then restores the canvas.
 */
package com.welnovik.app.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView whose content is clipped to the oval inside its padding (a circle when square).
 */
public class OvalImageView extends AppCompatImageView {

    /**
     * Allocated once and reused on every draw, so onDraw creates no new objects.
     */
    private final Path clipPath = new Path();
    private final RectF clipRect = new RectF();

    public OvalImageView(Context context) {
        super(context);
    }

    public OvalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OvalImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipRect.set(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // Clears the oval from the last draw; without this each frame would add another shape to
        // the path.
        clipPath.reset();
        clipPath.addOval(clipRect, Path.Direction.CW);
        // Restoring to this count drops the clip once drawing is done, so it does not carry into
        // later drawing.
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
