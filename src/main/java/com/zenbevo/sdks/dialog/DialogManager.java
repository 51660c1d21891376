/*
 * Exposes static entry points over one lazily created DialogStack. create gives new builders the
 * shared stack, and dismiss and dismissTop take dialogs off it. The dialog fragment calls dismiss
 * from onDismiss, which keeps the stack in step with the screen.
 */
package com.zenbevo.sdks.dialog;

import android.app.Activity;

/**
 * 功能说明： 对话框管理
 */
public class DialogManager {

    private DialogStack dialogStack;

    private static volatile DialogManager instance;

    private DialogManager(DialogStack dialogStack) {
        this.dialogStack = dialogStack;
    }

    /**
     * Created on first use by whichever static method runs first.
     */
    private static synchronized DialogManager getInstance() {
        if (instance == null) {
            synchronized (DialogManager.class) {
                if (instance == null) {
                    instance = new DialogManager(new DialogStack());
                }
            }
        }
        return instance;
    }

    /**
     * 关闭对话框
     * @param dialog dialog
     */
    public static void dismiss(OinkeyDialogFragment dialog) {
        getInstance().dialogStack.remove(dialog);
    }

    /**
     * 关闭当前展示的对话框
     */
    public static void dismissTop() {
        getInstance().dialogStack.dismissTop();
    }

    /**
     * 创建一个新的DialogBuilder参数类
     *
     * @param activity activity
     * @return DialogBuilder
     */
    public static DialogBuilder create(Activity activity) {
        return new DialogBuilder(getInstance().dialogStack, activity);
    }
}
