/*
 * Tracks shown dialog fragments in one static stack whose top is the most recently shown dialog
 * still on it. Builders push through show, and fragments pop themselves through remove when they
 * close.
 */
package com.zenbevo.sdks.dialog;

import java.util.NoSuchElementException;
import java.util.Stack;

import com.zenbevo.sdk.util.Logger;

/**
 * 功能说明： 对话框容器
 */
final class DialogStack {

    private static Stack<OinkeyDialogFragment> dialogs = new Stack<>();

    static void show(DialogBuilder builder) {
        OinkeyDialogFragment dialog = OinkeyDialogFragment.newInstance(builder);

        // 已显示时不重复
        if (dialogs.size() > 0 && dialogs.lastElement().getTag().equals(builder.getTag())) {
            return;
        }
        dialogs.add(dialog);
        dialog.show(builder.getFragmentManager(), builder.getTag());

        // log dialogs info
        Logger.log("show dialog size = " + dialogs.size());
    }

    static OinkeyDialogFragment peek() {
        return dialogs.size() > 0 ? dialogs.lastElement() : null;
    }

    /**
     * Reached both from dismissTop and from each fragment's onDismiss, so the same dialog can come
     * here twice; the second call leaves the stack unchanged.
     */
    static void remove(OinkeyDialogFragment dialog) {

        if (dialogs.contains(dialog)) {
            dialogs.removeElement(dialog);
        }

        // log dialogs info
        Logger.log("dismiss dialog size = " + dialogs.size());
    }

    static void dismissTop() {
        try {
            if (dialogs.size() > 0) {
                OinkeyDialogFragment dialog = dialogs.lastElement();
                // Removing before dismiss means the fragment's onDismiss finds nothing left to
                // remove.
                remove(dialog);
                dialog.dismiss();
            }
        } catch (NoSuchElementException e) {
            Logger.log("no dialog can dismiss");
        }
    }
}
