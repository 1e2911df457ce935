/*
 * Draws a line chart as an Android view, and lets the user select a value by tapping it. setData
 * builds a seven-label Y scale from the values, stores the X labels and values, measures the
 * widest Y label and the selection tip's height, then invalidates. onDraw lays out plotRect from
 * those cached sizes and draws, in order, the dividers, the labels, gradient fills under each
 * unbroken run of points, the gradient polyline, and a dot plus a provider-built tip for the
 * selected value. A tap resolves to a value through findValueAt, which uses the plotRect from the
 * last draw, so hits only work after a draw. Setting animating to true makes onDraw reveal the
 * line a fifth of a segment per frame and reschedule itself every 10 ms.
 */
package cn.selnotia.app.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;

import app.core.util.CollectionUtils;
import app.core.utils.DensityUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;

import cn.selnotia.app.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 曲线图
 */
public class LineChartView extends View {

    /** 分度值 */
    public double minValue, maxValue;
    /** Y轴标题 */
    public String rowTitle = "";

    /** Y轴数据 */
    public List<String> yLabels;
    /** X轴数据 */
    public List<String> xLabels;
    /** 图形数据 */
    public List<? extends ChartValue> chartValues;

    /**
     * Number of leading columns onDraw draws. Each non-animated draw resets it to the X label
     * count, and an animated draw advances it by one after every fifth frame.
     */
    public int animCount = 1;
    /**
     * Set by a caller to start the reveal animation. onDraw clears it on the frame where animCount
     * reaches the X label count.
     */
    public boolean animating = false;
    /** 是否在首次绘制时跳过曲线的绘制 */
    public boolean firstEmpty = false;

    /** Y轴标题颜色 */
    @ColorInt public int rowTextColor;
    /** 图表左右边距 */
    public int rowMargin;
    /** X轴标题颜色 */
    @ColorInt public int columnTextColor;
    /** X轴标题与图表的间距 */
    public int columnMargin;
    /** 数值文字颜色 */
    @ColorInt public int valueTextColor;
    /** 分割线颜色 */
    @ColorInt public int dividerColor;
    /** 曲线点的颜色 */
    @ColorInt public int dotColor;
    /** 曲线渐变起始色值 */
    @ColorInt public int lineGradientStart;
    /** 曲线渐变结束色值 */
    @ColorInt public int lineGradientEnd;
    /** 曲线填充色渐变起始色值 */
    @ColorInt public int shadowGradientStart;
    /** 曲线填充色渐变结束色值 */
    @ColorInt public int shadowGradientEnd;

    /** Y轴标题尺寸 */
    public int rowTextSize;
    /** X轴标题尺寸 */
    public int columnTextSize;
    /** 数值文字大小 */
    public int valueTextSize;

    public TextPaint columnTextPaint;
    public TextPaint rowTextPaint;
    public TextPaint valueTextPaint;
    public Paint dividerPaint;
    /**
     * Has no color of its own; onDraw assigns a diagonal gradient shader before stroking the
     * curve. Round caps and joins keep segment corners and the animated tip rounded.
     */
    public Paint linePaint;
    /**
     * Dashes 16 dp long with 8 dp gaps, used only for the placeholder line of a chart without
     * values.
     */
    public Paint dashedLinePaint;
    public Paint dotPaint;
    public Paint dotStrokePaint;

    /** 选中数值 */
    public ChartValue selectedValue;
    /** 数值视图提供者 */
    public ViewProvider viewProvider;

    /** 图表绘制区域 */
    public RectF plotRect;
    /** 是否显示Y轴坐标标题 */
    public boolean showRowText;
    /** 是否显示X轴坐标标题 */
    public boolean showColumnText;
    /** 是否显示分割线 */
    public boolean showTableDivider;

    /** 缓存行标题最大宽度 */
    public int labelWidth;
    /** 曲线图高度 */
    public float plotHeight;
    /** 曲线图宽度 */
    public float plotWidth;
    /** 点标注数值View的高度 */
    public int tipHeight;
    /** 动画步数 */
    public int animStep;

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so attributes are read and paints are built before
     * the view can draw.
     */
    public LineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr);
    }

    public final void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray array =
                context.obtainStyledAttributes(
                        attrs, R.styleable.Selnotia_LineChartView, defStyleAttr, 0);
        // Each attribute falls back to the given default when absent, except rowTitle, which has
        // no default. When its attribute is missing, getString yields null and replaces the
        // field's empty-string initializer.
        rowTitle = array.getString(R.styleable.Selnotia_LineChartView_selnotia__lcv_row_title);
        rowTextColor = array.getColor(R.styleable.Selnotia_LineChartView_selnotia__lcv_row_text_color, getResources().getColor(R.color.selnotia__gray_2));
        rowTextSize = array.getDimensionPixelSize(R.styleable.Selnotia_LineChartView_selnotia__lcv_row_text_size, DensityUtils.dipToPx(14));
        columnTextColor = array.getColor(R.styleable.Selnotia_LineChartView_selnotia__lcv_column_text_color, getResources().getColor(R.color.selnotia__gray_2));
        columnTextSize = array.getDimensionPixelSize(R.styleable.Selnotia_LineChartView_selnotia__lcv_column_text_size, DensityUtils.dipToPx(14));
        valueTextColor = array.getColor(R.styleable.Selnotia_LineChartView_selnotia__lcv_value_text_color, getResources().getColor(R.color.selnotia__main_black));
        valueTextSize = array.getDimensionPixelSize(R.styleable.Selnotia_LineChartView_selnotia__lcv_value_text_size, DensityUtils.dipToPx(14));
        dividerColor = array.getColor(R.styleable.Selnotia_LineChartView_selnotia__lcv_table_divider_color, getResources().getColor(R.color.selnotia__divider));
        dotColor = array.getColor(R.styleable.Selnotia_LineChartView_selnotia__lcv_dot_color, Color.parseColor("#F8E71C"));
        shadowGradientStart = array.getColor(R.styleable.Selnotia_LineChartView_selnotia__lcv_line_shadow_gradient_start, Color.parseColor("#007AE6C3"));
        shadowGradientEnd = array.getColor(R.styleable.Selnotia_LineChartView_selnotia__lcv_line_shadow_gradient_end, Color.parseColor("#4C17D1C4"));
        lineGradientStart = array.getColor(R.styleable.Selnotia_LineChartView_selnotia__lcv_line_gradient_start, Color.parseColor("#7AE6C3"));
        lineGradientEnd = array.getColor(R.styleable.Selnotia_LineChartView_selnotia__lcv_line_gradient_end, Color.parseColor("#17D1C4"));
        columnMargin = array.getDimensionPixelSize(R.styleable.Selnotia_LineChartView_selnotia__lcv_column_margin, DensityUtils.dipToPx(20));
        rowMargin = array.getDimensionPixelSize(R.styleable.Selnotia_LineChartView_selnotia__lcv_row_margin, DensityUtils.dipToPx(30));
        showRowText = array.getBoolean(R.styleable.Selnotia_LineChartView_selnotia__lcv_show_row_text, true);
        showColumnText = array.getBoolean(R.styleable.Selnotia_LineChartView_selnotia__lcv_show_column_text, true);
        showTableDivider = array.getBoolean(R.styleable.Selnotia_LineChartView_selnotia__lcv_show_table_divider, true);
        // Recycled only after every read, since a recycled TypedArray must not be accessed again.
        array.recycle();

        columnTextPaint = new TextPaint();
        columnTextPaint.setTextSize(columnTextSize);
        columnTextPaint.setAntiAlias(true);
        columnTextPaint.setColor(columnTextColor);

        rowTextPaint = new TextPaint();
        rowTextPaint.setTextSize(rowTextSize);
        rowTextPaint.setAntiAlias(true);
        rowTextPaint.setColor(rowTextColor);

        valueTextPaint = new TextPaint();
        valueTextPaint.setColor(valueTextColor);
        valueTextPaint.setAntiAlias(true);
        valueTextPaint.setTextSize(valueTextSize);

        dividerPaint = new Paint();
        dividerPaint.setStrokeWidth(DensityUtils.dipToPx(1));
        dividerPaint.setAntiAlias(true);
        dividerPaint.setColor(dividerColor);

        linePaint = new Paint();
        linePaint.setStrokeWidth(DensityUtils.dipToPx(3));
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);

        dashedLinePaint = new Paint();
        dashedLinePaint.setStrokeWidth(DensityUtils.dipToPx(3));
        dashedLinePaint.setAntiAlias(true);
        dashedLinePaint.setStyle(Paint.Style.STROKE);
        dashedLinePaint.setPathEffect(new DashPathEffect(new float[] { DensityUtils.dipToPx(16), DensityUtils.dipToPx(8) }, 0));
        dashedLinePaint.setStrokeCap(Paint.Cap.ROUND);

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(dotColor);

        dotStrokePaint = new Paint();
        dotStrokePaint.setStrokeWidth(DensityUtils.dipToPx(1));
        dotStrokePaint.setAntiAlias(true);
        dotStrokePaint.setStyle(Paint.Style.STROKE);
        dotStrokePaint.setColor(Color.WHITE);

        // Being clickable makes View.onTouchEvent return true for ACTION_DOWN. The view then keeps
        // receiving the ACTION_UP that onTouchEvent uses to detect taps.
        setClickable(true);
    }

    /**
     * While set, the curve stays hidden on every non-animated draw; only an animated draw clears
     * the flag.
     */
    public void setFirstEmpty(boolean firstEmpty) {
        this.firstEmpty = firstEmpty;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Draws nothing until the view is laid out with a non-zero size and setData has supplied X
        // labels.
        if (height == 0 || width == 0) {
            return;
        }
        if (CollectionUtils.isEmpty(xLabels)) {
            return;
        }
        float columnTextHeight = getTextHeight(columnTextPaint);
        // Top band above the plot. It holds the selection tip plus 5 dp when setData measured a
        // tip height, otherwise the row title's text height, otherwise nothing.
        float rowTextHeight =
                (tipHeight > 0
                        ? tipHeight + DensityUtils.dipToPx(5)
                        : StringUtils.isNotEmpty(rowTitle) ? getTextHeight(rowTextPaint) : 0);

        // The bottom reserves one X label line plus columnMargin. Each side reserves rowMargin,
        // and the left also reserves labelWidth for the Y labels.
        plotHeight = height - columnTextHeight - rowTextHeight - columnMargin;
        plotWidth = width - labelWidth - rowMargin * 2;
        // Rebuilt on every draw and kept for findValueAt. Example: width 1000, labelWidth 40 and
        // rowMargin 30 give plotWidth 900 and a rect spanning x 70 to 970.
        plotRect = new RectF(rowMargin + labelWidth, rowTextHeight, plotWidth + labelWidth + rowMargin, plotHeight + rowTextHeight);

        int rowSize = yLabels.size();
        int columnSize = xLabels.size();
        // The first X label sits on plotRect.left and the last on plotRect.right, so N labels
        // share N-1 gaps. For example, 900 px with 10 labels gives 100 px per gap.
        float columnCellWidth = plotRect.width() / (columnSize - 1);
        // 空图
        if (CollectionUtils.isEmpty(chartValues)) {
            // 渐变线
            Shader secShader = new LinearGradient(plotRect.left, plotRect.bottom, plotRect.right, plotRect.top,
                    lineGradientStart, lineGradientEnd, Shader.TileMode.CLAMP);
            // With no values, a dashed gradient line across the vertical middle stands in for the
            // curve. It extends 10 px past both sides and is followed by the X labels alone.
            dashedLinePaint.setShader(secShader);
            Path bgLinePath = new Path();
            bgLinePath.moveTo(plotRect.left - 10, plotRect.top + (plotRect.bottom - plotRect.top) / 2F);
            bgLinePath.lineTo(plotRect.right + 10, plotRect.top + (plotRect.bottom - plotRect.top) / 2F);
            canvas.drawPath(bgLinePath, dashedLinePaint);

            if (showColumnText) {
                for (int i = 0; i < columnSize; i++) {
                    String label = getItem(xLabels, i);
                    drawCenteredText(
                            canvas, label, (int) (plotRect.left + columnCellWidth * i),
                            (int) (plotRect.bottom + columnMargin + columnTextHeight/2),
                            columnTextPaint);
                }
            }
            // Returns before the title, dividers and Y labels, so a chart without values shows
            // only the dashed line and the X labels.
            return;
        }
        // 绘制行标题
        if (StringUtils.isNotEmpty(rowTitle)) {
            // drawLeftText takes the vertical center first and the left x second, so the title is
            // vertically centered in the top band and starts at x 0.
            drawLeftText(canvas, rowTitle, (int) (rowTextHeight / 2F), 0, rowTextPaint);
        }
        if (showTableDivider) {
            // 绘制底部底分割线
            canvas.drawLine(
                    plotRect.left,
                    plotRect.bottom,
                    plotRect.right,
                    plotRect.bottom,
                    dividerPaint);
            // 绘制列分隔线
            for (int i = 0; i < columnSize; i++) {
                // One vertical divider per X label, at the same x as that column's data point.
                canvas.drawLine(
                        plotRect.left + columnCellWidth * i,
                        plotRect.top,
                        plotRect.left + columnCellWidth * i,
                        plotRect.bottom,
                        dividerPaint);
            }
        }
        // 绘制列数据
        if (showColumnText) {
            for (int i = 0; i < columnSize; i++) {
                String label = getItem(xLabels, i);
                // 绘制列的文本
                drawCenteredText(
                        canvas, label, (int) (plotRect.left + columnCellWidth * i),
                        (int) (plotRect.bottom + columnMargin + columnTextHeight/2),
                        columnTextPaint);
            }
        }
        // 绘制行数据
        if (showRowText) {
            for (int i = 0; i < rowSize; i++) {
                // Each Y label is parsed back from the string built in setData and placed with the
                // same linear mapping getPoint uses. A truncated label such as 2 (from 2.5)
                // therefore sits at 2, drawn from x 0.
                double valueDouble = Double.valueOf(getItem(yLabels, i));
                float offsetY = (float) (plotRect.height() * (valueDouble - minValue) / (maxValue - minValue));
                drawLeftText(canvas, getItem(yLabels, i), (int)(plotRect.bottom - offsetY), 0, rowTextPaint);
            }
        }

        // 绘制图数据
        if (firstEmpty && !animating) {
            // The curve, fill and selection are skipped while firstEmpty is set and no animation
            // runs.
            return;
        }
        firstEmpty = false;
        if (!animating) {
            // Without animation every column is drawn at once.
            animCount = columnSize;
        }
        // paths collects one polyline per unbroken run of points. points keeps null entries so its
        // indices stay aligned with chartValues for the passes below.
        List<Path> paths = new ArrayList<>();
        Path startLine = new Path();
        List<PointF> points = new ArrayList<>();
        int count = 0;
        PointF endPoint = new PointF();
        for (int i = 0; i < animCount; i++) {
            PointF point = getPoint(i, columnSize, plotRect);
            points.add(point);
            // A missing or null value ends the current run, so gaps in the data split the curve
            // instead of being bridged.
            if (point == null) {
                if (count != 0) {
                    paths.add(startLine);
                    startLine = new Path();
                }
                count = 0;
                continue;
            }
            // While animating, each point's line is extended by animStep fifths toward the next
            // point. These points lie on the straight segment, so only the extension after the
            // last drawn point changes the picture, and endPoint keeps the tip reached.
            if (count == 0) {
                startLine.moveTo(point.x, point.y);
                count++;
                if (animating) {
                    PointF nextPoint = getPoint(i+1, columnSize, plotRect);
                    if (nextPoint != null) {
                        for (int j = 1; j <= animStep; j++) {
                            endPoint = interpolate(point, nextPoint, j, 5);
                            startLine.lineTo(endPoint.x, endPoint.y);
                        }
                    }
                }
            } else {
                startLine.lineTo(point.x, point.y);
                count ++;
                // Same extension as for a run's first point, bounded so no index past the last X
                // label is requested.
                if (animating && (i+1) < columnSize) {
                    PointF nextPoint = getPoint(i+1, columnSize, plotRect);
                    if (nextPoint != null) {
                        for (int j = 1; j <= animStep; j++) {
                            endPoint = interpolate(point, nextPoint, j, 5);
                            startLine.lineTo(endPoint.x, endPoint.y);
                        }
                    }
                }
            }
        }
        // Stores the final run, which no null point closed.
        if (count != 0) {
            paths.add(startLine);
        }


        // A second pass over the same points builds the fill areas; a run needs at least two
        // points to enclose an area.
        List<Path> shadowPaths = new ArrayList<>();
        count = 0;
        PointF lastPoint = null;
        PointF firstPoint = null;
        Path shadowPath = new Path();
        for (int i = 0; i < animCount; i++) {
            PointF point = points.get(i);
            if (point == null) {
                if (count > 1) {
                    // Closes the run down to the bottom under its last point and back under its
                    // first point; filling joins the end to the start implicitly.
                    shadowPath.lineTo(lastPoint.x, plotRect.bottom);
                    if (firstPoint != null) {
                        shadowPath.lineTo(firstPoint.x, plotRect.bottom);
                    } else {
                        shadowPath.lineTo(plotRect.left, plotRect.bottom);
                    }
                    shadowPaths.add(shadowPath);
                    shadowPath = new Path();
                }
                firstPoint = null;
                count = 0;
                continue;
            }
            lastPoint = new PointF(point.x, point.y);
            if (firstPoint == null) {
                firstPoint = new PointF(point.x, point.y);
            }
            if (count == 0) {
                shadowPath.moveTo(point.x, point.y);
            } else {
                shadowPath.lineTo(point.x, point.y);
            }
            count++;
        }
        // During animation the last run's fill follows startLine, including its partial extension,
        // and drops at endPoint's x, so the fill grows together with the line.
        if (count > 1) {
            if (animating) {
                shadowPath.reset();
                shadowPath.addPath(startLine);
                shadowPath.lineTo(endPoint.x, plotRect.bottom);
            } else {
                shadowPath.lineTo(lastPoint.x, plotRect.bottom);
            }
            if (firstPoint != null) {
                shadowPath.lineTo(firstPoint.x, plotRect.bottom);
                shadowPaths.add(shadowPath);
            }
        }

        Paint shadowPaint = new Paint();
        // Vertical gradient from shadowGradientStart at the bottom to shadowGradientEnd at the
        // top. The fills are drawn before the line so the stroke stays on top.
        Shader shader = new LinearGradient(plotRect.left, plotRect.bottom, plotRect.left, plotRect.top,
                shadowGradientStart, shadowGradientEnd, Shader.TileMode.CLAMP);
        shadowPaint.setShader(shader);
        for (Path path : shadowPaths) {
            canvas.drawPath(path, shadowPaint);
        }

        // Frame bookkeeping: animStep runs from 1 to 5 within a column. The frame where animCount
        // reaches the label count clears animating, and the following draw then shows every
        // column.
        if (animating) {
            if (animCount >= columnSize) {
                animating = false;
            }
            // For example, animStep 5 wraps to 0 and animCount grows from 3 to 4, then the
            // increment below makes animStep 1.
            if (animStep >= 5) {
                animStep = 0;
                animCount++;
            }
            animStep++;
            // 实现动画的代码
           ToastUtils.postDelayed(new Runnable() {
               @Override
               public void run() {
                   // Requests the next frame about 10 ms later through ToastUtils.postDelayed. One
                   // more call follows the frame that clears animating, and that call redraws the
                   // complete chart.
                   invalidate();
               }
           }, 10);
        }
        // Diagonal gradient from bottom-left to top-right, created on each draw because plotRect
        // can change between draws.
        Shader lineShader = new LinearGradient(plotRect.left, plotRect.bottom, plotRect.right, plotRect.top,
                lineGradientStart, lineGradientEnd, Shader.TileMode.CLAMP);
        linePaint.setShader(lineShader);
        // 绘制曲线
        for (Path path : paths) {
            canvas.drawPath(path, linePaint);
        }
        for (int i = 0; i < animCount; i++) {
            PointF point = points.get(i);
            if (point == null) {
                continue;
            }
            ChartValue value = getItem(chartValues, i);
            // Selection is matched by reference, so selectedValue must be the same object held in
            // chartValues for its dot and tip to appear.
            if (selectedValue == value) {
                // 绘制圆点
                canvas.drawCircle(point.x, point.y, DensityUtils.dipToPx(4), dotPaint);

                canvas.drawCircle(point.x, point.y, DensityUtils.dipToPx(4), dotStrokePaint);

            }
            // 绘制数值
            if (viewProvider != null && selectedValue == value) {
                if (value != null) {
                    // The tip view is rebuilt on each draw, measured without constraints and laid
                    // out at its own size. It is drawn directly onto this canvas and is never
                    // attached as a child.
                    View view = viewProvider.createView(value);
                    view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                    // 保证标记不超出视图边界
                    float offsetX = 0;
                    // Keeps the tip at least 10 dp inside the view's left and right edges. Example
                    // with offset 30 px, tip width 100 and point.x 20: 20 - 50 = -30 is below 30,
                    // so offsetX becomes 60 and the tip's left edge lands at 30.
                    int offset = DensityUtils.dipToPx(10);
                    if (point.x - view.getWidth() / 2 < offset) {
                        offsetX = offset - (point.x - view.getWidth() / 2);
                    } else if (point.x + view.getWidth() / 2 > getWidth() - offset) {
                        offsetX = getWidth() - offset - (point.x + view.getWidth() / 2);
                    }
                    // Centers the tip above the point with a 5 dp gap; save and restore undo the
                    // translation before the next point is handled.
                    canvas.save();
                    canvas.translate(point.x - view.getWidth() / 2 + offsetX,
                            point.y - view.getHeight() - DensityUtils.dipToPx(5));
                    view.draw(canvas);
                    canvas.restore();
                }
            }
        }
    }

    /**
     * Moves from p1 toward p2 by step/total of the distance on each axis. Example: p1 (0,100), p2
     * (100,50), step 2 of 5 gives dx 20 and dy 10, so x rises to 40 and y falls to 80.
     */
    public final PointF interpolate(PointF p1, PointF p2, int step, int total) {
        float dx = (1.0f * Math.abs(p1.x - p2.x) / total);
        float dy = (1.0f * Math.abs(p1.y - p2.y) / total);
        float cx = Math.min(p1.x, p2.x) == p1.x ? p1.x + dx*step : p1.x - dx*step;
        float cy = Math.min(p1.y, p2.y) == p1.y ? p1.y + dy*step : p1.y - dy*step;
        return new PointF(cx, cy);
    }

    /**
     * Maps a value linearly into rect, with minValue at the bottom and maxValue at the top, and
     * spaces indexes like columnCellWidth. Example: rect left 70, width 900, bottom 500, height
     * 400, scale 0 to 60, value 30 at index 3 of 10 labels gives x 370 and y 300.
     */
    public final PointF getPoint(int index, int columnSize, RectF rect) {
        ChartValue value = getItem(chartValues, index);
        if (value != null) {
            double valueDouble = value.getValue();
            // 计算当前点在Y轴上的偏移量
            float offsetY = (float) (rect.height() * (valueDouble - minValue) / (maxValue - minValue));
            // X轴点的偏移量
            float offsetX = rect.width() / (columnSize - 1);
            PointF point = new PointF();
            point.x = rect.left + (index * offsetX);
            point.y = rect.bottom - offsetY;
            return point;
        }
        return null;
    }

    /**
     * 获取指定位置的数据
     * @param data  数据源
     * @param index 查询的位置
     * @return 指定位置的数据，位置无效时返回null
     */
    public final <T> T getItem(List<T> data, int index) {
        // Because out-of-range indices yield null, the drawing loops treat indices past the data
        // like gaps in it.
        int size = CollectionUtils.size(data);
        if (size == 0) {
            return null;
        }
        return index >= 0 && index < size ? data.get(index) : null;
    }

    /**
     * 绘制居中的文本
     * @param canvas        画布
     * @param text          文本
     * @param cx            中心X轴
     * @param cy            中心Y轴
     * @param paint         画笔
     */
    public final void drawCenteredText(Canvas canvas, String text, int cx, int cy, Paint paint) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Style, alignment and antialiasing are set on the caller's paint and stay set after the
        // call.
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        canvas.drawText(text, cx, baselineOffset(cy, paint), paint);
    }

    /**
     * 绘制左对齐、垂直居中的文本
     * @param canvas        画布
     * @param text          文本
     * @param cx            文本中心的Y坐标
     * @param cy            文本左侧的X坐标
     * @param paint         画笔
     */
    public final void drawLeftText(Canvas canvas, String text, int cx, int cy, Paint paint) {
        // Changes only the alignment, leaving the paint's style and antialiasing as they were.
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(text, cy, baselineOffset(cx, paint), paint);
    }

    /**
     * 文字绘制时基线位置的偏移量
     * @param cy    中心Y轴
     * @param paint 画笔
     * @return      文字绘制的Y轴位置
     */
    public final float baselineOffset(float cy, Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Turns a vertical center into a baseline using the full top-to-bottom font box. Example:
        // top -40 and bottom 10 give an offset of 25 - 10 = 15, so the box spans cy-25 to cy+25.
        float baseLineOffset = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        return cy + baseLineOffset;
    }

    /**
     * 获取文本宽度
     * @param paint 画笔
     * @param text  文本
     * @return      宽度
     */
    public int measureTextWidth(Paint paint, String text) {
        int width = 0;
        if (text != null && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            // Sums each character's width rounded up, so fractional widths add up rather than
            // being dropped; setData uses this for labelWidth.
            paint.getTextWidths(text, widths);

            for(int j = 0; j <len; ++j) {
                width += (int)Math.ceil(widths[j]);
            }
        }
        return width;
    }

    /**
     * 获取文本的高度
     * @param paint 画笔
     * @return      高度
     */
    public float getTextHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Ascent-to-descent height, which leaves out the extra space between top and ascent and
        // between descent and bottom that baselineOffset centers on.
        return fontMetrics.descent - fontMetrics.ascent;
    }

    /**
     * Position of the last ACTION_DOWN; -1 until the first touch. It serves both the tap-distance
     * check and the hit test.
     */
    public float touchDownX = -1, touchDownY = -1;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A touch counts as a tap only if the finger moved at most 5 dp on each axis
                // between down and up. The hit test uses the down position.
                if (Math.abs(event.getX() - touchDownX) <= DensityUtils.dipToPx(5) && Math.abs(event.getY() - touchDownY) <= DensityUtils.dipToPx(5)) {
                    ChartValue value = findValueAt(touchDownX, touchDownY);
                    // Tapping the already selected value, or tapping outside every band, changes
                    // nothing, so a tap never clears the selection.
                    if (value != null && value != selectedValue) {
                        selectedValue = value;
                        invalidate();
                    }
                }
                break;
            default:
                break;
        }
        // Delegates to the standard handling, which returns true for this clickable view so the
        // rest of the gesture keeps arriving.
        return super.onTouchEvent(event);
    }

    /**
     * 查找指定位置的数值
     * @param x 触摸的X轴
     * @param y 触摸的Y轴
     * @return  数值
     */
    public final ChartValue findValueAt(float x, float y) {
        // plotRect is set only by a draw that had X labels, so taps before such a draw find
        // nothing.
        if (plotRect != null) {
            int columnSize = CollectionUtils.size(this.xLabels);
            int valueSize = CollectionUtils.size(chartValues);
            float columnWidth = plotRect.width() / (columnSize - 1);
            // 数值不能大于标题
            if (valueSize <= columnSize) {
                for (int i = 0; i < valueSize; i++) {
                    PointF touchPoint = getPoint(i, columnSize, plotRect);
                    if (touchPoint != null && x < touchPoint.x + columnWidth / 2 && x >= touchPoint.x - columnWidth / 2) {
                        return chartValues.get(i);
                    }
                }
            }
        }
        return null;
    }

    /**
     * 设置数据
     * @param rowData           列标题
     * @param valueList           数值
     * @param selected          选中数值
     * @param viewProvider      选中数值被提供的View
     * @param <T>               数值类型
     */
    public <T extends ChartValue> void setData(List<String> rowData,
                                               List<T> valueList,
                                               T selected,
                                               ViewProvider<T> viewProvider) {
        // Provider and selection are stored even when rowData is empty; in that case the method
        // returns and the previous labels and values remain.
        this.viewProvider = viewProvider;
        this.selectedValue = selected;
        List<String> labels = new ArrayList<>();
        if (CollectionUtils.size(rowData) == 0) {
            return;
        }
        // 分度值
        List<Double> realData = new ArrayList<>();
        // Null values are left out of the scale; they still reach chartValues and are drawn as
        // gaps.
        if (CollectionUtils.isNotEmpty(valueList)) {
            for (T value : valueList) {
                if (value != null) {
                    realData.add(value.getValue());
                }
            }
        }
        if (CollectionUtils.isNotEmpty(realData)) {
            Double maxDouble = Collections.max(realData);
            Double minDouble = Collections.min(realData);
            // The scale spans six equal intervals from the smallest value, which is raised to 0 if
            // negative; the interval becomes 1 when all values are equal. Example: values 12 to 72
            // give interval 10, a scale of 12 to 72 and labels 12, 22 and so on up to 72.
            double interval = (maxDouble - minDouble) / 6;
            interval = interval == 0 ? 1 : interval;
            minValue = minDouble;
            if (minDouble < 0) {
                minValue = 0;
            }
            maxValue = minValue + interval * 6;

            for (int i = 0; i < 7; i++) {
                // Labels truncate toward zero, so an interval of 2.5 from 0 gives 0, 2, 5, 7, 10,
                // 12, 15.
                String value = (int) (minValue + (interval * i)) + "";
                labels.add(value);
            }
        }
        // 保存数据
        this.yLabels = labels;
        this.xLabels = rowData;
        this.chartValues = valueList;
        if (CollectionUtils.size(labels) != 0) {
            // Measures the label with the most characters; with showRowText off, labelWidth is 0
            // and no space is reserved for Y labels.
            String maxSting = "";
            for (String value : labels) {
                if (value.length() > maxSting.length()) {
                    maxSting = value;
                }
            }
            this.labelWidth = showRowText ? measureTextWidth(rowTextPaint, maxSting) : 0;
        }

        if (viewProvider != null && selected != null) {
            // Measures the tip once here so onDraw can reserve tipHeight above the plot; without a
            // selection the previous tipHeight is kept.
            View view = viewProvider.createView(selected);
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            tipHeight = view.getHeight();
        }

        if (CollectionUtils.size(rowData) != 0) {
            invalidate();
        }
    }

    /**
     * Supplies the tip view for the selected value; onDraw calls it each time it draws that point.
     */
    public interface ViewProvider<T> {

        /**
         * 提供选中数值的View
         * @param value 数值
         * @return      View视图
         */
        View createView(T value);
    }

    /**
     * setData and getPoint unbox getValue into a double for the scale and positions, and the chart
     * compares ChartValue instances by reference.
     */
    public interface ChartValue {

        /**
         * 获取显示的数值
         * @return 显示的数值
         */
        Double getValue();
    }

    /**
     * Returns the value passed to setData or chosen by the latest tap.
     */
    public ChartValue getSelectedValue() {
        return selectedValue;
    }
}
