/*
 * Stand-in for the maker's game-services SDK (ru.mail.mrgservice): the personal-data agreement.
 * It shows a plain dialog and reports the player's answer to the delegate.
 */
package ru.mail.mrgservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class MRGSGDPR {
    public interface MRGSGDPRDelegate {
        void userHasAcceptedGDPR(boolean providedAgreement);
        void errorShowingAgreement();
    }

    public static class MRGSGDPRFactory {
        public static MRGSGDPR getMRGSGDPR() {
            return new MRGSGDPR();
        }
    }

    private MRGSGDPRDelegate mDelegate;

    public void setDelegate(MRGSGDPRDelegate delegate) {
        mDelegate = delegate;
    }

    public void showDefaultAgreementAtActivity(Activity activity, String appId) {
        if (activity.isFinishing()) {
            mDelegate.errorShowingAgreement();
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Personal data")
                .setMessage("App " + appId + " uses your personal data for analytics and adverts. Do you agree?")
                .setCancelable(false)
                .setPositiveButton("Accept", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mDelegate.userHasAcceptedGDPR(true);
                    }
                })
                .setNegativeButton("Decline", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mDelegate.userHasAcceptedGDPR(false);
                    }
                })
                .show();
    }
}
