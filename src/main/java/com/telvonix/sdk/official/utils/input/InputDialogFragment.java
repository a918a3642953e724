/*
 * Shows a bottom-anchored, full-width dialog with one edit box, preloaded from the arguments that
 * newInstance copies out of a TPFSdkInfo (text, input type and filter string). The caller sets the
 * listener with setDialogListener before the dialog is shown; it is kept only in a field, not in
 * the arguments. However the dialog closes (done key, finish button, back or an outside touch),
 * onDismiss reads the edit box and passes its text to that listener.
 */
package com.telvonix.sdk.official.utils.input;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.utils.input.filter.InputFilterHandler;
import com.telvonix.sdk.util.TPFLog;

public class InputDialogFragment extends DialogFragment {

    public static final String TAG = "TPF.InputDialog";

    public static final String CONTENT = "content";
    public static final String INPUT_TYPE = "inputType";
    public static final String FILTERS = "filters";

    private DialogSendListener mDialogListener;
    private EditText editText;

    public interface DialogSendListener {
        void sendInput(String input);
    }

    void setDialogListener(DialogSendListener dialogSendListener) {
        this.mDialogListener = dialogSendListener;
    }

    /**
     * Copies the three values into the arguments bundle, and the fragment later reads them only
     * from there.
     */
    public static InputDialogFragment newInstance(TPFSdkInfo tpfSdkInfo) {
        InputDialogFragment inputDialogFragment = new InputDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CONTENT, tpfSdkInfo.getString(CONTENT));
        bundle.putInt(INPUT_TYPE, tpfSdkInfo.getInt(INPUT_TYPE));
        bundle.putString(FILTERS, tpfSdkInfo.getString(FILTERS));
        inputDialogFragment.setArguments(bundle);
        return inputDialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The title feature is requested here because the dialog's content is set only after this
        // view is returned, and requestFeature is rejected once content exists.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        return inflater.inflate(R.layout.tpf_dialog_fragment_input, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        editText = view.findViewById(R.id.edit_text);
        TextView finishButton = view.findViewById(R.id.finish_btn);
        Bundle bundle = getArguments();
        editText.setText(bundle.getString(CONTENT));
        // A missing value falls back to TYPE_CLASS_TEXT. A value without class bits is OR-ed with
        // the text class, and one with its own class is kept. For example, 0x80 becomes 0x81, 0
        // becomes 0x01, and 0x02 (number) stays 0x02.
        int inputType = bundle.getInt(INPUT_TYPE, InputType.TYPE_CLASS_TEXT);
        // When the value is exactly TYPE_CLASS_TEXT, setInputType is skipped and the input type
        // from the layout stays in effect.
        if (InputType.TYPE_CLASS_TEXT != inputType) {
            editText.setInputType((inputType & InputType.TYPE_MASK_CLASS) == 0 ? InputType.TYPE_CLASS_TEXT | inputType : inputType);
        }

        String filters = bundle.getString(FILTERS);
        InputFilterHandler.Builder builder = new InputFilterHandler.Builder().filters(filters);
        // The filter string is parsed by InputFilterHandler.Builder, and the filters it builds
        // replace any already set on the EditText.
        editText.setFilters(builder.build().getFilters());

        editText.requestFocus();
        // Focus is taken first, and the keyboard is requested 100 ms later through the view's
        // queue, so the request runs after this method has returned.
        editText.postDelayed(this::showSoftInput, 100L);

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    dismiss();
                }
                // Returning false lets the default action handling run as well; dismissing leads
                // to onDismiss, which sends the text.
                return false;
            }
        });

        finishButton.setOnClickListener(v -> dismiss());
    }

    /**
     * The text is sent before super is called, so the listener gets the final content even when
     * the dialog was cancelled rather than confirmed; an unchanged preloaded text is sent too.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        TPFLog.d(TAG, "dismiss");
        sendContent();
        super.onDismiss(dialog);
    }

    private void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) TPFSdk.getInstance().getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    private void sendContent() {
        if (mDialogListener != null) {
            Editable text = editText.getText();
            String content = text.toString();
            mDialogListener.sendInput(content);
        }
    }

    @Override
    public void onStart() {
        // Window size and position are set after super.onStart, which shows the dialog; the
        // transparent background leaves only the inflated layout visible.
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

}
