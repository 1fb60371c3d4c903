/*
 * Stand-in for the maker's game-services SDK (ru.mail.mrgservice): the support dialog. No support
 * server is reachable here, so on show it reports that to the listener and, unless the listener
 * handles it, shows the error title, message and button it was given.
 */
package ru.mail.mrgservice;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;

public class MRGSMyComSupportDialog extends Dialog {
    public interface MyComListener {
        boolean onMyComSupportError(Exception e);
        void onMyComSupportClose();
    }

    private static final String TAG = "MRGSMyComSupportDialog";
    private final String mSecretKey;
    private String mErrorTitle;
    private String mErrorMessage;
    private String mErrorButton;
    private String mCategory;
    private boolean mFullscreen;
    private MyComListener mListener;

    public MRGSMyComSupportDialog(Activity activity, String secretKey, boolean comments) {
        super(activity);
        mSecretKey = secretKey;
    }

    public void setErrorTitle(String title) {
        mErrorTitle = title;
    }

    public void setErrorMessage(String message) {
        mErrorMessage = message;
    }

    public void setErrorButton(String button) {
        mErrorButton = button;
    }

    public void setFullscreen(boolean fullscreen) {
        mFullscreen = fullscreen;
    }

    public void setCategory(String category) {
        mCategory = category;
    }

    public void setListener(MyComListener listener) {
        mListener = listener;
    }

    @Override
    public void show() {
        Log.i(TAG, "support request for " + mSecretKey + ", category " + mCategory + ": no support server");
        if (mListener != null && mListener.onMyComSupportError(new IOException("Support server is not reachable"))) {
            return;
        }
        setTitle(mErrorTitle);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(getContext());
        message.setText(mErrorMessage);
        layout.addView(message);
        Button button = new Button(getContext());
        button.setText(mErrorButton);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(button);
        setContentView(layout);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mListener != null) {
                    mListener.onMyComSupportClose();
                }
            }
        });
        if (mFullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.show();
    }
}
