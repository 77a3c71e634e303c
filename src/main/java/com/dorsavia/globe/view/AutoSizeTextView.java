package com.dorsavia.globe.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that shrinks its text size until the whole text fits on one line of the content width.
 * It only ever shrinks the size and never grows it back for shorter text.
 */
public class AutoSizeTextView extends AppCompatTextView {

    public AutoSizeTextView(Context context) {
        super(context);
        init();
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

        // Calculate the values needed to perform proper scaling
        ViewTreeObserver vto = getViewTreeObserver();
        // Runs after every layout pass, so the size is checked again whenever the view is laid
        // out.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                resizeTextSize();
            }
        });
    }

    public float resizeTextSize() {

        // Start by the width of the text viewed area
        int targetWidth = getWidth() - getPaddingLeft() - getPaddingRight();

        // Get the text value to use it to measure it later
        String textValue = String.valueOf(getText());

        // Measure the width of the text and take the current text size
        Paint paint = getPaint();
        float textWidth = paint.measureText(textValue);
        float currentSize = getTextSize();

        // If the targetWidth is 0, we abort since we don't want to divide by 0
        if (targetWidth == 0) {

            // Width is 0 before the first layout.
            return currentSize;
        }

        // This is the case in which the text is bigger than the viewable
        // space and we must resize
        if (targetWidth < textWidth) {
            // Scales the size by the width overshoot. For example, 300 px of room and text
            // measuring 400 px at 40 px gives a ratio of 0.75, so the new size is 30 px.
            float ratio = targetWidth / textWidth;
            currentSize = currentSize * ratio;

            // Set the text size in pixels
            setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSize);
        }

        return currentSize;
    }
}
