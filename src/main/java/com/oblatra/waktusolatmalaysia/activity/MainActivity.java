/*
 * Hosts the navigation drawer and swaps a content fragment into the frame container according to
 * two shared static values, navItemIndex and CURRENT_TAG. Choosing a drawer item first advances a
 * counter stored through KodDatabaseHandler, then sets the index and tag, and calls
 * loadHomeFragment. That method checks the menu item, sets the title and posts a replace that asks
 * getHomeFragment for the fragment. When the stored counter reaches "10", iklan shows the
 * preloaded interstitial ad and stores a fresh timestamp. The options menu depends on the same
 * index, and screens launched from it reset the counter when they return.
 */
package com.oblatra.waktusolatmalaysia.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.navigation.NavigationView;
import com.oblatra.waktusolatmalaysia.R;
import com.oblatra.waktusolatmalaysia.db.KodDatabaseHandler;
import com.oblatra.waktusolatmalaysia.fragment.AlMathuratFragment;
import com.oblatra.waktusolatmalaysia.fragment.AsmaFragment;
import com.oblatra.waktusolatmalaysia.fragment.DoaFragment;
import com.oblatra.waktusolatmalaysia.fragment.ErrorWaktuSolatFragment;
import com.oblatra.waktusolatmalaysia.fragment.HomeFragment;
import com.oblatra.waktusolatmalaysia.fragment.KiblatFragment;
import com.oblatra.waktusolatmalaysia.fragment.LainFragment;
import com.oblatra.waktusolatmalaysia.fragment.MalaikatFragment;
import com.oblatra.waktusolatmalaysia.fragment.MasjidFragment;
import com.oblatra.waktusolatmalaysia.fragment.RamadhanFragment;
import com.oblatra.waktusolatmalaysia.fragment.RasulFragment;
import com.oblatra.waktusolatmalaysia.fragment.SolatSunatFragment;
import com.oblatra.waktusolatmalaysia.fragment.TaqwimFragment;
import com.oblatra.waktusolatmalaysia.fragment.TasbihFragment;
import com.oblatra.waktusolatmalaysia.other.Kongsi;
import com.oblatra.waktusolatmalaysia.other.SplitWaktu;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {
    private static final String TAG = "MAIN_ACTIVITY";

    private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    private static final String TAG_AUTO = "autoload";

    // index to identify current nav menu item
    public static int navItemIndex = 0;

    // tags used to attach the fragments
    private static final String TAG_HOME = "home";
    private static final String TAG_KIBLAT = "kiblat";
    private static final String TAG_ALMATHURAT = "almathurat";
    private static final String TAG_RAMADHAN = "ramadhan";
    private static final String TAG_DOA = "doa";
    private static final String TAG_TASBIH = "tasbih";
    private static final String TAG_ASMA = "asma";
    private static final String TAG_MALAIKAT = "malaikat";
    private static final String TAG_RASUL = "rasul";
    private static final String TAG_SOLATSUNAT = "solatsunat";
    private static final String TAG_MASJID = "masjid";
    private static final String TAG_TAQWIM = "taqwim";
    private static final String TAG_RATE = "rate";
    private static final String TAG_LAIN = "lain";

    /**
     * Paired with navItemIndex: both are static, and both must be set together before
     * loadHomeFragment runs. The tag is given to every replace and looked up with
     * findFragmentByTag, so each screen's tag must be distinct.
     */
    public static String CURRENT_TAG = TAG_HOME;

    // toolbar titles respected to selected nav menu item
    private String[] activityTitles;

    /**
     * Created in onCreate with no Looper argument, so it binds to the main thread; every fragment
     * replace posted from the drawer runs through it.
     */
    private Handler mHandler;

    // flag to load home fragment when user presses back key
    private boolean shouldLoadHomeFragOnBackPress = true;
    private ProgressDialog pDialog;
    private ProgressDialog pDialog_update;

    SharedPreferences SPA;

    /**
     * Filled in by iklan: whole days, then the hour, minute and second remainders of the gap
     * between the stored ad timestamp and now.
     */
    long diffSeconds;
    long diffMinutes;
    long diffHours;
    long diffDays;

    String KodKawasan;

    /**
     * Stays null until the load callback in onCreate succeeds, and is set back to null if loading
     * fails; iklan shows the ad only while this is non-null.
     */
    private InterstitialAd mInterstitialAd;

    private DrawerLayout drawer;
    private ImageView imgNavHeaderBg, imgProfile;
    private TextView txtName, txtWebsite;
    private Toolbar toolbar;

    // navigation view header
    private View navHeader;

    private NavigationView navigationView;

    boolean mFlag;

    boolean gmsFlag;

    String deviceName;
    String deviceMan;

    SplitWaktu splitWaktu;

    //start activity for active
    ActivityResultLauncher<Intent> startActivityIntent = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(),
        new ActivityResultCallback<ActivityResult>() {
            // Runs when any screen launched through startActivityIntent returns, whatever the
            // result code. It stores "3" as the interstitial counter. The drawer then moves it 3→4
            // … 9→10 on seven selections, so the eighth selection calls iklan. Being a field
            // initializer, the registration happens before the activity starts, which
            // registerForActivityResult requires.
            @Override
            public void onActivityResult(ActivityResult result) {
                KodDatabaseHandler dbh = new KodDatabaseHandler(getApplicationContext());
                String dataPresent;
                dataPresent = dbh.getInterstitial();
                dbh.updateInterstitial("3");
                dbh.close();
            }
        });

    /**
     * Holds a fragment-replace task only between its creation and its post to mHandler, and is
     * cleared right after, so it is null between selections.
     */
    Runnable mPendingRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        splitWaktu = new SplitWaktu(this);

        KodDatabaseHandler dbh = new KodDatabaseHandler(getApplicationContext());

        String dataPresent;
        dataPresent = dbh.getInterstitial();
        dbh.close();

        //Getting device Name
        deviceName = Build.MODEL;
        deviceMan = Build.MANUFACTURER;

        // The interstitial loads asynchronously using a unit id from string resources. Until
        // onAdLoaded fires, mInterstitialAd stays null and iklan skips showing.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Load an interstitial ad
        InterstitialAd.load(this,getResources().getString(R.string.fullscreen_admob_id), adRequest,
            new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    mInterstitialAd = interstitialAd;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    loadAdError.getMessage();
                    mInterstitialAd = null;
                }
            });

        mHandler = new Handler();

        drawer = findViewById(R.id.drawer_layout);

        navigationView = findViewById(R.id.nav_view);

        // Navigation view header
        navHeader = navigationView.getHeaderView(0);

        // load toolbar titles from string resources
        activityTitles = getResources().getStringArray(R.array.nav_item_activity_titles);

        // set action views of the nav menu items
        loadNavHeader();

        // initializing navigation menu
        setUpNavigationView();

        // Only a first creation resets to the home screen. On recreation the fragment manager
        // restores the shown fragment, and the static index and tag keep the last selection for as
        // long as the process lives.
        if (savedInstanceState == null) {
            navItemIndex = 0;
            CURRENT_TAG = TAG_HOME;
            loadHomeFragment();
        }
    }

    /***
     * Set the action views (dot) of the navigation menu items
     */
    private void loadNavHeader() {

        // Action views are attached by menu position, not by id. Reordering the menu resource
        // moves these layouts to other items.
        navigationView.getMenu().getItem(3).setActionView(R.layout.menu_dot);
        navigationView.getMenu().getItem(4).setActionView(R.layout.menu_doa);
        navigationView.getMenu().getItem(6).setActionView(R.layout.menu_asma);
        navigationView.getMenu().getItem(7).setActionView(R.layout.menu_malaikat);
        navigationView.getMenu().getItem(8).setActionView(R.layout.menu_rasul);
    }

    /***
     * Returns respected fragment that user
     * selected from navigation menu
     */
    private Fragment getHomeFragment() {
        // GMS availability is checked on every call, so index 1 (qibla) and index 31 (masjid)
        // return the error fragment whenever it is missing at that moment. Index 12 returns null.
        // Any index without a case gets a new HomeFragment.
        boolean gmsFlag = SplitWaktu.isGmsAvailable(MainActivity.this);
        switch (navItemIndex) {
            case 0: //Home Fragment
                // home
                HomeFragment homeFragment = new HomeFragment();
                return homeFragment;
            case 1: //Qibla Fragment
                // if GMS not available
                if ((!gmsFlag)) {
                    ErrorWaktuSolatFragment errorWaktuSolatFragment = new ErrorWaktuSolatFragment();
                    return errorWaktuSolatFragment;
                } else {
                    // kiblat
                    KiblatFragment kiblatFragment = new KiblatFragment();
                    return kiblatFragment;
                }

            case 2: //AlMathurat Fragment
                AlMathuratFragment almathuratFragment = new AlMathuratFragment();
                return almathuratFragment;

            case 3:
                // ramadhan
                RamadhanFragment ramadhanFragment = new RamadhanFragment();
                return ramadhanFragment;
            case 4:
                // doa
                DoaFragment doaFragment = new DoaFragment();
                return doaFragment;
            case 5:
                // tasbih
                TasbihFragment tasbihFragment = new TasbihFragment();
                return tasbihFragment;
            case 6:
                // asma
                AsmaFragment asmaFragment = new AsmaFragment();
                return asmaFragment;
            case 7:
                // malaikat
                MalaikatFragment malaikatFragment = new MalaikatFragment();
                return malaikatFragment;

            case 8:
                // rasul
                RasulFragment rasulFragment = new RasulFragment();
                return rasulFragment;
            case 9:
                // solatsunat
                SolatSunatFragment solatSunatFragment = new SolatSunatFragment();
                return solatSunatFragment;
            case 10:
                // taqwim
                TaqwimFragment taqwimFragment = new TaqwimFragment();
                return taqwimFragment;
            case 11:
                // lain
                LainFragment lainFragment = new LainFragment();
                return lainFragment;
            case 12:
                // rate
                return null;
            case 31:
                // masjid, if GMS not available
                if ((!gmsFlag)) {
                    ErrorWaktuSolatFragment errorMasjidFragment = new ErrorWaktuSolatFragment();
                    return errorMasjidFragment;
                } else {
                    MasjidFragment masjidFragment = new MasjidFragment();
                    return masjidFragment;
                }
            default:
                return new HomeFragment();
        }
    }

    /**
     * Runs in this order: check the menu item, set the title, then leave early if the fragment for
     * CURRENT_TAG is already attached. For example, the rate item leaves CURRENT_TAG at the
     * previous screen's tag, so as long as that fragment is attached, the method returns here and
     * never asks for the null fragment of index 12.
     */
    private void loadHomeFragment() {
        // selecting appropriate nav menu item
        selectNavMenu();

        // set toolbar title
        setToolbarTitle();

        sendScreenImageName();

        // if user select the current navigation menu again, don't do anything
        // just close the navigation drawer
        if (getSupportFragmentManager().findFragmentByTag(CURRENT_TAG) != null) {
            drawer.closeDrawers();
            return;
        }

        // solatsunat and masjid fragments are loaded after a short delay
        if ((CURRENT_TAG.equals(TAG_SOLATSUNAT)) || (CURRENT_TAG.equals(TAG_MASJID))) {
            // Sunat and masjid wait 200 ms on a separate Handler before the replace is posted to
            // mHandler. getHomeFragment and CURRENT_TAG are read when the task runs, not when it
            // was scheduled, so a selection made inside that window decides which fragment
            // appears.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPendingRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // update the main content by replacing fragments
                            Fragment fragment = getHomeFragment();
                            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.frame, fragment, CURRENT_TAG);
                            fragmentTransaction.commit();
                        }
                    };

                    // If mPendingRunnable is not null, then add to the message queue
                    if (mPendingRunnable != null) {
                        mHandler.post(mPendingRunnable);
                        mPendingRunnable = null;
                    }

                }
            }, 200);

        } else {
            // Posting instead of replacing directly lets closeDrawers and invalidateOptionsMenu
            // below run first; the transaction happens on a later pass of the main looper.
            mPendingRunnable = new Runnable() {
                @Override
                public void run() {
                    // update the main content by replacing fragments
                    Fragment fragment = getHomeFragment();
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.frame, fragment, CURRENT_TAG);
                    fragmentTransaction.commit();
                }
            };

            // add to the message queue
            mHandler.post(mPendingRunnable);
            mPendingRunnable = null;
        }

        //Closing drawer on item click
        drawer.closeDrawers();

        // refresh toolbar menu
        invalidateOptionsMenu();
    }

    private void sendScreenImageName() {
        String screen = CURRENT_TAG;
    }

    private void setToolbarTitle() {
        // activityTitles is indexed by navItemIndex, so the array needs an entry for each index
        // shown. Index 12 is skipped because the rate item opens the store and the current title
        // should stay.
        if (navItemIndex != 12) {
            getSupportActionBar().setTitle(activityTitles[navItemIndex]);
        }
    }

    // mark the current nav menu item as checked
    private void selectNavMenu() {
        // Selects the menu item by position, so each menu position must equal the navItemIndex
        // assigned to that item below.
        navigationView.getMenu().getItem(navItemIndex).setChecked(true);
    }

    private void setUpNavigationView() {
        //Setting Navigation View Item Selected Listener to handle the item click of the navigation menu
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            // This method will trigger on item Click of navigation menu
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                // One database handle per selection. The counter is advanced before the chosen
                // item is known, and the handle is closed in whichever item branch matches.
                KodDatabaseHandler dbh = new KodDatabaseHandler(getApplicationContext());
                String currentSeq;
                currentSeq = dbh.getInterstitial();

                Integer.parseInt(currentSeq);

                // advance the interstitial sequence; after "10" show the ad and restart at "1"
                if (currentSeq.equals("1")) {
                    currentSeq = "2";
                } else if (currentSeq.equals("2")) {
                    currentSeq = "3";
                } else if (currentSeq.equals("3")) {
                    currentSeq = "4";
                } else if (currentSeq.equals("4")) {
                    currentSeq = "5";
                } else if (currentSeq.equals("5")) {
                    currentSeq = "6";
                } else if (currentSeq.equals("6")) {
                    currentSeq = "7";
                } else if (currentSeq.equals("7")) {
                    currentSeq = "8";
                } else if (currentSeq.equals("8")) {
                    currentSeq = "9";
                } else if (currentSeq.equals("9")) {
                    currentSeq = "10";
                } else {
                    // Any stored value outside "1"–"9" restarts at "1", but only exactly "10"
                    // shows an ad. Tracing "10": iklan writes "2" and the current time, then the
                    // item branch below stores this "1". The next ad therefore comes on the tenth
                    // selection after it.
                    if (currentSeq.equals("10")) {
                        iklan();
                    }
                    currentSeq = "1";
                }

                //Check to see which item was being clicked and perform appropriate action
                if (menuItem.getItemId() == R.id.nav_home) {
                    navItemIndex = 0;
                    CURRENT_TAG = TAG_HOME;
                    dbh.updateInterstitial(currentSeq);
                    dbh.close();
                }

                if (menuItem.getItemId() == R.id.nav_kiblat) {
                    navItemIndex = 1;
                    CURRENT_TAG = TAG_KIBLAT;
                    dbh.updateInterstitial(currentSeq);
                    dbh.close();
                }

                if (menuItem.getItemId() == R.id.nav_almathurat) {
                    navItemIndex = 2;
                    CURRENT_TAG = TAG_ALMATHURAT;
                    dbh.updateInterstitial(currentSeq);
                    dbh.close();
                }

                if (menuItem.getItemId() == R.id.nav_ramadhan) {
                    navItemIndex = 3;
                    CURRENT_TAG = TAG_RAMADHAN;
                    dbh.updateInterstitial(currentSeq);
                    dbh.close();
                }

                if (menuItem.getItemId() == R.id.nav_doa) {
                    navItemIndex = 4;
                    CURRENT_TAG = TAG_DOA;
                    dbh.updateInterstitial(currentSeq);
                    dbh.close();
                }

                if (menuItem.getItemId() == R.id.nav_tasbih) {
                    navItemIndex = 5;
                    CURRENT_TAG = TAG_TASBIH;
                    dbh.updateInterstitial(currentSeq);
                    dbh.close();
                }

                if (menuItem.getItemId() == R.id.nav_asma) {
                    navItemIndex = 6;
                    CURRENT_TAG = TAG_ASMA;
                    dbh.updateInterstitial(currentSeq);
                    dbh.close();
                }

                if (menuItem.getItemId() == R.id.nav_malaikat) {
                    navItemIndex = 7;
                    CURRENT_TAG = TAG_MALAIKAT;
                    dbh.updateInterstitial(currentSeq);
                    dbh.close();
                }

                if (menuItem.getItemId() == R.id.nav_rasul) {
                    navItemIndex = 8;
                    CURRENT_TAG = TAG_RASUL;
                    dbh.updateInterstitial(currentSeq);
                    dbh.close();
                }

                if (menuItem.getItemId() == R.id.nav_solatsunat) {
                    navItemIndex = 9;
                    CURRENT_TAG = TAG_SOLATSUNAT;
                    dbh.updateInterstitial(currentSeq);
                    dbh.close();
                }

                if (menuItem.getItemId() == R.id.nav_taqwim) {
                    navItemIndex = 10;
                    CURRENT_TAG = TAG_TAQWIM;
                    dbh.updateInterstitial(currentSeq);
                    dbh.close();
                }

                if (menuItem.getItemId() == R.id.nav_lain) {
                    navItemIndex = 11;
                    CURRENT_TAG = TAG_LAIN;
                    dbh.updateInterstitial(currentSeq);
                    dbh.close();
                }

                // The rate item stores no counter and leaves CURRENT_TAG unchanged. The flags open
                // the store page in a separate document task that is kept out of history.
                if (menuItem.getItemId() == R.id.nav_rate) {
                    final String appPackageName = getPackageName();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    startActivity(intent);
                    dbh.close();
                }

                //Checking if the item is in checked state or not, if not make it in checked state
                if (menuItem.isChecked()) {
                    menuItem.setChecked(false);
                } else {
                    menuItem.setChecked(true);
                }
                menuItem.setChecked(true);

                // Reads the index and tag just assigned above. Returning true lets the
                // NavigationView show the item as selected.
                loadHomeFragment();

                return true;
            }
        });

        //Setting the actionbarToggle to drawer layout
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.openDrawer, R.string.closeDrawer) {


            //Called when a drawer has settled in a completely closed state
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);

            }

            //Called when a drawer has settled in a completely open state.
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        //Setting the actionbarToggle to drawer layout
        drawer.setDrawerListener(actionBarDrawerToggle);
        //calling sync state is necessary or else your hamburger icon wont show up
        actionBarDrawerToggle.syncState();
    }

    /**
     * Builds one line of plain text from Kongsi's static getters: the date and location method,
     * then the five times in the order Subuh, Zohor, Asar, Maghrib, Isyak. It sends the text with
     * ACTION_SEND and no chooser.
     */
    public void alertShare() {

        String shareBody;

        Kongsi kongsi = new Kongsi();
        String strWaktuSubuh = Kongsi.getWaktuSubuh();
        String strWaktuZohor = Kongsi.getWaktuZohor();
        String strWaktuAsar = Kongsi.getWaktuAsar();
        String strWaktuMaghrib = Kongsi.getWaktuMaghrib();
        String strWaktuIsyak = Kongsi.getWaktuIsyak();
        //
        String strMasehiHijrah = Kongsi.getMasehiHijrah();
        String strMethodCalculation = Kongsi.getMethodCalculation();
        String strMethodLokasi = Kongsi.getMethodLokasi();

        Intent sharingIntent = new Intent();

        shareBody = "https://play.google.com/store/apps/details?id=com.oblatra.waktusolatmalaysia #waktusolatmalaysia" +
            ", Waktu Solat pada " + strMasehiHijrah + " (" + strMethodLokasi + "): " + strWaktuSubuh + ", " + strWaktuZohor + ", " + strWaktuAsar + ", " +
            strWaktuMaghrib + ", " + strWaktuIsyak;

        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sharingIntent.setType("text/plain");
        startActivity(sharingIntent);

    }

    /**
     * Compares the stored ad timestamp with now and shows the loaded interstitial. It then stores
     * "2" as the counter and now as the timestamp. These writes come after the try block, so they
     * also happen when parsing fails.
     */
    public void iklan() {
        KodDatabaseHandler dbh = new KodDatabaseHandler(getApplicationContext());
        String dataPresent;
        dataPresent = dbh.getInterstitial();

        String date_from_db;
        date_from_db = dbh.getInterstitialDate();
        // A stored value without a space-separated time part, such as a bare dd-MM-yyyy, gets "
        // 00:00:00" appended and is saved back, so the pattern below can parse it.
        String[] dateParts = date_from_db.split(" ");

        //date format
        SimpleDateFormat simpleDF = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        // Formatted with the same pattern as the parser, so the round trip only drops
        // milliseconds. Both formatters use the default locale.
        String curDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(Calendar.getInstance().getTime());

        //Kalau tarikh kosong xda time
        if (!(dateParts.length < 2)) {

        } else {
            date_from_db = date_from_db + " 00:00:00";
            dbh.updateInterstitialDate(date_from_db);
        }

        try {
            Date date1 = simpleDF.parse(date_from_db);
            Date date2 = simpleDF.parse(curDate);

            // Example: a gap of 26 h 5 min is 93,900,000 ms, giving diffDays 1, diffHours 2 and
            // diffMinutes 5. Division truncates toward zero, so a stored time 30 minutes in the
            // future gives days 0, hours 0 and minutes −30.
            long difference = date2.getTime() - date1.getTime();
            diffSeconds = difference / 1000 % 60;
            diffMinutes = difference / (60 * 1000) % 60;
            diffHours = difference / (60 * 60 * 1000) % 24;
            diffDays = difference / (24 * 60 * 60 * 1000);

            //SAMA HARI
            if (diffDays == 0) {
                //JAM
                if (diffHours == 0) { //0 JAM

                    // Only reached with a gap under one hour. It fails only when the stored time
                    // is ahead of now by less than an hour, so minutes come out negative; in that
                    // case no ad is shown, but the writes after the try still reset the counter
                    // and time. Every other branch shows the ad if one is loaded.
                    if (diffMinutes > -1) {
                        dbh.updateInterstitial("2");
                        dbh.updateInterstitialDate(curDate);

                        if (mInterstitialAd != null) {
                            mInterstitialAd.show(this);
                        }
                        dbh.updateInterstitialDate(curDate);
                        dbh.updateInterstitial("2");
                    }
                } else {
                    if (mInterstitialAd != null) {
                        mInterstitialAd.show(this);
                    }
                    dbh.updateInterstitialDate(curDate);
                    dbh.updateInterstitial("2");
                }
                //BERBEZA HARI
            } else {

                if (mInterstitialAd != null) {
                    mInterstitialAd.show(this);
                }
                dbh.updateInterstitialDate(curDate);
                dbh.updateInterstitial("2");
            }
        } catch (
            Exception e) {
            // A parse failure of either timestamp lands here. No ad is shown, and the writes below
            // still store now, so the next call parses cleanly.
            e.printStackTrace();
        }
        dbh.updateInterstitialDate(curDate);
        dbh.updateInterstitial("2");
        dbh.close();
    }

    @Override
    public void onBackPressed() {
        // Back never pops fragments or finishes the activity; it always asks first.
        // setCancelable(false) means the dialog can't be dismissed with back or by touching
        // outside, only with a button.
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setCancelable(false); // tak boleh exit luar box
        builder.setTitle("Exit ?");
        builder.setMessage(
            Html.fromHtml("<font color='#212121'>Are you sure want to exit ? </b></font><br>"));

        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // "YES" starts the home launcher as a new task, which puts the app in the
                // background while this activity stays alive. "No" only dismisses the dialog.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alert = builder.show();

    }


    /***
     * Show menu items in this method
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        //home fragment
        if (navItemIndex == 0) {
            getMenuInflater().inflate(R.menu.main, menu);
        }

        //qibla fragment
        if (navItemIndex == 1) {
            getMenuInflater().inflate(R.menu.notifications, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Settings opens SettingActivity when GMS is available and SettingHuaweiActivity
        // otherwise. Both go through startActivityIntent, so returning from either stores "3" as
        // the counter.
        if (itemId == R.id.action_settings) {
            if (SplitWaktu.isGmsAvailable(this)) {
                Intent intent = new Intent();
                intent.setClass(getBaseContext(), SettingActivity.class);
                startActivityIntent.launch(intent);
            } else {
                Intent intent = new Intent();
                intent.setClass(getBaseContext(), SettingHuaweiActivity.class);
                startActivityIntent.launch(intent);
            }
            return true;
        }
        if (itemId == R.id.action_xiaomi) {
            Intent intent = new Intent();
            intent.setClass(MainActivity.this, MasalahAzanActivity.class);
            startActivityIntent.launch(intent);
            return true;
        }
        if (itemId == R.id.action_share) {
            alertShare();
            return true;
        }
        // Sets the index and tag and replaces directly with a fade, skipping loadHomeFragment's
        // already-attached check. This always builds a new HomeFragment, even when home is
        // showing, and the checked drawer item and title are not updated. The qibla branch below
        // does the same for index 1.
        if (itemId == R.id.action_location) {
            navItemIndex = 0;
            CURRENT_TAG = TAG_HOME;
            // update the main content by replacing fragments
            Fragment fragment = getHomeFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(android.R.anim.fade_in,
                android.R.anim.fade_out);
            fragmentTransaction.replace(R.id.frame, fragment, CURRENT_TAG);
            fragmentTransaction.commit();
            return true;
        }
        if (itemId == R.id.action_location_qibla) {
            navItemIndex = 1;
            CURRENT_TAG = TAG_KIBLAT;
            // update the main content by replacing fragments
            Fragment fragmentKiblat = getHomeFragment();
            FragmentTransaction fragmentTransactionKiblat = getSupportFragmentManager().beginTransaction();
            fragmentTransactionKiblat.setCustomAnimations(android.R.anim.fade_in,
                android.R.anim.fade_out);
            fragmentTransactionKiblat.replace(R.id.frame, fragmentKiblat, CURRENT_TAG);
            fragmentTransactionKiblat.commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        String method_SCM;

        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The calculation method defaults to "1" when the preference has never been set.
        method_SCM = mPrefs.getString("calculationKey", "1");

        // findItem expects the items inflated from the main menu, which onCreateOptionsMenu does
        // only for index 0. The location item is hidden for methods "1" and "9" and shown for any
        // other value.
        if (navItemIndex == 0) {
            MenuItem location = menu.findItem(R.id.action_xiaomi);
            location.setVisible(true);

            // hide the location item for calculation methods "1" and "9"
            if (method_SCM.equals("1") || method_SCM.equals("9")) {
                MenuItem location2 = menu.findItem(R.id.action_location);
                location2.setVisible(false);
            } else {
                MenuItem location2 = menu.findItem(R.id.action_location);
                location2.setVisible(true);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Rewrites the tag that matches index 0, 1 or 2 and leaves other indices as they are. No
        // fragment is reloaded here.
        if (navItemIndex == 0) {
            navItemIndex = 0;
            CURRENT_TAG = TAG_HOME;
        } else if (navItemIndex == 1) {
            navItemIndex = 1;
            CURRENT_TAG = TAG_KIBLAT;
        } else if (navItemIndex == 2) {
            navItemIndex = 2;
            CURRENT_TAG = TAG_ALMATHURAT;
        }
    }
}
