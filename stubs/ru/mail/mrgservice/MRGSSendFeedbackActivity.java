/*
 * Stand-in for the maker's game-services SDK (ru.mail.mrgservice): the feedback screen, a plain
 * activity started from the context given to MRGService.setAppContext.
 */
package ru.mail.mrgservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class MRGSSendFeedbackActivity extends Activity {
    public void open() {
        Context context = MRGService.appContext();
        context.startActivity(new Intent(context, MRGSSendFeedbackActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
