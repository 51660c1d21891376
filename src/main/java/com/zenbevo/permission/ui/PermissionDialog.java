/*
 * Untitled dialog fragment that shows a permission layout with a button that opens the app's
 * settings screen and an image that closes the dialog. onCreate applies the custom style, and
 * onCreateView inflates the layout and wires the two listeners. onStart centres the window and
 * sets its width to 80 percent of the shorter screen side, once the dialog's window exists.
 */
package com.zenbevo.permission.ui;

import android.app.DialogFragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.zenbevo.oinkey.R;

public final class PermissionDialog extends DialogFragment {
    private Button goButton;
    private ImageView cancelButton;

    /**
     * Each listener is created with the fragment itself, so it acts on this same instance.
     */
    private View.OnClickListener goClickListener
            = new GoToSettingsListener(this);

    private View.OnClickListener cancelClickListener
            = new DismissListener(this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomDialogStyle);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base implementation is asked first, and the layout is inflated only when it returns
        // no view.
        View customView = super.onCreateView(inflater, container, savedInstanceState);
        if(customView == null) {
            customView = inflater.inflate(R.layout.layout_permission_dialog, container, false);
        }
        // The layout must contain btn_go and iv_cancel; otherwise findViewById returns null and
        // setting the listeners throws NullPointerException.
        goButton = customView.findViewById(R.id.btn_go);
        cancelButton = customView.findViewById(R.id.iv_cancel);

        goButton.setOnClickListener(goClickListener);
        cancelButton.setOnClickListener(cancelClickListener);

        return customView;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Done in onStart, after onCreateView, when the dialog and its window exist.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // 80% of the shorter screen side
        if (width > height) {
            wlp.width = height * 8 / 10;
        } else {
            wlp.width = width * 8 / 10;
        }
        // The height follows the content, so only the width is fixed.
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
    }
}
