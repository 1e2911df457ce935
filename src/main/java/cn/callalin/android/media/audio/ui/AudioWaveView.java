/*
 * Draws volume samples as a connected line across the view's width, split into 60 equal steps.
 * setVoices copies the samples, pads them up to 61 entries and asks for a redraw.
 */
package cn.callalin.android.media.audio.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.core.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class AudioWaveView extends View {

    public Paint paint = new Paint();
    public List<Integer> voices = new ArrayList<>();

    public AudioWaveView(Context context) {
        super(context);
    }

    public AudioWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (CollectionUtils.isEmpty(voices)) {
            return;
        }
        // Integer division, e.g. a width of 600 gives 10 pixels per step.
        int width = getMeasuredWidth() / 60;
        int midW = getMeasuredHeight() / 2;
        canvas.drawColor(Color.WHITE);
        paint.setColor(Color.parseColor("#3cbbff"));
        paint.setStrokeWidth(2);

        // Y is a fixed vertical offset applied to every line
        int start = 0, stopY, startY, Y = 150;
        for (int i = 0; i < voices.size() - 1; i++) {
            // A sample maps to midW minus a twelfth of it, clamped at 0, e.g. midW 200 and 1200
            // give 100, drawn at 250 with the offset.
            stopY = (midW - voices.get(i) / 12) > 0 ? midW - voices.get(i) / 12 : 0;
            startY = (midW - voices.get(i + 1) / 12) > 0 ? midW - voices.get(i + 1) / 12 : 0;
            // start += width is evaluated as an argument, so each line runs from the old x to the
            // new one and the next line begins where it ended.
            canvas.drawLine(start, stopY + Y, start += width, startY + Y, paint);
        }
    }

    public void setVoice(int volume) {
        invalidate();
    }

    public void setVoices(List<Integer> volumes) {
        voices = new ArrayList<>();
        voices.addAll(volumes);
        List<Integer> newVoices = new ArrayList<>();
        // Nothing is added when volumes already has 61 or more entries; padding uses half the
        // measured height, which is 0 before layout.
        for (int i = 0; i < 61 - volumes.size(); i++) {
            newVoices.add(getMeasuredHeight() / 2);
        }
        voices.addAll(newVoices);
        invalidate();
    }

}
