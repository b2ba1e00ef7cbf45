/*
 * Fills the home-screen widget with the chosen place and today's five prayer times from the local
 * database. newViews reads calculationKey, which defaults to "1": "9" takes the place from the
 * Indonesian city, and any other value takes it from the JAKIM zone. It then looks up each time by
 * today's date. onUpdate pushes one RemoteViews to all widget ids. onEnabled and onDisabled set
 * WIDGET_ACTIVE in the default preferences when the first widget is added and when the last is
 * removed.
 */
package com.oblatra.waktusolatmalaysia.activity;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import com.oblatra.waktusolatmalaysia.R;
import com.oblatra.waktusolatmalaysia.db.KodDatabaseHandler;
import com.oblatra.waktusolatmalaysia.db.LokasiIndoFile;
import com.oblatra.waktusolatmalaysia.db.LokasiKawasanMalaysia;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The home-screen widget: the place and today's Subuh to Isyak. WIDGET_ACTIVE is true while at
 * least one widget is on the home screen.
 */
public class WidgetWaktuSolatMalaysiaIndonesia extends AppWidgetProvider {

    public static RemoteViews newViews(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String lokasi;
        if (prefs.getString("calculationKey", "1").equals("9")) {
            lokasi = new LokasiIndoFile(context).lokasi();
        } else {
            lokasi = new LokasiKawasanMalaysia(context).lokasi();
        }
        // The format must match KodDatabaseHandler's tarikh keys. On a day with no stored row,
        // every label is followed by "00:00".
        String today = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        KodDatabaseHandler db = new KodDatabaseHandler(context);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_waktu_solat);
        views.setTextViewText(R.id.widget_lokasi, lokasi);
        views.setTextViewText(R.id.widget_subuh, context.getString(R.string.txtsubuh) + " " + db.getSubuh(today));
        views.setTextViewText(R.id.widget_zohor, context.getString(R.string.txtzohor) + " " + db.getZohor(today));
        views.setTextViewText(R.id.widget_asar, context.getString(R.string.txtasar) + " " + db.getAsar(today));
        views.setTextViewText(R.id.widget_maghrib, context.getString(R.string.txtmaghrib) + " " + db.getMaghrib(today));
        views.setTextViewText(R.id.widget_isyak, context.getString(R.string.txtisyak) + " " + db.getIsyak(today));
        // The views hold only text, so the helper can be closed once all five reads are done.
        db.close();
        return views;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // One views object serves every id, so all widgets show the same place and times.
        appWidgetManager.updateAppWidget(appWidgetIds, newViews(context));
    }

    @Override
    public void onEnabled(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("WIDGET_ACTIVE", true).apply();
    }

    @Override
    public void onDisabled(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("WIDGET_ACTIVE", false).apply();
    }
}
