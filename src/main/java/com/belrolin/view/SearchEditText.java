/*
 * EditText that handles its own editor actions. The constructors force a single line and the
 * search action; onEditorAction accepts only the search action or an enter key-down, then hides
 * the keyboard and notifies the listener.
 */
package com.belrolin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

/**
 * A one-line search box: the keyboard's search (or enter) key closes the keyboard and calls the
 * listener.
 */
public class SearchEditText extends EditText implements TextView.OnEditorActionListener {
    private OnSearchClickListener onSearchClickListener;

    public SearchEditText(Context context) {
        this(context, null);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle keeps the usual EditText look for views inflated from XML.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        setOnEditorActionListener(this);
    }

    public void setOnSearchClickListener(OnSearchClickListener onSearchClickListener) {
        this.onSearchClickListener = onSearchClickListener;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Some keyboards send enter as a KeyEvent rather than the search action; only ACTION_DOWN
        // counts, so one press reports once, not again on key-up.
        boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN;
        if (actionId != EditorInfo.IME_ACTION_SEARCH && !enter) {
            // Returning false leaves other actions to their default handling.
            return false;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        if (onSearchClickListener != null) {
            onSearchClickListener.onSearchClick(this);
        }
        // true marks the action as consumed, even when no listener is set.
        return true;
    }

    public interface OnSearchClickListener {
        void onSearchClick(View view);
    }
}
