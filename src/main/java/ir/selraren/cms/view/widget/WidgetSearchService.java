/*
 * Background job that rebuilds every placed search widget. Callers go through enqueueUpdate, which
 * tags the intent with a reason extra and submits it under job id 10. onHandleWork looks up the
 * widget IDs registered for WidgetSearchProvider and keeps them, with the AppWidgetManager, in
 * fields. updateWidgets then builds a fresh RemoteViews for each widget, with click intents that
 * open ActivitySearch.
 */
package ir.selraren.cms.view.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import androidx.core.app.JobIntentService;

import ir.selraren.R;
import ir.selraren.cms.view.search.ActivitySearch;

public class WidgetSearchService extends JobIntentService {

    private static final String logTag = WidgetSearchService.class.getSimpleName();

    /**
     * Set in onHandleWork and read by updateWidgets, so updateWidgets only works after
     * onHandleWork has filled them.
     */
    private AppWidgetManager appWidgetManager;
    private int[] appWidgetIds;

    public static synchronized void enqueueUpdateIntent(Context context, Intent intent, String action){
        intent.putExtra("reason", action);
        // All work uses the fixed job id 10, since JobIntentService needs one id per service
        // class.
        enqueueWork(context, WidgetSearchService.class, 10, intent);
    }

    public static void enqueueUpdate(Context context, String action){
        enqueueUpdateIntent(context, new Intent(context, WidgetSearchService.class), action);
    }


    @Override
    public  boolean onStopCurrentWork() {
        // Returning true asks JobIntentService to reschedule the work if the system stops it
        // early.
        return true;
    }

    @Override
    protected void onHandleWork(Intent intent) {
        isStopped();

        ComponentName thisWidget = new ComponentName(getApplicationContext(), WidgetSearchProvider.class);
        appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        if (intent != null) {
            // With no placed widgets there is nothing to update. A null intent is skipped as well.
            if (appWidgetIds != null && appWidgetIds.length != 0)
                updateWidgets();
        }
    }

    private void updateWidgets(){
        for (int widgetId : appWidgetIds) {
            // A new RemoteViews replaces the widget's whole view, so the click intents are set
            // again on every update.
            RemoteViews views = new RemoteViews(getPackageName(), R.layout.widget_search);
            setupClickIntents(views, widgetId);
            appWidgetManager.updateAppWidget(widgetId, views);

        }
    }

    private void setupClickIntents(RemoteViews views, int id){
        // Each click binding has its own try block, so if building the root intent throws, the
        // voice button is still bound.
        try {
            Intent intent = new Intent(getApplicationContext(), ActivitySearch.class);
            intent.setAction("selraren.cms.action.WIDGET_SEARCH");
            // NEW_TASK together with CLEAR_TASK starts ActivitySearch in a fresh task and clears
            // any existing one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK  | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Using the widget id as the request code gives each widget its own PendingIntent.
            views.setOnClickPendingIntent(R.id.widget_root, PendingIntent.getActivity(getApplicationContext(), id, intent , PendingIntent.FLAG_UPDATE_CURRENT));
        }catch (Exception e){
        }

        try {
            Intent intent = new Intent(getApplicationContext(), ActivitySearch.class);
            intent.setAction("selraren.cms.action.WIDGET_SEARCH");
            // This extra is the only difference between the voice button's intent and the root
            // one.
            intent.putExtra("extra.search.VOICE_SEARCHE", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK  | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The negative request code -id-1 keeps this PendingIntent apart from every root one. Extras are
            // ignored when matching, so equal codes would merge them under FLAG_UPDATE_CURRENT.
            // For widget 7 the codes are 7 and -8.
            views.setOnClickPendingIntent(R.id.img_search_voice, PendingIntent.getActivity(getApplicationContext(), -id-1, intent , PendingIntent.FLAG_UPDATE_CURRENT));
        }catch (Exception e){
        }
    }
}
