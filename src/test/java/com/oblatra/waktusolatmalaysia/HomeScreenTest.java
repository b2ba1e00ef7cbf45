package com.oblatra.waktusolatmalaysia;

import static com.oblatra.waktusolatmalaysia.TestSupport.*;
import static org.junit.Assert.*;

import com.oblatra.waktusolatmalaysia.activity.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    @BeforeClass
    public static void host() throws Exception {
        startHost();
    }

    @Before
    public void zone() {
        grantAll();
        prefs().edit().putString("calculationKey", "1").putString("downloadTypeZon", "SGR01").commit();
    }

    @Test
    public void jakimZoneShowsTodaysTimesFromTheServer() {
        MainActivity activity = openHome().get();
        assertEquals("Gombak, H.Selangor, Rawang, H.Langat, Sepang, Petaling, S.Alam", text(activity, R.id.txtLocation));
        assertEquals("JAKIM", text(activity, R.id.cal_method));
        List<String> rows = rows(activity);
        System.out.println(rows + " " + text(activity, R.id.tarikh) + " " + text(activity, R.id.hari_solat) + " " + text(activity, R.id.txt_countdown));
        assertEquals(8, rows.size());
    }
}
