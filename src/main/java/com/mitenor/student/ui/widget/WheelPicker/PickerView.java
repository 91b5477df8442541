/*
 * Draws a vertical wheel picker: the selected string sits at the center with one neighbour above
 * and one below, each sized and faded by its distance from the center. The selected index stays
 * fixed and the backing list is rotated instead. Dragging adds to a pixel offset, and each time
 * that offset passes half an item spacing the list rotates by one entry and the offset is pulled
 * back. On release a Timer posts ticks to a main-thread Handler, which eases the offset to zero
 * and then reports the centered string to the listener. Nothing is drawn until onMeasure has
 * derived the text sizes from the view height.
 */
package com.mitenor.student.ui.widget.WheelPicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mitenor.student.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 类说明：滚轮选择器
 */
public class PickerView extends View {
    public static final String TAG = "PickerView";

    /**
     * Pixels the offset moves toward zero on each settle tick; with the 10 ms tick period that is
     * roughly 200 px per second.
     */
    public static final float SPEED = 2; // 滚动偏移像素值

    /**
     * Multiplied by minTextSize to give the distance between adjacent items; at a view height of
     * 700 px that is 5.8 * 25 = 145 px.
     */
    public static final float MARGIN_ALPHA = 5.8f; // 相邻文字间距系数

    private Context context;

    private float maxTextSize = 40; // 最大文字
    private float minTextSize = 10; // 最小文字

    private float maxAlpha = 255; // 最大透明度
    private float minAlpha = 120; // 最小透明度

    /**
     * Index into items of the centered entry; dragging reorders the list rather than changing this
     * value.
     */
    private int selectedIndex;

    private Paint textPaint;
    private Paint linePaint;

    private int viewWidth; // 宽度
    private int viewHeight; // 高度

    private int textColor = 0x333333; // 滚轮文字颜色
    /**
     * Half the gap between the two divider lines, measured from the vertical center.
     */
    private float dividerOffset; // 上下两条线的偏移量

    private float lastTouchY; // 最后一次触摸屏幕的Y坐标
    /**
     * Positive while the content is dragged down; each move event that pushes it past half a
     * spacing rotates the list and shifts it back by one spacing.
     */
    private float scrollOffset = 0; // 滚动的y轴偏移值
    private Timer timer; // 定时器

    /**
     * Holds the same list passed to setData, not a copy, so rotations reorder the caller's list.
     */
    private ArrayList<String> items; // 滚轮选择
    private OnSelectListener listener;
    private ScrollTask scrollTask;
    /**
     * Set by onMeasure; onDraw does nothing until the sizes derived from the measured height
     * exist.
     */
    private boolean ready = false;


    public PickerView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    private void notifySelected() {
        if (listener != null) {
            // Reads the entry at the fixed selected index, which the rotations have brought to the
            // center.
            listener.onSelected(items.get(selectedIndex));
        }
    }

    public interface OnSelectListener {
        void onSelected(String selectedText);
    }

    public void setData(ArrayList<String> items) {
        this.items = items;
        // Centers the wheel on the middle entry, e.g. index 3 of 7 items or index 2 of 4; an empty
        // list gives 0, and drawing checks bounds.
        selectedIndex = items.size() / 2;
        invalidate();
    }

    public void setSelected(int selected) {
        selectedIndex = selected;
        // Rotates the list so the chosen entry lands at size / 2, moving the index along with it.
        // With 7 items and selected 5, distance is 3 - 5 = -2: two first-to-end rotations move
        // that entry to index 3 and selectedIndex becomes 3.
        int distance = items.size() / 2 - selectedIndex;
        if (distance < 0) {
            for (int i = 0; i < -distance; i++) {
                moveFirstToEnd();
                selectedIndex--;
            }
        } else if (distance > 0) {
            for (int i = 0; i < distance; i++) {
                moveLastToFront();
                selectedIndex++;
            }
        }
        invalidate();
    }

    /**
     * Selects the first entry equal to the given string; does nothing if none matches.
     */
    public void setSelected(String selected) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(selected)) {
                this.setSelected(i);
                return;
            }
        }
    }

    private void moveFirstToEnd() {
        String first = items.get(0);
        items.remove(0);
        items.add(first);
    }

    private void moveLastToFront() {
        String last = items.get(items.size() - 1);
        items.remove(items.size() - 1);
        items.add(0, last);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // 按照View的高度计算字体大小
        maxTextSize = viewHeight / 7f;
        minTextSize = maxTextSize / 4f;
        ready = true;
        invalidate();
    }

    /**
     * Created without a Looper argument, so handleMessage runs on the thread that built the view,
     * letting ticks from the timer thread change the offset and invalidate.
     */
    Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Once the offset is within SPEED of zero it snaps to zero, stops the task and
            // notifies; only a tick that still finds a live task sends the notification. Example:
            // an offset of 7 becomes 5, 3, 1, then 0.
            if (Math.abs(scrollOffset) < SPEED) {
                scrollOffset = 0;
                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;
                    notifySelected();
                }
            } else {
                scrollOffset -= scrollOffset / Math.abs(scrollOffset) * SPEED;
            }
            invalidate();
        }
    };

    private void init() {
        timer = new Timer();
        items = new ArrayList<String>();
        // 初始化中间文字画笔
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(textColor);

        // 初始化上下线画笔
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(context.getResources().getColor(R.color.shape_circle_stroke));

        dividerOffset = context.getResources().getDimension(R.dimen.px_45);
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        super.onDraw(canvas);
        if (!ready) {
            return;
        }
        drawItems(canvas);
    }

    private void drawItems(Canvas canvas) {
        // The center item uses a quarter of the height as its falloff, so an offset of 0 gives
        // scale 1 (full size, opaque) and a drag of height/4 or more shrinks it to the minimum
        // size and alpha.
        float scale = computeScale(viewHeight / 4f, scrollOffset);
        float size = (maxTextSize - minTextSize) * scale + minTextSize;
        textPaint.setTextSize(size);
        textPaint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));

        // text居中绘制，注意baseline的计算才能达到居中，y值是text中心坐标
        float x = (float) (viewWidth / 2.0);
        float y = (float) (viewHeight / 2.0 + scrollOffset);
        Paint.FontMetricsInt fmi = textPaint.getFontMetricsInt();
        // Shifts the baseline by the midpoint of the font's top and bottom so the glyph box is
        // centered on y.
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        if (selectedIndex >= 0 && selectedIndex < items.size()) {
            canvas.drawText(items.get(selectedIndex), x, baseline, textPaint);
        }
        // 绘制上方data
        drawItemAt(canvas, 1, -1);
        // 绘制下方data
        drawItemAt(canvas, 1, 1);

        // 绘制分隔线
        drawDividers(canvas);
    }

    // 根据在滚轮中所处位置计算透明度和字体大小
    private void drawItemAt(Canvas canvas, int distance, int position) {
        // Distance of the neighbour from the center: one spacing, reduced as the drag moves it
        // toward the middle. At height 700 and offset 0: d = 145, scale = 1 - (145 / 233.3)^2 ≈
        // 0.614, size ≈ 71 px, alpha 202, drawn at y = 350 ± 116 because of the 0.8 factor.
        float d = MARGIN_ALPHA * minTextSize * distance + position * scrollOffset;
        float scale = computeScale(viewHeight / 3f, d);
        float size = (maxTextSize - minTextSize) * scale + minTextSize;
        textPaint.setTextSize(size);
        textPaint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));

        float y = (float) (viewHeight / 2.0 + d * 0.8 * position);
        Paint.FontMetricsInt fmi = textPaint.getFontMetricsInt();
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        // Position -1 draws the entry above and +1 the entry below; an index off either end draws
        // nothing.
        int index = selectedIndex + distance * position;
        if (index >= 0 && index < items.size()) {
            canvas.drawText(items.get(index), (float) (viewWidth / 2.0), baseline, textPaint);
        }
    }

    // 绘制分隔线
    private void drawDividers(Canvas canvas) {
        float y = (float) (viewHeight / 2.0);

        canvas.drawLine(0, y + dividerOffset, viewWidth, y + dividerOffset, linePaint);
        canvas.drawLine(0, y - dividerOffset, viewWidth, y - dividerOffset, linePaint);
    }

    // 计算某个位置的缩放率
    private float computeScale(float denominator, float numerator) {
        // Inverted parabola clamped at zero: 1 at the center, 0 at or beyond the denominator
        // distance.
        float ret = (float) (1 - Math.pow((numerator / denominator), 2));
        return ret < 0 ? 0 : ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handleActionDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                handleActionMove(event);
                break;
            case MotionEvent.ACTION_UP:
                handleActionUp(event);
                break;
            default:
                break;
        }
        // Always consumes the event so that move and up events keep arriving after the down.
        return true;
    }

    private void handleActionDown(MotionEvent event) {
        // A touch during a settle stops the animation without notifying and leaves the offset
        // where the finger caught it.
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        lastTouchY = event.getY();
    }

    private void handleActionMove(MotionEvent event) {
        scrollOffset += event.getY() - lastTouchY;
        // Past half a spacing the next entry takes the center, and dragging down brings the last
        // entry to the front. With a spacing of 145, an offset of 80 becomes 80 - 145 = -65. At
        // most one rotation happens per move event.
        if (scrollOffset > minTextSize * MARGIN_ALPHA / 2) {
            moveLastToFront();
            scrollOffset -= minTextSize * MARGIN_ALPHA;
        } else if (scrollOffset < -minTextSize * MARGIN_ALPHA / 2) {
            moveFirstToEnd();
            scrollOffset += minTextSize * MARGIN_ALPHA;
        }
        lastTouchY = event.getY();
        invalidate();
    }

    private void handleActionUp(MotionEvent event) {
        // A release with no remaining offset ends here, so no settle runs and the listener is not
        // called.
        if (Math.abs(scrollOffset) < 0.0001) {
            scrollOffset = 0;
            return;
        }
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        scrollTask = new ScrollTask(scrollHandler);
        // onDetachedFromWindow discards the timer, so a view that is attached again gets a new one
        // here.
        if (timer == null) {
            timer = new Timer();
        }
        // Fires at once and then about every 10 ms; each run only posts to the handler, which does
        // the work on the UI thread.
        timer.schedule(scrollTask, 0, 10);
    }

    /**
     * Holds no scroll state; it exists so the current tick source can be cancelled through
     * scrollTask.
     */
    class ScrollTask extends TimerTask {
        Handler handler;

        public ScrollTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            handler.sendMessage(handler.obtainMessage());
        }

    }

    /**
     * Index into the list as it is now ordered, which setSelected and dragging rotate away from
     * the order given to setData.
     */
    public int getCurrentSelected() {
        return selectedIndex;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling both stops further ticks from reaching the handler once the view has left the
        // window.
        super.onDetachedFromWindow();
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

}
