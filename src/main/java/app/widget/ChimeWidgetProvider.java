/*
 * Drives a home-screen widget whose single image shows whether AlarmStateStore reports the alarm
 * as enabled and whose tap sends a broadcast to the app helper's holderClass. onUpdate rebuilds
 * the views for each widget through buildViews. On deletion, onDeleted drops each widget's "ws"+id
 * preference and removes its id from the '#'-separated "wid" list that WidgetIdStore reads;
 * onReceive also routes delete broadcasts there.
 */
package app.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.drabedex.cymevik.application.ChimeApplication;

import resources.DrawableIds;
import res.LayoutIds;
import res.ViewIds;
import util.IntListParser;
import state.AlarmStateStore;

import java.util.ArrayList;

public class ChimeWidgetProvider extends AppWidgetProvider
{
  public static RemoteViews buildViews(int widgetId, Context context) {
    RemoteViews v = new RemoteViews(context.getPackageName(), LayoutIds.chime_w);
    Intent intent = new Intent(context, ChimeApplication.instance.appHelper.holderClass);
    intent.setAction(ChimeApplication.instance.appHelper.defaultKey);
    PendingIntent pendingIntent;
    // The widget id is the request code, so each widget gets its own PendingIntent; from API 31 a
    // mutability flag is required, hence FLAG_IMMUTABLE.
    if (Build.VERSION.SDK_INT >= 31) {
      pendingIntent = PendingIntent.getBroadcast(context, widgetId, intent, PendingIntent.FLAG_IMMUTABLE);
    } else {
      pendingIntent = PendingIntent.getBroadcast(context, widgetId, intent, 0);
    }

    v.setOnClickPendingIntent(ViewIds.knsuqo_dwyCvine, pendingIntent);
    // The image is fixed when the views are built, so it changes only when the widget is rebuilt.
    if (AlarmStateStore.isEnabled(context)) {
      v.setImageViewResource(ViewIds.knsuqo_dwyCvine, DrawableIds.qmxaq_ldnybh_pfs);
    }
    else {
      v.setImageViewResource(ViewIds.knsuqo_dwyCvine, DrawableIds.qmxaq_ldnybh_pn);
    }
    return v;
  }

  @Override
  public final void onDeleted(Context context, int[] appWidgetIds) {
    if (appWidgetIds != null) {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

      SharedPreferences.Editor edit = prefs.edit();
      // The list is carried from pass to pass, since the editor's changes are not readable
      // before commit; each deleted id leaves the list.
      String remainingIds = prefs.getString("wid", "");
      for (int id : appWidgetIds) {
        edit.remove("ws" + id);

        String widgetsIdsStr = remainingIds;
        String newWidgetsIdsStr = "";
        // If the parser yields 3, 7 and 9 and widget 7 is deleted, the list is rebuilt as "3#9";
        // an id not in the list, or a null parse result, keeps the string as it is.
        if (!TextUtils.isEmpty(widgetsIdsStr)) {
          String[] tmp = null;

          int len = 0;
          // A string of only separators such as "#" splits into zero parts, and the list is then
          // written back as "".
          if (widgetsIdsStr == null || widgetsIdsStr.length() == 0 || (tmp = widgetsIdsStr.split("#")) == null) {
            len = 0;
          } else {
            len = tmp.length;
          }

          if (len != 0) {
            ArrayList<Integer> widgets = new ArrayList<Integer>();
            int[] ids = IntListParser.parseIntArray(widgetsIdsStr);
            if (ids != null) {
              for (int i=0; i<ids.length; i++) {
                if (ids[i] != id)
                  widgets.add(ids[i]);
              }

              if (widgets.size() != ids.length) {
                len = widgets.size();
                ids = new int[len];
                for (int i=0; i<len; i++) {
                  ids[i] = widgets.get(i);
                }

                newWidgetsIdsStr = "";
                if (len != 0) {
                  newWidgetsIdsStr = Integer.toString(ids[0]);
                  for (int i=1; i<len; i++) {
                    newWidgetsIdsStr = new StringBuilder(newWidgetsIdsStr).append("#").append(Integer.toString(ids[i])).toString();
                  }
                }
              }
              else {
                newWidgetsIdsStr = widgetsIdsStr;
              }
            }
            else {
              newWidgetsIdsStr = widgetsIdsStr;
            }
          }
        }
        edit.putString("wid", newWidgetsIdsStr);
        remainingIds = newWidgetsIdsStr;
      }
      // One commit saves every removal and the final list together.
      edit.commit();
    }

    super.onDeleted(context, appWidgetIds);
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    if (intent == null) {
      super.onReceive(context, intent);
      return;
    }

    if ("android.appwidget.action.APPWIDGET_DELETED".equals(intent.getAction()) && intent.getExtras() != null) {
      // getInt defaults to 0, so 0 is treated as no id. super.onReceive also calls onDeleted for
      // this action, so the id is handled twice; the second pass finds it already gone and
      // rewrites the list unchanged.
      int widgetId = intent.getExtras().getInt("appWidgetId", 0);
      if (widgetId != 0) {
        onDeleted(context, new int[] { widgetId });
      }
    }
    super.onReceive(context, intent);
  }

  @Override
  public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    // A null id array falls back to every widget id of this provider.
    if (appWidgetIds == null)
      appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, ChimeWidgetProvider.class));

    if (appWidgetIds == null) {
      super.onUpdate(context, appWidgetManager, appWidgetIds);
      return;
    }

    for (int wix : appWidgetIds) {
      appWidgetManager.updateAppWidget(wix, buildViews(wix, context));
    }

    super.onUpdate(context, appWidgetManager, appWidgetIds);
  }
}
