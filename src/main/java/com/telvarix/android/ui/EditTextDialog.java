/*
 * Shows a one-field text dialog built from the caller's layout and view IDs, and reports the
 * outcome through Listener. onCreate looks up the views and wires the handlers. The text watcher
 * enables okay according to the entered length. Okay, the enter key or cancel each dismiss the
 * dialog before calling the listener.
 */
package com.telvarix.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class EditTextDialog extends Dialog {
    private EditText mEditText;
    private Button mOkayBtn;
    private int mCancelID;
    private int mEditID;
    private int mLayoutID;
    private int mMinLen;
    private int mOkayID;
    private int mPromptID;
    private int mRequiredLen;
    private Listener mListener;
    private String mPrompt;
    private String mTitle;

    public interface Listener {
        public void onCancel();
        public void onOkay(String text);
    }

    /**
     * promptID may be 0 to skip the prompt, but the layout, okay, cancel and edit IDs are looked
     * up unconditionally. The listener must be non-null, since every close path calls it.
     */
    public EditTextDialog(Context context, int layoutID, String title, int promptID, String prompt, int editID, int okayID, int cancelID, int minLen, int requiredLen, Listener listener) {
        super(context);

        mCancelID = cancelID;
        mEditID = editID;
        mLayoutID = layoutID;
        mListener = listener;
        mMinLen = minLen;
        mOkayID = okayID;
        mPromptID = promptID;
        mPrompt = prompt;
        mRequiredLen = requiredLen;
        mTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(mLayoutID);

        setTitle(mTitle);

        if (mPromptID != 0 && mPrompt != null) {
            ((TextView) findViewById(mPromptID)).setText(mPrompt);
        }

        mOkayBtn = (Button) findViewById(mOkayID);
        mOkayBtn.setOnClickListener(onOkay);
        // Okay starts disabled and stays so until the first edit runs the watcher, even when
        // mMinLen is 0.
        mOkayBtn.setEnabled(false);

        ((Button) findViewById(mCancelID)).setOnClickListener(mOnCancel);

        mEditText = (EditText) findViewById(mEditID);
        mEditText.addTextChangedListener(mOnTextChanged);
        mEditText.setOnEditorActionListener(mOnEditorAction);
    }

    private View.OnClickListener onOkay = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismissing first means the listener runs after the dialog is gone.
            EditTextDialog.this.dismiss();
            mListener.onOkay(mEditText.getText().toString());
        }
    };

    private View.OnClickListener mOnCancel = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EditTextDialog.this.dismiss();
            mListener.onCancel();
        }
    };

    private TextWatcher mOnTextChanged = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // An exact required length wins over the minimum length
            Boolean enabled = true;
            // For example, with mRequiredLen 3 and mMinLen 4, "abc" enables okay, "ab" disables it
            // and "abcde" enables it. A nonzero required length does not reject other lengths at
            // or above the minimum.
            if (mRequiredLen > 0 && s.length() == mRequiredLen)
                enabled = true;
            else if (s.length() < mMinLen)
                enabled = false;
            mOkayBtn.setEnabled(enabled);
        }
    };

    private TextView.OnEditorActionListener mOnEditorAction = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            // Only the enter-style action on key up submits, so one key press submits once. It
            // also respects the button's enabled state, so the length rule applies here too.
            if (actionId == EditorInfo.IME_NULL) {

                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (mOkayBtn.isEnabled()) {
                        EditTextDialog.this.dismiss();
                        mListener.onOkay(mEditText.getText().toString());
                    }
                }

            }
            // Every editor action is reported as handled.
            return true;
        }
    };
}
