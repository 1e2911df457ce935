/*
 * Draws a horizontal line with evenly spaced node dots and a bitmap handle that is moved between
 * nodes, reporting selected node indexes to an OnSeekBarChangedListener. The constructor must
 * build handleRect in initPaints before updateStyle decodes the handle bitmap, because the bitmap
 * is sized from that rect. onMeasure derives nodeSpacing and nodeRects, the handle-sized box of
 * each node, which drawing, hit testing and snapping all share. A touch either drags the handle
 * and snaps it to the nearest node on release, or jumps to a tapped node, and both moves are
 * animated through setHandleX.
 */
package cn.selnotia.app.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import app.core.utils.DensityUtils;
import app.core.utils.Logger;

import cn.selnotia.app.android.R;

public class NodeSeekBar extends View {

    public int nodeColor;
    public int nodeCount = 6;
    public float lineWidth;
    public float nodeRadius;
    public float handleRadius;
    public int handleImageResId;

    public float touchDownX;
    /**
     * Handle box in view coordinates, one handle diameter square with its top at 0; its left edge
     * is the handle's position on the track.
     */
    public RectF handleRect;

    /**
     * One handle-sized box per node, with its left edge at i * nodeSpacing; null until onMeasure
     * first gets a nonzero spacing.
     */
    public RectF[] nodeRects;

    public Paint linePaint;
    public Paint handlePaint;
    public Bitmap handleBitmap;

    /**
     * Set only when the gesture began on the handle; on release it chooses snapping over
     * tap-to-node.
     */
    public boolean dragging;
    public boolean dragStarted;
    public float minWidthStep;
    public float nodeSpacing;

    /**
     * 用于记录下 handle 的位置，在 onMeasure 完成前使用
     */
    public int pendingPosition;
    public OnSeekBarChangedListener listener;
    /**
     * Handle left edge at the start of a drag or an animation; both add their offset to it.
     */
    public float dragOriginX;

    public NodeSeekBar(Context context) {
        this(context, null);
    }

    public NodeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NodeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SelnotiaNodeSeekBar, defStyleAttr, 0);
        nodeColor = ta.getColor(R.styleable.SelnotiaNodeSeekBar_selnotia__nsb_node_color, Color.parseColor("#CFD4DC"));
        nodeCount = ta.getInt(R.styleable.SelnotiaNodeSeekBar_selnotia__nsb_node_count, 2);
        lineWidth = ta.getDimension(R.styleable.SelnotiaNodeSeekBar_selnotia__nsb_line_width, DensityUtils.dpToPx(1.0F));
        nodeRadius = ta.getDimension(R.styleable.SelnotiaNodeSeekBar_selnotia__nsb_node_radius, DensityUtils.dpToPx(3.0F));
        handleRadius = ta.getDimension(R.styleable.SelnotiaNodeSeekBar_selnotia__nsb_handle_radius, DensityUtils.dpToPx(10.0F));
        handleImageResId = ta.getResourceId(R.styleable.SelnotiaNodeSeekBar_selnotia__nsb_handle_image, 0);
        ta.recycle();

        if (handleRadius <= 0 || lineWidth <= 0 || nodeRadius <= 0) {
            throw new IllegalArgumentException("no node ,no line and no handle to show.");
        }

        initPaints(context);

        updateStyle(nodeColor, handleImageResId);

    }

    public final void initPaints(Context context) {
        // onMeasure divides by nodeCount - 1, so fewer than two nodes are rejected.
        if (nodeCount < 2) {
            throw new IllegalArgumentException("key point must not be less than 2");
        }

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(nodeColor);
        linePaint.setStrokeWidth(lineWidth);

        // The wrap-content width uses the handle diameter per gap between nodes.
        minWidthStep = handleRadius * 2;

        handlePaint = new Paint();
        handlePaint.setAntiAlias(true);
        handlePaint.setColor(handleImageResId);

        handleRect = new RectF();
        handleRect.set(0, 0, handleRadius * 2, handleRadius * 2);

    }

    public void updateStyle(@ColorInt int nodeColor, @DrawableRes int handleImageResId) {
        this.nodeColor = nodeColor;
        this.handleImageResId = handleImageResId;
        handleBitmap = getHandelBitmap();

        if (linePaint != null) {
            linePaint.setColor(nodeColor);
        }
        invalidate();
    }

    private Bitmap getHandelBitmap() {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), handleImageResId, options);

            // Integer ratio of image width to handle diameter, e.g. a 120 px image for a 40 px
            // handle gives 3, which shrinks the decoded image toward handle size.
            int inSampleSize = (int) (options.outWidth / handleRect.width());
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inSampleSize = inSampleSize;
            return BitmapFactory.decodeResource(getResources(), handleImageResId, options);
        } catch (Exception e) {
            Logger.log("exception", e);
        }
        return null;
    }

    public final boolean isTouchOnHandle(float xTouch, float yTouch) {
        return handleRect.contains(xTouch, yTouch);
    }


    public final void drawTrack(Canvas canvas) {
        // Line and dots sit at y = handleRadius, the vertical centre of the handle box, so node i
        // is centred in nodeRects[i] and the handle covers its dot when placed there.
        canvas.drawLine(handleRadius, handleRadius, getMeasuredWidth() - handleRadius, handleRadius, linePaint);
        for (int i = 0; i < nodeCount; i++) {
            canvas.drawCircle(i * nodeSpacing + handleRadius, handleRadius, nodeRadius, linePaint);
        }

        drawHandle(canvas);

    }

    public final void drawHandle(Canvas canvas) {
        // Applies, once, a position stored by setHandlePosition before measuring; index 0 needs
        // nothing because handleRect starts on the first node.
        if (pendingPosition > 0 && pendingPosition < nodeRects.length) {
            handleRect.set(nodeRects[pendingPosition]);
            pendingPosition = -1;
        }
        if (handleBitmap == null) {
            return;
        }

        canvas.drawBitmap(handleBitmap, handleRect.left, handleRect.top, null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTrack(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Despite the names, widthSize and heightSize hold the measure modes.
        int widthSize = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getMode(heightMeasureSpec);

        int widthVal = MeasureSpec.getSize(widthMeasureSpec);
        int heightVal = MeasureSpec.getSize(heightMeasureSpec);

        if (widthSize != MeasureSpec.EXACTLY) {
            // For example, 6 nodes and a 10dp handle radius give a width of 120dp.
            widthVal = (int) Math.ceil((nodeCount - 1) * minWidthStep + handleRadius * 2);
        }

        if (heightSize != MeasureSpec.EXACTLY) {
            heightVal = (int) handleRadius * 2;
        }

        // The first and last node boxes touch the view edges, e.g. width 320 px, radius 20 px and
        // 5 nodes give (320 - 40) / 4 = 70 px.
        nodeSpacing = (widthVal - handleRadius * 2) / (nodeCount - 1);

        // Node boxes are built once; later measures update nodeSpacing but keep these boxes.
        if (nodeSpacing != 0 && nodeRects == null) {

            // Spacing under one handle diameter would make neighbouring node boxes overlap, so it
            // fails with an exception.
            if (nodeSpacing < handleRadius * 2) {
                throw new RuntimeException("the width is too small to show, i crash you, hahaha.");
            }

            nodeRects = new RectF[nodeCount];
            for (int i = 0; i < nodeCount; i++) {
                nodeRects[i] = new RectF(i * nodeSpacing, 0,
                        i * nodeSpacing + handleRadius * 2, handleRadius * 2);
            }
        }
        setMeasuredDimension(widthVal, heightVal);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.touchDownX = event.getX();
                this.dragging = isTouchOnHandle(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:

                if (!dragStarted) {
                    dragStarted = true;
                    // The origin is read once per gesture; dragStarted is cleared on UP and CANCEL
                    // so the next gesture reads it again.
                    dragOriginX = handleRect.left;
                }

                if (dragging) {
                    // The handle keeps its offset from the finger, moving by the distance
                    // travelled since ACTION_DOWN.
                    this.setHandleX(dragOriginX + (event.getX() - this.touchDownX));
                }

                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    moveToTappedNode(event);
                } else {
                    snapToNearestNode();
                    this.dragging = false;
                }

                dragStarted = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    snapToNearestNode();
                    this.dragging = false;
                }

                dragStarted = false;
                break;
        }

        // Consuming every event keeps the gesture's later MOVE and UP events coming to this view.
        return true;
    }

    public final int findNodeAt(float x, float y) {
        for (int i = 0; i < nodeCount; i++) {
            if (nodeRects[i].contains(x, y)) {
                return i;
            }
        }

        return -1;
    }

    public final void setHandleX(float x) {

        // Positions outside 0 to width minus one diameter are dropped, not clamped, so the handle
        // keeps its last valid place.
        if (x < 0) return;

        if (x > getWidth() - handleRadius * 2) return;


        handleRect.set(x, 0, x + handleRadius * 2, handleRadius * 2);
        invalidate();
    }


    public final void snapToNearestNode() {
        // Picks the first node to the right of the handle, then compares against the midpoint from
        // the previous node, e.g. spacing 100 and left 130: node 2 is first to the right, the
        // midpoint is 150, so the handle goes to node 1.
        for (int i = 0; i < nodeCount; i++) {
            float left = handleRect.left;
            // handleRect.left is never negative, so a match needs i of at least 1 and i - 1 stays
            // a valid index.
            if (left < nodeRects[i].left) {
                float handler0 = (i - 1) * nodeSpacing + nodeSpacing / 2;
                int position;

                if (left > handler0) {
                    animateHandleTo(nodeRects[i]);
                    position = i;
                } else {

                    animateHandleTo(nodeRects[i - 1]);
                    position = i - 1;
                }

                if (listener != null) {
                    listener.onPositionChanged(position);
                }

                return;
            }
        }
    }

    public final void moveToTappedNode(MotionEvent event) {
        float xTouch = event.getX();
        float yTouch = event.getY();
        int position = findNodeAt(xTouch, yTouch);
        if (position == -1) return;

        animateHandleTo(nodeRects[position]);

        if (listener != null) {
            listener.onPositionChanged(position);
        }

        invalidate();
    }

    public final void animateHandleTo(RectF rect) {
        dragOriginX = handleRect.left;
        final float deltaX = rect.left - dragOriginX;

        Animation anim = new Animation() {

            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                NodeSeekBar.this.setHandleX(dragOriginX + interpolatedTime * deltaX);
            }
        };

        // duration grows with the distance, capped at 500 ms
        long duration = (long) Math.min(500, Math.abs(deltaX));

        // A 70 px move lasts 70 ms; any move of 500 px or more lasts 500 ms.
        anim.setDuration(duration);
        this.startAnimation(anim);
    }

    public void setHandlePosition(int position) {
        // Before measuring there are no node boxes, so the index is only stored for drawHandle to
        // apply.
        if (handleRect == null
                || nodeRects == null) {

            // 记录位置，等后期初始化完成之后再使用
            pendingPosition = position;

            // Only this branch calls the listener; the measured branch below moves the handle
            // silently and ignores out-of-range indices.
            if (listener != null) {
                listener.onPositionChanged(position);
            }

            return;
        }

        if (position >= 0 && position < nodeRects.length) {
            handleRect.set(nodeRects[position]);
            invalidate();
        }
    }

    public void setOnSeekBarChangedListener(OnSeekBarChangedListener listener) {
        this.listener = listener;
    }

    public interface OnSeekBarChangedListener {
        void onPositionChanged(int position);
    }
}
