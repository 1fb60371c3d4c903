/*
 * Support dialog from MRGS whose show keeps the host activity's system UI visibility. The window
 * is shown while marked not focusable, the activity decor view's system UI flags are copied onto
 * the dialog, and then the window is made focusable again so it can take input.
 */
package com.my.ifly.mrgsserviceimpl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

import ru.mail.mrgservice.MRGSMyComSupportDialog;

public class MRGSMyComSupportDialogExt extends MRGSMyComSupportDialog {

    private Activity mActivity;

    @Override
    public void show() {
        // Without this flag the dialog takes focus as it appears, and system bars hidden by an
        // immersive activity can come back.
        getWindow().setFlags (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        copySystemUiVisibility();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
    public MRGSMyComSupportDialogExt(Activity context, String url, boolean comments) {
        super(context, url, comments);
        mActivity = context;
    }

    @SuppressLint("NewApi")
    private void copySystemUiVisibility() {
        // Immersive system UI flags were introduced in KitKat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    mActivity.getWindow().getDecorView().getSystemUiVisibility());
        }
    }
}
