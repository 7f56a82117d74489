/*
 * onDraw draws the view entirely from mProgress, which setProgress clamps to 0-100 before asking
 * for a redraw. The ring fits the largest centred square of the view. One stroke paint serves both
 * track and arc by changing colour between the two draws. The arc takes the text paint's
 * baseColor.
 */
package com.sollanor.celektron.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.sollanor.celektron.R;

/**
 * Progress ring: a grey track, an arc from the top clockwise for the progress (0-100) and the
 * percentage in the middle.
 */
public class CircleProgressbar extends View {

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private int mProgress;

    public CircleProgressbar(Context context) {
        this(context, null);
    }

    public CircleProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRingPaint.setStyle(Paint.Style.STROKE);
        // A 4 dp stroke, converted to pixels.
        mRingPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        mTextPaint.setColor(ContextCompat.getColor(context, R.color.baseColor));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        // For example, 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the path, so an inset of half its width keeps the ring's outer
        // edge inside the view.
        float inset = mRingPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        mBounds.set(inset, inset, size - inset, size - inset);
        // Centres the square. A 300×200 view gives size 200 and shifts it 50 px right.
        mBounds.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
        mRingPaint.setColor(0xFFE0E0E0);
        canvas.drawOval(mBounds, mRingPaint);
        mRingPaint.setColor(mTextPaint.getColor());
        // -90° starts at twelve o'clock. The float divisor keeps the sweep exact, so 75 gives
        // 270°.
        canvas.drawArc(mBounds, -90, mProgress * 360 / 100f, false, mRingPaint);
        mTextPaint.setTextSize(size / 5);
        // ascent is negative, so subtracting half of ascent+descent centres the glyphs vertically
        // on the ring's centre.
        canvas.drawText(mProgress + "%", mBounds.centerX(),
                mBounds.centerY() - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
    }
}
