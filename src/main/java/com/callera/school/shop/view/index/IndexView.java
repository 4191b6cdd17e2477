package com.callera.school.shop.view.index;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.callera.school.shop.R;

/**
 * 字母索引条: draws A to Z in equal cells from top to bottom. Touching or sliding over it reports
 * each newly touched letter to the OnIndexChangedListener and shows it in the tip TextView,
 * which is hidden again when the finger leaves.
 */
public class IndexView extends View {

    /**
     * Array order is the drawing order from the top; cell i holds LETTERS[i].
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int textColor;
    private int selectedColor;
    private int pressedBackground;

    /**
     * Index of the touched letter, -1 while not touched.
     */
    private int selectedIndex = -1;

    private OnIndexChangedListener listener;
    private TextView tipTv;

    public IndexView(Context context) {
        this(context, null);
    }

    public IndexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        textColor = getResources().getColor(R.color.view_index_text_color);
        selectedColor = getResources().getColor(R.color.view_index_selected_color);
        pressedBackground = getResources().getColor(R.color.view_index_pressed_background);
        paint.setTextSize(getResources().getDimension(R.dimen.view_index_text_size));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnChangedListener(OnIndexChangedListener listener) {
        this.listener = listener;
    }

    /**
     * The view that shows the touched letter large, usually centred over the list; it is hidden
     * here until the bar is touched.
     */
    public void setTipTv(TextView tipTv) {
        this.tipTv = tipTv;
        if (tipTv != null) {
            tipTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wide enough for the widest letter plus padding when the width is not fixed.
        int padding = getResources().getDimensionPixelSize(R.dimen.view_index_padding);
        // With W measuring 23.4 px, a padding of 8 and no view padding, the width is 24 + 16 = 40.
        int desiredWidth = (int) Math.ceil(paint.measureText("W")) + padding * 2
                + getPaddingLeft() + getPaddingRight();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // One line height per letter: descent 8 and ascent -30 give 38 px, and 26 letters give 988
        // px plus padding.
        int desiredHeight = (int) Math.ceil((metrics.descent - metrics.ascent) * LETTERS.length)
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The whole view is tinted while a finger is down.
        if (selectedIndex != -1) {
            canvas.drawColor(pressedBackground);
        }

        float cellHeight = getCellHeight();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        // With ascent -30 and descent 8 the offset is 19 - 8 = 11. A baseline 11 px under the cell
        // centre puts the glyph box 19 px above and 19 px below it.
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Moves the baseline so each letter is centred in its cell.
        float baselineOffset = (metrics.descent - metrics.ascent) / 2f - metrics.descent;

        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == selectedIndex ? selectedColor : textColor);
            paint.setFakeBoldText(i == selectedIndex);
            float centerY = getPaddingTop() + cellHeight * i + cellHeight / 2f;
            canvas.drawText(LETTERS[i], centerX, centerY + baselineOffset, paint);
        }
    }

    private float getCellHeight() {
        // The cells share the inner height evenly, whatever onMeasure asked for: 520 px with no
        // padding gives 20 px per letter.
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the slide.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
                // Touches above or below the letters stick to the first or last one.
                int index = (int) ((event.getY() - getPaddingTop()) / getCellHeight());
                // Example: y 130, top padding 10 and cell 20 give 6, the letter G. A y of 1000
                // gives 49, which is held to 25, Z. Truncation also turns -0.5 into 0.
                index = Math.max(0, Math.min(LETTERS.length - 1, index));
                // Only a change of letter updates the tip, calls the listener and redraws, so
                // sliding inside one cell reports nothing new.
                if (index != selectedIndex) {
                    selectedIndex = index;
                    String letter = LETTERS[index];
                    if (tipTv != null) {
                        tipTv.setText(letter);
                        tipTv.setVisibility(View.VISIBLE);
                    }
                    if (listener != null) {
                        listener.onIndexChanged(letter);
                    }
                    invalidate();
                }
                // Consuming the down is what makes the later move and up events come here.
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release tells the listener nothing; it only hides the tip and clears the
                // highlight.
                selectedIndex = -1;
                if (tipTv != null) {
                    tipTv.setVisibility(View.GONE);
                }
                invalidate();
                return true;

            default:
                return super.onTouchEvent(event);
        }
    }
}
