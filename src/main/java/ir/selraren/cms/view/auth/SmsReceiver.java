/*
 * Listens for the Play Services SMS Retriever broadcast. On a successful retrieval it pulls the
 * first five-digit run from the message and hands it to the listener given at construction. Any
 * other action, a missing extras bundle, or a non-success status is ignored.
 */
package ir.selraren.cms.view.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsReceiver extends BroadcastReceiver {

    private static final String TAG = SmsReceiver.class.getSimpleName();
    private OnCodeDetectedListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            return;
        }

        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }

        // The retrieval outcome arrives as a Status in the extras. Only SUCCESS is handled, so
        // timeouts and other codes fall through silently.
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

        //noinspection ConstantConditions
        switch (status.getStatusCode()) {
            case CommonStatusCodes.SUCCESS:
                // Get SMS message contents
                String message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
                // We only extract 5-digit number.
                String pattern = "(\\d{5})";
                // find() takes the first run of five digits. In "code 1234567" it yields "12345",
                // because \d{5} does not require the run to end there.
                Matcher matcher = Pattern.compile(pattern).matcher(message);
                String code = null;
                if (matcher.find()) {
                    code = matcher.group();
                }
                // The listener is only told when a code was found, and only if one was supplied.
                if (code != null && listener != null) {
                    listener.onDetectCode(code);
                }
                break;
        }

    }

    public SmsReceiver(OnCodeDetectedListener listener) {
        super();
        this.listener = listener;
    }

    public interface OnCodeDetectedListener {
        void onDetectCode(String code);
    }
}
