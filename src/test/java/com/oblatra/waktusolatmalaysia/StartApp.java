package com.oblatra.waktusolatmalaysia;

import static com.oblatra.waktusolatmalaysia.TestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.oblatra.waktusolatmalaysia.activity.MainActivity;
import com.oblatra.waktusolatmalaysia.activity.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: Robolectric plays the phone. It starts the stand-in prayer-time server, sets the zone
 * as the Settings screen would (-Dzone, SGR01 by default), launches SplashScreen, follows it to
 * MainActivity, waits for the download, prints the home screen and saves it as
 * target/home-screen.png. Run it with: mvn -q test -Dtest=StartApp -Dzone=SGR01
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h900dp")
public class StartApp {
    @Test
    public void start() throws Exception {
        startHost();
        grantAll();
        prefs().edit().putString("calculationKey", "1").putString("downloadTypeZon", System.getProperty("zone", "SGR01")).commit();

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idleUntil(() -> !rows(main).isEmpty() && !rows(main).get(1).contains("00 : 00"));

        System.out.println(main.getActionBar().getTitle());
        System.out.println(text(main, R.id.txtLocation));
        System.out.println(text(main, R.id.cal_method));
        System.out.println(text(main, R.id.tarikh) + "  " + text(main, R.id.hari_solat));
        for (String row : rows(main)) {
            System.out.println("  " + row);
        }
        System.out.println(text(main, R.id.txt_nama_solat) + " " + text(main, R.id.txt_masuk_waktu) + "  " + text(main, R.id.txt_countdown));

        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/home-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getPath());
    }
}
