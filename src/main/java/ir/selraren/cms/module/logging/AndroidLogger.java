/*
 * Sends info and debug messages to the Android log and returns the result of the Log call.
 */
package ir.selraren.cms.module.logging;

import android.util.Log;

public class AndroidLogger implements LogSink {

    @Override
    public int info(String tag, String message) {
        return Log.i(tag, message);
    }

    @Override
    public int debug(String tag, String message) {
        return Log.d(tag, message);
    }

}
