package com.welnovik.app.utils;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * Quadratic Bezier path from the start point to the end point through one control point:
 * (1-t)^2 * start + 2t(1-t) * control + t^2 * end.
 */
public class BezierTypeEvaluator implements TypeEvaluator<PointF> {
    private final PointF controlPoint;

    public BezierTypeEvaluator(PointF controlPoint) {
        this.controlPoint = controlPoint;
    }

    @Override
    public PointF evaluate(float t, PointF startValue, PointF endValue) {
        float u = 1 - t;
        float x = u * u * startValue.x + 2 * t * u * controlPoint.x + t * t * endValue.x;
        float y = u * u * startValue.y + 2 * t * u * controlPoint.y + t * t * endValue.y;
        return new PointF(x, y);
    }
}
