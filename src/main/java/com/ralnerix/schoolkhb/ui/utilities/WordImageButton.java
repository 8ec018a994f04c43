package com.ralnerix.schoolkhb.ui.utilities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageButton;

/** An ImageButton that writes its contentDescription over its image, so that a button known by its image shows a word. */
public class WordImageButton extends AppCompatImageButton {

    /**
     * One Paint is reused by onMeasure and onDraw, and each resets the text size before measuring,
     * because onDraw may have shrunk it.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float textSize;

    public WordImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 sp is converted to pixels once, so the word follows the user's font scale; with a
        // scale of 1 on a 3x screen this gives 36 px.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** A width that is not fixed grows to hold the word. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With no word, or with a width the parent fixes, the image's own measurement stands.
        if (getContentDescription() == null || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) return;
        paint.setTextSize(textSize);
        int width = (int) (paint.measureText(getContentDescription().toString()) + sides());
        // resolveSize keeps the grown width within an AT_MOST limit. For example, a 80 px word
        // plus 36 px of sides gives 116, used only where the image measured narrower.
        setMeasuredDimension(resolveSize(Math.max(width, getMeasuredWidth()), widthMeasureSpec), getMeasuredHeight());
    }

    // the padding, or half the text size on each side where the padding is less
    private float sides() {
        // For example, padding 8 + 8 = 16 against a 36 px text size gives 36, that is 18 px on
        // each side.
        return Math.max(getPaddingLeft() + getPaddingRight(), textSize);
    }

    /** The word in the middle, smaller where the width is fixed and short, and faint while the button is disabled. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getContentDescription() == null) return;
        String word = getContentDescription().toString();
        paint.setTextSize(textSize);
        float room = getWidth() - sides();
        float width = paint.measureText(word);
        // The text shrinks in proportion. For example, a 100 px width less 36 px of sides leaves
        // 64 px of room, so an 80 px word is drawn at 0.8 of the size.
        if (width > room) paint.setTextSize(textSize * room / width);
        // Alpha 0x61 is 97/255, about 38% opacity, for the disabled state.
        paint.setColor(isEnabled() ? 0xFF212121 : 0x61212121);
        // ascent is negative, so this baseline centres the glyphs. For example, a height of 48, an
        // ascent of -11 and a descent of 3 give (48 + 11 - 3) / 2 = 28.
        canvas.drawText(word, getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
    }
}
