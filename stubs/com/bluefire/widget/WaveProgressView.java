// Local stand-in for WaveProgressView (stubs/): a view filled with a wave up to its progress (0..100).
package com.bluefire.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public WaveProgressView(Context c) { this(c, null); }

    public WaveProgressView(Context c, AttributeSet a) {
        super(c, a);
        paint.setColor(0xFF2196F3);
    }

    public int getProgress() { return progress; }

    public void setProgress(int p) {
        progress = Math.max(0, Math.min(100, p));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), y = h * (100 - progress) / 100f, amp = progress % 100 == 0 ? 0 : h / 25;
        Path wave = new Path();
        wave.moveTo(0, y);
        for (int i = 0; i < 4; i++) wave.quadTo(w * (2 * i + 1) / 8, y + (i % 2 == 0 ? -amp : amp), w * (i + 1) / 4, y);
        wave.lineTo(w, h);
        wave.lineTo(0, h);
        wave.close();
        canvas.drawPath(wave, paint);
    }
}
