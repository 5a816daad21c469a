/*
 * Adds a clear icon to an AppCompat EditText as its right compound drawable, shown while the field
 * holds text and is focusable. The view handles its own text, touch and focus events, and its
 * public touch and focus setters only store an outside listener that those handlers call on.
 * Releasing a touch over the icon empties the text and notifies the OnTextClearedListener.
 */
package com.mibefen.bkbdev.listpad.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mibefen.bkbdev.listpad.R;

public class ClearableEditText extends AppCompatEditText
        implements TextWatcher, View.OnFocusChangeListener, View.OnTouchListener {
    private Drawable clearIcon;
    private View.OnFocusChangeListener focusChangeListener;
    /* View.OnFocusChangeListener */
    private OnTextClearedListener clearedListener;
    /* A callback invoked when text clear button is tapped */
    private View.OnTouchListener touchListener;
    /* View.OnTouchListener */

    public ClearableEditText(Context context) {
        super(context);
        this.initialize(context);
    }    public ClearableEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.initialize(context);
    }

    public ClearableEditText(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);
        this.initialize(context);
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence sequence, int start,
                                  int count, int after) {
    }

    /**
     * Bounds must be set before the first setClearIconVisible, since setCompoundDrawables draws
     * with the drawable's own bounds; both sides use the intrinsic height, giving a square.
     */
    private void initialize(Context context) {
        Drawable cancelDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(context,
                R.drawable.ic_close_white));
        DrawableCompat.setTint(cancelDrawable, this.getCurrentHintTextColor());
        this.clearIcon = cancelDrawable;
        this.clearIcon.setBounds(0, 0, this.clearIcon.getIntrinsicHeight(),
                this.clearIcon.getIntrinsicHeight());
        this.setClearIconVisible(false);
        // Goes through super because the overridden setters below only store outside listeners and
        // would never attach this view.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        this.addTextChangedListener(this);
    }

    public void onFocusChange(View view, boolean focussed) {
        if (this.focusChangeListener != null) {
            this.focusChangeListener.onFocusChange(view, focussed);
        }
    }

    /**
     * Shares the signature of TextView's own onTextChanged hook, so it can run from the superclass
     * constructor before initialize sets clearIcon; the null check covers that.
     */
    public void onTextChanged(CharSequence sequence, int start,
                              int before, int count) {
        if (this.clearIcon != null) {
            this.setClearIconVisible(sequence.length() > 0 && this.isFocusable());
        }
    }

    /*
     * Clear button tap detection
     */
    public boolean onTouch(View view, MotionEvent event) {
        // With width 500, right padding 16 and a 24-pixel icon, any x above 460 is on the icon.
        // Those events are all consumed, but only ACTION_UP clears the text; other events go to
        // the outside listener, or return false so normal editing runs.
        boolean retVal;
        int touchXPoint = (int) event.getX();
        if (this.clearIcon.isVisible() &&
                touchXPoint > (this.getWidth() - this.getPaddingRight() - this.clearIcon.getIntrinsicWidth())) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                this.setText("");
                if (this.clearedListener != null) {
                    this.clearedListener.onTextCleared(this);
                }
            }
            retVal = true;
        } else {
            retVal = false;
            if (this.touchListener != null)
                retVal = this.touchListener.onTouch(view, event);
        }
        return retVal;
    }

    /* Shows or hides clear button from TextView
     * @param visible	A boolean flag to set clear icon visible or hidden
     */
    public void setClearIconVisible(boolean visible) {
        // onTouch reads the drawable's own visible flag; only the right slot, index 2, changes.
        this.clearIcon.setVisible(visible, false);
        Drawable[] drawables = this.getCompoundDrawables();
        this.setCompoundDrawables(drawables[0], drawables[1], visible ? this.clearIcon : null, drawables[3]);
    }

    /**
     * Sets icon visibility from focusable alone, whatever the text.
     */
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        if (this.clearIcon != null) {
            this.setClearIconVisible(focusable);
        }
    }

    public void setOnFocusChangeListener(
            View.OnFocusChangeListener changeListener) {
        this.focusChangeListener = changeListener;
    }

    /*
     * Callback invoked when clear button is tapped
     */
    public void setOnTextClearedListener(
            OnTextClearedListener clearedListener) {
        this.clearedListener = clearedListener;
    }

    /**
     * Chained from onTouch for touches off the icon, rather than replacing the view's own handler.
     */
    public void setOnTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }




}
