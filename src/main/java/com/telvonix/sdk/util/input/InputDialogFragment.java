/*
 * Shows a full-width input dialog anchored to the bottom of the screen. Its initial text, length
 * limit, tips string, filter spec and button label come from the arguments that newInstance
 * stores. onViewCreated reads those arguments and wires up the text field and the finish button.
 * EditorActionListener sets the editor flag before dismissing, and setFromButton records the other
 * source. onDismiss then hands the current text and both flags to the callback, so setCallback
 * must be called before the dialog closes or nothing is reported.
 */
package com.telvonix.sdk.util.input;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.telvonix.sdk.R;
import com.telvonix.sdk.util.input.filter.InputFilters;

public class InputDialogFragment extends DialogFragment {
    private InputCallback callback;
    EditText editText;
    /**
     * Both flags start false, so a dismissal by back press or outside touch reports false for
     * both.
     */
    private boolean fromEditor;
    private boolean fromButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (window != null) {
            // Window features must be requested before content is installed, so this is done here
            // while the view is being created.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);

        return inflater.inflate(R.layout.tpf_sdk_fragment_input_dialog, container, false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Log.d("TPF.Dialog", "dismiss");
        // Submitting before super runs means every way of closing the dialog reports the text,
        // including a cancel from an outside touch.
        submitInput();
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // The dialog is bottom-anchored, spans the full width with wrapped height and gets a
            // transparent window background.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        editText = view.findViewById(R.id.edit_text);
        Button finishBtn = view.findViewById(R.id.finish_btn);

        Bundle bundle = getArguments();
        // This assumes the fragment was built through newInstance; without arguments the bundle is
        // null.
        editText.setText(bundle.getString("content"));
        String btnText = bundle.getString("btnText");
        if (!TextUtils.isEmpty(btnText)) {
            finishBtn.setText(btnText);
        }

        String filters = bundle.getString("filters");
        // The builder turns the filter spec string into the InputFilter array applied to the
        // field.
        InputFilters.InputFilterBuilder builder = new InputFilters.InputFilterBuilder().setFilters(filters);
        InputFilters inputFilters = builder.build();
        editText.setFilters(inputFilters.getFilters());

        editText.requestFocus();
        // Posting delays showing the keyboard until the view has been attached and laid out.
        editText.post(new ShowKeyboardRunnable(this));

        String tips = bundle.getString("tips");
        // getInt yields 0 when no length was stored.
        int maxLen = bundle.getInt("maxLength");
        MaxLengthWatcher maxLengthWatcher = new MaxLengthWatcher(getActivity(), tips, maxLen);
        editText.addTextChangedListener(maxLengthWatcher);

        editText.setOnEditorActionListener(new EditorActionListener(this));
        finishBtn.setOnClickListener(new FinishClickListener(this));

    }

    private void submitInput() {
        if (callback != null) {
            // The text is read at dismissal time, so it includes any edits made up to the close.
            String input = editText.getText().toString();
            callback.onInputSubmitted(input, fromEditor, fromButton);
        }
    }

    void setCallback(InputCallback callback) {
        this.callback = callback;
    }

    public static InputDialogFragment newInstance(String content, int maxLength, String tips, String filters, String btnText) {
        InputDialogFragment fragment =
                new InputDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putInt("maxLength", maxLength);
        bundle.putString("tips", tips);
        bundle.putString("filters", filters);
        bundle.putString("btnText", btnText);
        fragment.setArguments(bundle);
        return fragment;
    }

    void setFromEditor(boolean fromEditor) {
        this.fromEditor = fromEditor;
    }

    final void setFromButton() {
        fromButton = true;
    }

    public interface InputCallback {
        /**
         * @param fromEditor 是否从EditText的触发
         * @param fromButton 是否从button的触发
         */
        void onInputSubmitted(String input, boolean fromEditor, boolean fromButton);
    }
}
