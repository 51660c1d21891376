/*
 * Shows a modal dialog whose layout and buttons follow a DialogConfig: plain OK or OK/cancel, text
 * input, verification code, phone number with a country picker, or a timed wait. newInstance
 * stores the config, onCreateView inflates the views and applies the style through initViews and
 * updateButtons, and onStart sizes the window. Typing, the optional countdown and showError decide
 * when OK is enabled. Clicks fill a DialogInfo with the result code, entered text and remaining
 * seconds, and hand it to the config's DialogFilter, whose answers decide whether the dialog
 * closes.
 */
package com.zenbevo.dialog;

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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenbevo.helper.DialogManager;
import com.zenbevo.helper.TextHelper;
import com.zenbevo.json.CloudJsonBuilder;
import com.zenbevo.listener.DebouncedClickListener;
import com.zenbevo.libcloudmodule.cloud.result.PhoneCodeData;
import com.zenbevo.oinkey.AppConfig;
import com.zenbevo.oinkey.R;
import com.zenbevo.types.DialogType;
import com.zenbevo.widget.CountdownTextView;

import java.util.List;

public class OinKeyDialog extends DialogFragment
        implements DialogInterface.OnKeyListener, TextWatcher, CountdownTextView.OnFinishListener {
    private List<PhoneCodeData> countryList;
    private TextView titleView;                 // Dialog 標題
    private TextView errorView;                 // 錯誤訊息
    private TextView contentView;               // Dialog 內容
    private EditText messageEdit;
    private Button cancelButton;                // 取消按鈕
    private Button okButton;                    // 確認按鈕
    private TextView locationTitleView;
    private Spinner countrySpinner;
    private TextView phoneTitleView;
    private DialogConfig config;                // 接收 Builder 設定的所有資料
    private String revalidateText;              // 驗證字眼
    private CountdownTextView countdownView;    // 倒數秒數
    private DialogInfo dialogResult = new DialogInfo(); // Dialog 確定的內容

    /**
     * The config lives only in this field, not in fragment arguments, so it must be non-null. A
     * dialog the framework recreates through the default constructor (rotation, a restored
     * process) has none and closes in onCreate.
     */
    public static OinKeyDialog newInstance(DialogConfig config) {
        OinKeyDialog newDialog = new OinKeyDialog();
        newDialog.config = config;
        return newDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the style is in place before onCreateDialog builds the Dialog.
        setStyle(STYLE_NO_TITLE, R.style.CustomDialogStyle);
        // Recreated without its config: no dialog is built, and the fragment is removed.
        if (config == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Neither an outside touch nor the back key can close the dialog, since onKey also
        // consumes back. It closes only through dismiss, from the button handlers or the
        // countdown.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(this);
        return dialog;
    }

    /**
     * isShown is true only while the field and all its ancestors are visible and attached. This is
     * therefore false before the view is on screen, and for styles that keep the field hidden.
     */
    public boolean isMessageVisible() {
        return messageEdit.isShown();
    }

    private void initViews(View view) {
        revalidateText = TextHelper.getString(R.string.Revalidate);   // 點重新驗證
        titleView = (TextView) view.findViewById(R.id.tv_title);
        errorView = (TextView) view.findViewById(R.id.tv_error);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        locationTitleView = (TextView) view.findViewById(R.id.tv_location_title);
        phoneTitleView = (TextView) view.findViewById(R.id.tv_phone_title);
        countdownView = (CountdownTextView) view.findViewById(R.id.MessageTime);
        countrySpinner = (Spinner) view.findViewById(R.id.MessageSpinner);
        messageEdit = (EditText) view.findViewById(R.id.MessageEditText);
        cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        okButton = (Button) view.findViewById(R.id.btn_ok);
        cancelButton.setOnClickListener(cancelListener);
        okButton.setOnClickListener(okListener);
        messageEdit.addTextChangedListener(this);
        errorView.setVisibility(View.INVISIBLE); // invisible 也會留白，效果等於沒顯示，只是佔著沒用的位置
        countdownView.setVisibility(View.INVISIBLE); // 同上
        countdownView.setOnFinishListener(this);
        // The result code is set once here, so every DialogInfo passed to the listener carries the
        // config's code.
        dialogResult.setCode(config.getResultCode());
        countdownView.setDisplayFormat(TextHelper.getString(R.string.VerificationCodeReciprocal));
        countdownView.setCountDownSecond(config.getCountdownSeconds());
        titleView.setText(config.getTitle());
        contentView.setText(config.getContent());
        cancelButton.setText(config.getCancelText());
        okButton.setText(config.getConfirmText());
        // The view is not attached yet, so the onTextChanged this triggers finds messageEdit not
        // shown and returns early. updateButtons then sets the OK state from the same input text.
        if (!TextUtils.isEmpty(config.getInputText())) {
            messageEdit.setText(config.getInputText());
        }
        messageEdit.setHint(config.getHint());
        messageEdit.setInputType(config.getInputType());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fragment's default onCreateView returns null, so fragment_message is normally inflated
        // here.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (config == null) {
            return view;    // closing, see onCreate
        }
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_message, container, false);
        }

        initViews(view);
        // This must follow initViews, which assigns the views this step changes.
        updateButtons(config.style); // 將所有設定的內容塞進按鈕
        return view;
    }

    /**
     * OK stays disabled until the next edit, because onTextChanged hides the error and re-enables
     * the button on any text change.
     */
    public void showError(String text) {
        errorView.setVisibility(View.VISIBLE);
        errorView.setText(text);

        okButton.setEnabled(false);
    }

    // 主要是在 初始化 dialog 的按鈕時就會執行，根據目前的 dialog 樣式來調整內容
    private void updateButtons(DialogType style) {
        // VERIFY_CODE and EDITTEXT_INPUT_NO_TITLE_TEXT show and center the input, then fall
        // through to EDITTEXT_INPUT. That case only enables OK when initial text exists;
        // EDITTEXT_INPUT by itself leaves the field's visibility to the layout.
        switch (style) {
            case OK_CANCEL:
            case OK:
                cancelButton.setVisibility(style == DialogType.OK ? View.GONE : View.VISIBLE);
                break;
            case VERIFY_CODE: // 驗證碼的類型與輸入文字的類型一樣，只是多了 onTextChangeListener 而已
            case EDITTEXT_INPUT_NO_TITLE_TEXT:
                messageEdit.setVisibility(View.VISIBLE);
                messageEdit.setGravity(Gravity.CENTER);
            case EDITTEXT_INPUT:
                setButtonEnabled(okButton, !TextUtils.isEmpty(config.getInputText()));
                break;
            case PHONENUMBER:
                messageEdit.setVisibility(View.VISIBLE);
                countrySpinner.setVisibility(View.VISIBLE);
                phoneTitleView.setVisibility(View.VISIBLE);
                locationTitleView.setVisibility(View.VISIBLE);
                setButtonEnabled(okButton, !TextUtils.isEmpty(config.getInputText()));
                // The spinner lists country names in the order of getPhoneCodes, so a selected
                // position indexes the same list in okListener. A null list leaves the spinner
                // without an adapter.
                countryList = AppConfig.getInstance().getPhoneCodes();
                if(countryList != null) {
                    String[] array = new String[countryList.size()];
                    for(int i = 0; i < countryList.size(); i++) {
                        array[i] = countryList.get(i).name;
                    }
                    ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_text, array);
                    spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    countrySpinner.setAdapter(spinnerAdapter);
                }
                break;
            case WAIT_TIME:
                // An empty or whitespace-only content text is hidden so no blank line remains. OK
                // starts enabled and the cancel button is hidden.
                String content = contentView.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    contentView.setVisibility(View.GONE);
                }
                setButtonEnabled(okButton, true);
                cancelButton.setVisibility(View.GONE);
                break;
        }

        // This runs after the switch and overrides its OK state. A VERIFY_CODE dialog with 60
        // seconds shows the revalidate label on a disabled OK, which becomes enabled when the user
        // types or when onCountdownFinish fires at zero. A WAIT_TIME dialog keeps OK enabled with
        // the confirm text.
        if (config.isCountdownEnabled()) {
            countdownView.startCountdown();
            setButtonEnabled(okButton, style == DialogType.WAIT_TIME);
            okButton.setText( style == DialogType.WAIT_TIME ?
                    config.getConfirmText() : revalidateText);
        }
    }

    // 以下是點擊按鈕的 listener
    private DebouncedClickListener okListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View view) {
            // Styles without an input field report an empty message.
            String message = "";
            if (config.style == DialogType.PHONENUMBER) {
                String inputMessage = messageEdit.getText().toString().trim();
                // CloudJsonBuilder combines the selected country's code with the trimmed number,
                // and that string becomes the message. Without a country to pick (a null or empty
                // list) the dialog stays open.
                if (countryList == null || countryList.isEmpty()) {
                    return;
                }
                message = CloudJsonBuilder.buildPhoneCodeJson(
                        countryList.get(countrySpinner.getSelectedItemPosition()).countryCode, inputMessage);
            }
            else if (config.style == DialogType.EDITTEXT_INPUT || config.style == DialogType.VERIFY_CODE || config.style == DialogType.EDITTEXT_INPUT_NO_TITLE_TEXT ) {
                message = messageEdit.getText().toString().trim();
            }
            dialogResult.setMessage(message);

            DialogFilter listener = config.getListener();
            if (listener != null) {
                // With the input shown, isVisible acts as a gate: false keeps the dialog open
                // without calling accepts. Otherwise accepts decides whether to dismiss, and a
                // missing listener always dismisses.
                if (messageEdit.isShown() && !listener.isVisible(dialogResult)) {
                    return;
                }

                if (listener.accepts(dialogResult)) {
                    dismiss();
                }
            } else {
                dismiss();
            }
        }
    };

    private DebouncedClickListener cancelListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            DialogFilter listener = config.getListener();
            if (listener == null) {
                dismiss();
            } else {
                // With a countdown, the remaining seconds go into the level and apply runs before
                // isDismissible is asked. The listener therefore sees that value when it decides.
                if (config.isCountdownEnabled()) {
                    dialogResult.setLevel(countdownView.getRemainingSeconds());
                    listener.apply(dialogResult);
                }

                if (listener.isDismissible(dialogResult)) {
                    dismiss();
                }
            }
        }
    };

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit clears an error set by showError and re-enables OK before the style checks
        // below.
        if (errorView.isShown()) {
            errorView.setVisibility(View.INVISIBLE);
            okButton.setEnabled(true);
        }

        if (!messageEdit.isShown()) {
            return;
        }

        // For verification codes, OK is enabled when text exists or the countdown has reached
        // zero. With 20 seconds left and an empty field, OK is disabled and labelled revalidate;
        // once text is typed, it is enabled and reads confirm.
        if (config.style == DialogType.VERIFY_CODE) {
            boolean isEmpty = TextUtils.isEmpty(s.toString());
            setButtonEnabled(okButton, !isEmpty || countdownView.getRemainingSeconds() == 0);
            okButton.setText(isEmpty ? revalidateText : TextHelper.getString(R.string.Confirm));
        } else {
            setButtonEnabled(okButton, !TextUtils.isEmpty(s.toString()));
        }
    }

    /**
     * Skips setEnabled when the button already has the requested state.
     */
    private void setButtonEnabled(Button button, boolean enabled) {
        if (button.isEnabled() == enabled) {
            return;
        }
        button.setEnabled(enabled);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
    @Override
    public void afterTextChanged(Editable s) { }

    // 攔截 Back 鍵
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true for the back key consumes it for both down and up events, so the dialog
        // stays open; other keys pass on.
        return  keyCode == KeyEvent.KEYCODE_BACK;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Unregisters from DialogManager and cancels the countdown on every path that dismisses
        // the dialog.
        DialogManager.removeDialog(this);
        countdownView.cancelCountdown();
    }

    /**
     * Returns the smaller screen side in pixels, so the width rule in onStart gives the same
     * result in portrait and landscape.
     */
    private int getShortSide() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (metrics.widthPixels > metrics.heightPixels) {
            return metrics.heightPixels;
        }
        return metrics.widthPixels;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;         // closing, see onCreate
        }

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // The width is nine tenths of the short side, using integer division: a 1080 by 1920
        // screen gives 1080 * 9 / 10 = 972 pixels.
        params.width = getShortSide() * 9 / 10;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public void onCountdownFinish() {
        if (config.style == DialogType.WAIT_TIME) {
            dismiss();
        }
        setButtonEnabled(okButton, true);
    }
}
