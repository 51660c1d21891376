/*
 * A non-cancelable dialog laid out from a DialogBuilder. onCreateView binds the widgets, copies
 * the builder's texts in, shows or hides the input field, country spinner and cancel button by
 * dialog type, and may start a countdown. The confirm and cancel listeners read the
 * package-private fields params, result, inputEdit, countdownView, countrySpinner and countryCodes
 * directly. As a TextWatcher it enables confirm as text is typed, and as a countdown listener it
 * closes WAIT_TIME dialogs when time runs out. onDismiss takes the fragment off the shared dialog
 * stack.
 */
package com.zenbevo.sdks.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenbevo.login.click.DebouncedClickListener;
import com.zenbevo.oinkey.R;
import com.zenbevo.sdk.util.TextResolver;
import com.zenbevo.serializables.PhoneCodeData;
import com.zenbevo.singletons.OinKeyConfig;
import com.zenbevo.widget.CountdownTextView;

import java.util.List;

/**
 * 功能说明： 对话框
 */
public final class OinkeyDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener, TextWatcher, CountdownTextView.CountdownListener {

    /**
     * Confirm label while a countdown runs on a non-WAIT_TIME dialog and, for VERIFY_CODE, while
     * the input is empty.
     */
    private String verifyText;

    /* UI */
    private TextView titleView;
    private TextView errorView;
    private TextView contentView;
    private TextView locationTitleView;
    private TextView phoneTitleView;
    private Button confirmButton;
    private Button cancelButton;
    EditText inputEdit;
    CountdownTextView countdownView;
    Spinner countrySpinner;

    /* 参数配置 */
    DialogBuilder params;
    /* 回传数据 */
    DialogResult result = new DialogResult();
    /**
     * Filled only for PHONENUMBER dialogs; the confirm listener indexes it by spinner position.
     */
    List<PhoneCodeData> countryCodes;

    /* 事件监听 */
    private DebouncedClickListener confirmListener = new ConfirmClickListener(this);
    private DebouncedClickListener cancelListener = new CancelClickListener(this);

    /**
     * The builder is held in a field, not in the fragment arguments; the code below treats a null
     * params as a dialog with no configuration.
     */
    public static OinkeyDialogFragment newInstance(@NonNull DialogBuilder builder) {
        OinkeyDialogFragment dialog = new OinkeyDialogFragment();
        dialog.params = builder;
        return dialog;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 无标题模式
        setStyle(STYLE_NO_TITLE, R.style.CustomDialogStyle);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The back key and outside touches cannot close the dialog, so it closes through the
        // buttons, the countdown or dismiss calls.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(this);
        return dialog;
    }

    public final boolean hasParams() {
        return params != null;
    }

    /**
     * Used by DialogBuilder.showIfAbsent. It is false before the view exists, and isShown also
     * needs the field and its parents to be visible and attached.
     */
    public final boolean isInputShown() {
        return inputEdit != null && inputEdit.isShown();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Inflates the dialog layout when the superclass supplies no view.
        if(view == null) {
            view = inflater.inflate(R.layout.layout_oinkey_dialog, container, false);
        }
        verifyText = TextResolver.getString(R.string.Revalidate);

        /* UI初始化 */
        titleView = view.findViewById(R.id.tv_title);
        errorView = view.findViewById(R.id.tv_error);
        contentView = view.findViewById(R.id.tv_content);
        locationTitleView = view.findViewById(R.id.tv_location_title);
        phoneTitleView = view.findViewById(R.id.tv_phone_title);
        countdownView = view.findViewById(R.id.MessageTime);
        countrySpinner = view.findViewById(R.id.MessageSpinner);
        inputEdit = view.findViewById(R.id.MessageEditText);
        cancelButton = view.findViewById(R.id.btn_cancel);
        confirmButton = view.findViewById(R.id.btn_ok);
        /* 参数设置 */
        cancelButton.setOnClickListener(cancelListener);
        confirmButton.setOnClickListener(confirmListener);
        inputEdit.addTextChangedListener(this);
        // The error line starts INVISIBLE rather than GONE, so it keeps its space and showing it
        // later does not shift the layout.
        errorView.setVisibility(View.INVISIBLE);

        countdownView.setVisibility(View.INVISIBLE);
        countdownView.setListener(this);

        if (params != null) {
            // Fills the result before any listener can pass it to a callback.
            result.setData(params.getResultIntent());
            result.setResultCode(params.getRequestCode());
            countdownView.setDisplayFormat(TextResolver.getString(R.string.VerificationCodeReciprocal));
            countdownView.setCountDownSecond(params.getCountdownSeconds());
            titleView.setText(params.getTitle());
            contentView.setText(params.getMessage());
            if (params.gravity != 0) contentView.setGravity(params.gravity);
            cancelButton.setText(params.getCancelText());
            confirmButton.setText(params.getConfirmText());
            // Empty or null initial text leaves the field blank so the hint shows.
            if (!TextUtils.isEmpty(params.getInputText())) inputEdit.setText(params.getInputText());
            inputEdit.setHint(params.getHint());
            inputEdit.setInputType(params.getInputType());

            switch (params.getType()) {
                case OK:
                case OK_CANCEL:
                    // OK hides the cancel button; OK_CANCEL shows it.
                    cancelButton.setVisibility(params.getType() == DialogType.OK ? View.GONE : View.VISIBLE);
                    break;
                case WAIT_TIME:
                    // An empty or blank message hides the content line in a WAIT_TIME dialog.
                    if (TextUtils.isEmpty(contentView.getText().toString().trim())) {
                        contentView.setVisibility(View.GONE);
                    }

                    setButtonEnabled(confirmButton, true);
                    cancelButton.setVisibility(View.GONE);

                    break;
                case PHONENUMBER: {
                    inputEdit.setVisibility(View.VISIBLE);
                    countrySpinner.setVisibility(View.VISIBLE);
                    phoneTitleView.setVisibility(View.VISIBLE);
                    locationTitleView.setVisibility(View.VISIBLE);

                    // Confirm starts enabled only when the builder supplied initial text;
                    // onTextChanged updates it as the user types.
                    setButtonEnabled(confirmButton, !TextUtils.isEmpty(params.getInputText()));
                    // 采用自定义adapter
                    countryCodes = OinKeyConfig.getInstance().getPhoneCodes();
                    // With no codes configured the spinner gets no adapter and countryCodes stays
                    // null.
                    if (countryCodes != null) {
                        PhoneCodeAdapter adapter = new PhoneCodeAdapter(getActivity(), R.layout.spinner_text, countryCodes);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        countrySpinner.setAdapter(adapter);
                    }
                }
                break;
                // Unlike the other input types, this case does not make the field visible here, so
                // the field keeps the layout's own visibility.
                case EDITTEXT_INPUT: {
                    setButtonEnabled(confirmButton, !TextUtils.isEmpty(params.getInputText()));
                }
                break;
                case EDITTEXT_INPUT_NO_TITLE_TEXT:
                case VERIFY_CODE:
                    inputEdit.setVisibility(View.VISIBLE);
                    inputEdit.setGravity(Gravity.CENTER);
                    setButtonEnabled(confirmButton, !TextUtils.isEmpty(params.getInputText()));
                    break;
                default:
                    break;
            }

            // The countdown overrides the type's button state. WAIT_TIME keeps confirm enabled
            // with its own label; other types show the revalidate label and start disabled until
            // onTextChanged or onCountdownFinished enables it.
            if (params.isCountdownEnabled()) {
                countdownView.startCountdown();

                setButtonEnabled(confirmButton, params.getType() == DialogType.WAIT_TIME);
                confirmButton.setText(params.getType() == DialogType.WAIT_TIME ? params.getConfirmText() : verifyText);
            }
        }

        return view;
    }

    /**
     * Disables confirm until the next text change, which hides the error and enables the button
     * again. The error view must already exist, so this needs onCreateView to have run.
     */
    public final void showError(final String error) {
        errorView.setVisibility(View.VISIBLE);
        errorView.setText(error);
        confirmButton.setEnabled(false);
    }

    private static void setButtonEnabled(Button button, boolean enabled) {
        if (button.isEnabled() == enabled) return;
        button.setEnabled(enabled);
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Taking the fragment off the stack here keeps the stack right however the dialog closes;
        // the countdown is then cancelled.
        super.onDismiss(dialogInterface);
        DialogManager.dismiss(this);
        countdownView.cancelCountdown();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit clears a shown error and enables confirm before the type rules below run.
        if (errorView.isShown()) {
            errorView.setVisibility(View.INVISIBLE);
            confirmButton.setEnabled(true);
        }

        if (inputEdit.isShown()) {

            // For VERIFY_CODE, confirm is disabled only when the field is empty and time remains.
            // Empty with 30 seconds left disables it with the revalidate label; empty at 0 seconds
            // enables it with that label; any text enables it with the Confirm label.
            if (params.getType() == DialogType.VERIFY_CODE) {
                boolean isNotInput = TextUtils.isEmpty(s.toString());
                setButtonEnabled(confirmButton, !(isNotInput && countdownView.getRemainingSeconds() != 0));
                confirmButton.setText(isNotInput ? verifyText : TextResolver.getString(R.string.Confirm));
            } else {
                setButtonEnabled(confirmButton, !TextUtils.isEmpty(s.toString()));
            }
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void onStart() {
        super.onStart();

        // The width is 90% of the shorter screen side, so it is the same in both orientations. For
        // example, 1080 by 2340 pixels gives 1080 * 9 / 10 = 972.
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;

        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        int screenWidth = outMetrics.widthPixels;
        int screenHeight = outMetrics.heightPixels;

        lp.width = (screenWidth > screenHeight ? screenHeight : screenWidth) * 9/10;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consumes the back key so the dialog never acts on it; other keys pass through.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    @Override
    public final void onCountdownFinished() {
        // A WAIT_TIME dialog, or one without params, closes when time runs out. Other types stay
        // open with confirm enabled so the user can ask again.
        if (params == null || params.getType() == DialogType.WAIT_TIME) {
            dismiss();
        }

        setButtonEnabled(confirmButton, true);
    }

}
