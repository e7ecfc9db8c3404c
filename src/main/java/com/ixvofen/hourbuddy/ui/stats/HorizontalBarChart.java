/*
 * Draws a single rounded bar whose width is a percentage of the view's measured width. onMeasure
 * and setPercent both recompute the bar's right edge from the stored percent, so the percent can
 * be set before or after layout, and onDraw just paints that rectangle.
 */
package com.ixvofen.hourbuddy.ui.stats;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ixvofen.hourbuddy.Functions;
import com.ixvofen.hourbuddy.R;

public class HorizontalBarChart extends View {

    Paint paintBlink,paint;
    Context context;
    float percent=0f;

    RectF rect,rectFull;
    int corners,color,width;
    public HorizontalBarChart(Context context) {
        super(context);
        this.context=context;
        init(null);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init(attrs);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        init(attrs);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context=context;
        init(attrs);
    }

    private void init(AttributeSet attrs){
        // The default radius of 8dp is converted to pixels here, while setCornerRadius takes
        // pixels as given.
        corners= (int) Functions.convertDpToPixel(8,context);
        color= ContextCompat.getColor(context, R.color.colorPrimaryLight);
        rect = new RectF();
        rectFull = new RectF();
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setColor(color);

        paintBlink = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintBlink.setAntiAlias(true);
        paintBlink.setColor(color);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        rect.left = 0;
        rect.top = 0;
        rect.bottom = getMeasuredHeight();
        rectFull.left = 0;
        rectFull.top = 0;
        rectFull.bottom = getMeasuredHeight();
        rectFull.right = getMeasuredWidth();

        width=getMeasuredWidth();
        // Percent is on a 0 to 100 scale: at 400px wide and 25 percent, the right edge is 100.
        rect.right = (int) ((getMeasuredWidth() *percent /100f));

        invalidate();
    }
    /**
     * The new radius takes effect on the next draw, because this does not invalidate the view.
     */
    public void setCornerRadius(int corners){
        this.corners=corners;
    }
    public void setColor(int color){
        this.color=color;
        paint.setColor(color);
        paintBlink.setColor(color);
    }
    public void setPercent(float percent){
        this.percent=percent;
        // Before the first measure, width is still 0 and so is the edge, and onMeasure later
        // recomputes it from the stored percent.
        rect.right = (int) ((width *percent /100f));
        // postInvalidate allows this to be called from a thread other than the UI thread.
        postInvalidate();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //Main Bar
        canvas.drawRoundRect(rect, corners, corners, paint);
    }
}
