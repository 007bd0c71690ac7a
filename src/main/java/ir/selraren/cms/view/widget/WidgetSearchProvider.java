/*
 * Home-screen widget provider that hands widget rendering to WidgetSearchService. onReceive passes
 * lifecycle broadcasts to the base class, which dispatches them to the callbacks below. Option
 * changes skip the base class and enqueue a refresh directly. onUpdate also enqueues a refresh,
 * tagged with a short reason string.
 */
package ir.selraren.cms.view.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class WidgetSearchProvider extends AppWidgetProvider {

    private static final String logTag = WidgetSearchProvider.class.getSimpleName();
    /**
     * Static and false, so every Log call in this class is skipped unless this value is changed.
     */
    private static boolean loggingEnabled = false;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        if (loggingEnabled)
            Log.i(logTag, "on Updated widget by length: " + appWidgetIds.length);
        // Widget IDs are not passed on; the service looks up this provider's widgets itself.
        WidgetSearchService.enqueueUpdate(context, "on update");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (loggingEnabled)
            Log.v(logTag, "Received intent "+intent);
        // Deleted, disabled, enabled, update and unrecognized actions all go to super.onReceive,
        // which calls the matching onDeleted, onDisabled, onEnabled or onUpdate.
        if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)
                || AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(action)) {
            super.onReceive(context,intent);
        }else {
            if (AppWidgetManager.ACTION_APPWIDGET_ENABLED.equals(action) ){
                // enabled
                if (loggingEnabled)
                    Log.i(logTag, "Enabled widget");
                super.onReceive(context,intent);
            }else {
                if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)){
                    if (loggingEnabled)
                        Log.i(logTag, "widget update action");
                    super.onReceive(context, intent);
                }else if (AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED.equals(action)){
                    if (loggingEnabled)
                        Log.i(logTag, "widget option update");
                    WidgetSearchService.enqueueUpdate(context, "on option changed");
                } else {
                    if (loggingEnabled)
                        Log.i(logTag, "on recieved without action");
                    super.onReceive(context, intent);
                }
            }
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        if (loggingEnabled)
            Log.d(logTag, "on deleted. widgets count: "+ appWidgetIds.length);
    }

    @Override
    public void onDisabled(Context context) {
        if (loggingEnabled)
            Log.d(logTag, "on disabled widget");
    }

}
