/*
 * Runs the home screen of a prayer-times app. Each time the fragment starts, processUtama picks a
 * source for the times from the calculationKey preference. Keys "1" and "9" read rows stored in
 * the local database, and every other key computes times from the device location. The method then
 * fills the list of times, highlights the current prayer, starts a live countdown to the next one
 * and schedules the notification alarms. When stored rows are missing or belong to another zone,
 * loadDataWaktuSolat or loadDataWaktuSolatIndo fetch a fresh set over Retrofit, rewrite the
 * database and call processUtama(0) again. The countdown timer, its isRunning flag and the
 * per-prayer calendars are shared between processUtama and mMessageReceiver, which is registered
 * in onResume and removed in onPause. Banner, native and interstitial ads sit around this flow,
 * and iklan() spaces out interstitials using a timestamp kept in the database.
 */
package com.oblatra.waktusolatmalaysia.fragment;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.ResultReceiver;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.oblatra.waktusolatmalaysia.R;
import com.oblatra.waktusolatmalaysia.activity.CalendarTrakerPuasaActivity;
import com.oblatra.waktusolatmalaysia.activity.KalkulatorKhatamActivity;
import com.oblatra.waktusolatmalaysia.activity.TrakerSolatActivity;
import com.oblatra.waktusolatmalaysia.activity.UmurActivity;
import com.oblatra.waktusolatmalaysia.activity.WaktuSolatActivity;
import com.oblatra.waktusolatmalaysia.activity.WidgetWaktuSolatMalaysiaIndonesia;
import com.oblatra.waktusolatmalaysia.adapter.LazyAdapterPrayer;
import com.oblatra.waktusolatmalaysia.db.KodDatabaseHandler;
import com.oblatra.waktusolatmalaysia.db.LokasiIndoFile;
import com.oblatra.waktusolatmalaysia.db.LokasiKawasanMalaysia;
import com.oblatra.waktusolatmalaysia.db.LokasiMalaysiaFIle;
import com.oblatra.waktusolatmalaysia.other.ConnectionDetector;
import com.oblatra.waktusolatmalaysia.other.Hijri;
import com.oblatra.waktusolatmalaysia.other.Kongsi;
import com.oblatra.waktusolatmalaysia.other.SplitWaktu;
import com.oblatra.waktusolatmalaysia.retrofit.RegisterAPI;
import com.oblatra.waktusolatmalaysia.retrofit.ResultIndo;
import com.oblatra.waktusolatmalaysia.retrofit.ResultMenu;
import com.oblatra.waktusolatmalaysia.retrofit.Value;
import com.oblatra.waktusolatmalaysia.services.UtamaReceiver;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HomeFragment extends Fragment implements MaxAdListener, MaxAdRevenueListener {
    /**
     * Bundle key that updateValuesFromBundle checks to restore mAddressRequested when the fragment
     * is recreated.
     */
    private static final String ADDRESS_REQUESTED_KEY = "address-request-pending";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public static final String KEY_ARTIST = "artist";
    public static final String KEY_ASAR = "asar";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_GAMBAR = "thumb_url";
    public static final String KEY_HARI = "hari";
    public static final String KEY_HIGHLIGHT = "highlight_status";
    public static final String KEY_ID = "title_id";
    public static final String KEY_IMSAK = "imsak";
    public static final String KEY_ISYAK = "isyak";
    public static final String KEY_KOD = "kod";
    public static final String KEY_MAGHRIB = "maghrib";
    public static final String KEY_SONG = "song";
    public static final String KEY_SUBUH = "subuh";
    private static final String KEY_SUDAH = "sudah";
    public static final String KEY_TARIKH = "tarikh";
    public static final String KEY_TERBIT = "terbit";
    public static final String KEY_THUMB_URL = "thumb_url";
    public static final String KEY_TITLE = "title";
    public static final String KEY_ZOHOR = "zohor";
    /**
     * Bundle key that updateValuesFromBundle checks to restore the last formatted address into
     * mAddressOutput.
     */
    private static final String LOCATION_ADDRESS_KEY = "location-address";
    /**
     * Request code used for every location permission request in this class. It has the same
     * value, 99, as REQUEST_PERMISSIONS_REQUEST_CODE, so results for the two cannot be told apart
     * by code. onRequestPermissionsResult returns early for it, because only code 112 gets past
     * its first check.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * Name of a private preferences file that holds only the KEY_SUDAH flag, kept apart from the
     * default preferences behind SP, SPA and SPAA.
     */
    private static final String PREF_NAME = "MyPrefs";
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 99;
    /**
     * Request code that getExactPermission passes with its exact-alarm permission request.
     */
    private static final int REQUEST_SCHEDULE_EXACT_ALARM = 113;
    private static final String TAG = "HOME";
    static String kl;
    public static String strTarikh;
    private String Kod;
    String KodKawasan;
    /**
     * SP, SPA and SPAA are all set to the same default SharedPreferences in onCreate, so a value
     * written through one is read back through the others.
     */
    SharedPreferences SP;
    SharedPreferences SPA;
    SharedPreferences SPAA;
    private String Tarikh;
    String _Location;
    Location _Location2;
    public FragmentActivity activity;
    private AdView adContainerView;
    protected AdView adView;
    LazyAdapterPrayer adapter;
    JSONObject arr;
    private TextView asar;
    Calendar asarA;
    private PendingIntent asarIntent;
    private TextView asarTime;
    private ImageView azanAsar;
    private ImageView azanIsyak;
    private ImageView azanMaghrib;
    private ImageView azanSubuh;
    private ImageView azanZohor;
    /**
     * Azan switches read once in onCreateView. For the Subuh to Isyak rows built in processUtama,
     * each one chooses icon code "1" when on and "2" when off.
     */
    boolean azanasarUpdates;
    boolean azanisyakUpdates;
    boolean azanmaghribUpdates;
    boolean azansubuhUpdates;
    boolean azanzohorUpdates;
    private ImageView btnRefresh;
    Button btn_lihat_semua;
    /**
     * calculationKey as captured in onCreateView. processUtama reads this copy to decide whether
     * the Imsak and Dhuha rows appear, but reads calculationKey afresh for everything else, so the
     * two can differ if the preference changes while the view exists.
     */
    String bukanJakima;
    Calendar cal;
    CardView cardViewAutoStart;
    CardView cardViewAutostart;
    CardView cardViewPermission;
    CardView cardViewPermissiontwo;
    CardView cardWSTV;
    ConnectionDetector cd;
    private ArrayList<HashMap<String, String>> data;
    String dataShare;
    String dataa;
    KodDatabaseHandler db;
    /**
     * Parts of the time elapsed since the last interstitial, filled by iklan(). Seconds, minutes
     * and hours are each taken modulo their next unit, and days is the whole-day count.
     */
    long diffDays;
    long diffHours;
    long diffMinutes;
    long diffSeconds;
    GPSTracker gps;
    SplitWaktu splitWaktu;
    private TextView hari;
    String hariBesar;
    private String hijriServer;
    private String hijriServerT;
    CardView iklan;
    private TextView imsak;
    private TextView imsakTime;
    private MaxInterstitialAd interstitialAd;
    private TextView isyak;
    Calendar isyakA;
    private PendingIntent isyakIntent;
    private TextView isyakTime;
    /**
     * latitude and longitude are the coordinates given to SolatTimes. They are set from GPSTracker
     * in processUtama or from the address service result in AddressResultReceiver, and stay 0.0 in
     * a fresh instance until one of those succeeds.
     */
    double lat1;
    double lat2;
    double latitude;
    ListView list;
    private MaxAd loadedNativeAd;
    double lon1;
    double lon2;
    double longitude;
    /**
     * Hijri date text built from parts 0, 1 and 3 of the array returned by Hijri.isToString. It is
     * shown whenever the database's Hijri text is not chosen.
     */
    String m2date;
    /**
     * WIDGET_ACTIVE preference read in onCreateView. When true, each processUtama call pushes
     * fresh views to the home-screen widget.
     */
    boolean mActive;
    /**
     * The formatted location address.
     */
    private String mAddressOutput;
    /**
     * Set from the saved Bundle and cleared once an address result arrives. getAddress consults it
     * after the location lookup.
     */
    private boolean mAddressRequested;
    private Button mDoneButton;
    private Button mFetchAddressButton;
    /**
     * Provides the entry point to the fused location provider.
     */
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Represents a geographical location.
     */
    private Location mLastLocation;
    private OnFragmentInteractionListener mListener;
    private TextView mLocationAddressTextView;
    private String mParam1;
    private String mParam2;
    /**
     * Receiver registered with this fragment to get the response from FetchAddressIntentService.
     */
    private AddressResultReceiver mResultReceiver;
    private TextView maghrib;
    Calendar maghribA;
    private PendingIntent maghribIntent;
    private TextView maghribTime;
    String methodApa;
    ImageView movie_poster;
    ImageView movie_poster_overlay;
    ImageView movie_poster_overlays;
    private MaxAd nativeAd;
    FrameLayout nativeAdContainer;
    private ViewGroup nativeAdContainerView;
    private MaxNativeAdLoader nativeAdLoader;
    private ProgressDialog pDialog;
    private ProgressDialog pDialog_json;
    private ProgressDialog pDialog_update;
    private Button refresh;
    /**
     * Number of consecutive interstitial load failures, used for the back-off delay in
     * onAdLoadFailed and reset to 0 in onAdLoaded.
     */
    private int retryAttempt;
    View rootView;
    ArrayList<HashMap<String, String>> songsList;
    private CheckBox startVideoAdsMuted;
    /**
     * Highlight flags for the list rows, passed as KEY_HIGHLIGHT. "1" marks the prayer whose time
     * window contains the present moment, and "0" marks all others. They are all "0" when the
     * selected day is not today or the method computes times.
     */
    String statusAsar;
    String statusIsyak;
    String statusMaghrib;
    String statusSubuh;
    String statusZohor;
    private TextView subuh;
    private long subuhEsok;
    private PendingIntent subuhIntent;
    private TextView subuhTime;
    private PendingIntent subuhiIntent;
    /**
     * Preference that allows the database's Hijri text to replace the computed one. It only takes
     * effect for calculation keys "1", "9" and "10".
     */
    Boolean switchHijriKey;
    private TextView syuruk;
    private TextView syurukTime;
    private TextView tarikh;
    Typeface tfa;
    Typeface tfaaz;
    private TextView txtCalculation;
    private TextView txtCountdown;
    TextView txtLocation;
    private TextView txtMasukWaktu;
    private TextView txtMethod;
    private TextView txtNamaSolat;
    TextView txtRefresh;
    private TextView txt_price;
    private TextView txt_taste;
    String txtasar;
    String txtdhuha;
    String txtimsak;
    String txtisyak;
    String txtmaghrib;
    String txtsubuh;
    String txtterbit;
    String txtzohor;
    private PendingIntent utamaIntent;
    private TextView videoStatus;
    private String waktuAsar;
    private String waktuAsarAMPM;
    private String waktuAsarAlarm;
    private String waktuAsarAlarmEsok;
    private String waktuAsarContent;
    private String waktuAsarEsok;
    private String waktuDhuha;
    private String waktuDhuhaAMPM;
    private String waktuDhuhaContent;
    private String waktuHari;
    private String waktuImsak;
    private String waktuImsakAMPM;
    private String waktuImsakContent;
    private String waktuIsyak;
    private String waktuIsyakAMPM;
    private String waktuIsyakAlarm;
    private String waktuIsyakAlarmEsok;
    private String waktuIsyakContent;
    private String waktuIsyakEsok;
    private String waktuMaghrib;
    private String waktuMaghribAMPM;
    private String waktuMaghribAlarm;
    private String waktuMaghribAlarmEsok;
    private String waktuMaghribContent;
    private String waktuMaghribEsok;
    private String waktuSubuh;
    private String waktuSubuhAMPM;
    private String waktuSubuhAlarm;
    private String waktuSubuhAlarmEsok;
    private String waktuSubuhContent;
    private String waktuSubuhEsok;
    private String waktuSyuruk;
    private String waktuSyurukAMPM;
    private String waktuSyurukContent;
    private String waktuZohor;
    private String waktuZohorAMPM;
    private String waktuZohorAlarm;
    private String waktuZohorAlarmEsok;
    private String waktuZohorContent;
    private String waktuZohorEsok;
    LokasiMalaysiaFIle wsm;
    String xml;
    /**
     * The single countdown shown in txtCountdown, replaced by processUtama and mMessageReceiver.
     * Any running instance must be cancelled before a new one is assigned, or two timers would
     * write to the same view.
     */
    CountDownTimer yourCountDownTimer;
    /**
     * Epoch millis of the day chosen in processUtama, formatted into tarikhItu.
     */
    private long yourDateMillis;
    private TextView zohor;
    Calendar zohorA;
    private PendingIntent zohorIntent;
    private TextView zohorTime;
    private List<ResultMenu> resultsMenu = new ArrayList<>();
    /**
     * Parts of the Hijri date returned by Hijri.isToString. Indices 0, 1 and 3 are joined into
     * m2date.
     */
    String[] dates = new String[4];
    int hijriTukarMaghrib = 0;
    Boolean isInternetPresent = false;
    /**
     * Receiver whose setAlarm schedules the prayer notifications. It is called from onCreateView,
     * onStart and processUtama whenever exact alarms are allowed or the platform does not restrict
     * them.
     */
    UtamaReceiver alarm = new UtamaReceiver();
    private List<com.oblatra.waktusolatmalaysia.retrofit.Result> results = new ArrayList<>();
    private List<ResultIndo> resultsIndo = new ArrayList<>();
    /**
     * Set to true by each countdown's onTick and back to false by onFinish or an explicit cancel.
     * It starts being true at the first tick rather than at start(), and every cancel site checks
     * it before touching yourCountDownTimer.
     */
    boolean isRunning = false;
    /**
     * Request code for the notification permission request. It is the only code
     * onRequestPermissionsResult acts on.
     */
    final int PERMISSION_REQUEST_CODE = 112;

    static {
        // Loads the native library that implements statusLed() and msia(). It runs when the class
        // is initialised, so the native methods are bound before any instance can call them.
        System.loadLibrary("native-lib");
    }

    /**
     * Reports true only on API 33 and above when the app's notifications are enabled. Below API 33
     * it returns false, and every caller wraps it in the same version check and simply hides the
     * permission card there.
     */
    private boolean areNotificationsEnabled(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            return notificationManager.areNotificationsEnabled();
        }
        return false;
    }

    /**
     * Builds the native ad loader with its own listener and immediately requests an ad.
     * onCreateView calls it only after nativeAdContainerView is looked up, because the listener
     * adds the loaded view to that container.
     */
    private void createNativeAdLoader() {
        nativeAdLoader = new MaxNativeAdLoader("YOUR_NATIVE_AD_UNIT_ID", getActivity());
        nativeAdLoader.setNativeAdListener(new NativeAdListener());

        loadNativeAd();
    }

    private void loadNativeAd() {
        // Each request gets a newly bound view from createNativeAdView, which the listener later
        // places in the container.
        nativeAdLoader.loadAd(createNativeAdView());
    }

    /**
     * Only the interstitial uses this fragment as its listener, through setListener(this) in
     * createInterstitialAd. This method therefore resets the interstitial back-off, and native ads
     * report to NativeAdListener instead.
     */
    @Override
    public void onAdLoaded(final MaxAd ad) {
        // Reset retry attempt
        retryAttempt = 0;
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        // Retry with exponentially higher delays up to a maximum delay (in this case 64 seconds).
        retryAttempt++;
        // Delay is 2 raised to min(6, attempts) seconds. After the 1st failure it is 2 s, after
        // the 3rd it is 8 s, and from the 6th failure onward it stays at 64 s.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

        // Reloads the same interstitialAd object after the delay, so a successful retry is ready
        // for the next iklan() call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                interstitialAd.loadAd();
            }
        }, delayMillis);
    }

    /**
     * Reloads at once so a later iklan() call has a ready ad, then shows the error text in a long
     * toast.
     */
    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        // Interstitial ad failed to display, load the next ad.
        interstitialAd.loadAd();
        Toast.makeText(getActivity(), "Error: " + error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAdDisplayed(final MaxAd ad) {}

    @Override
    public void onAdClicked(final MaxAd ad) {}

    /**
     * Preloading on hide keeps interstitialAd ready for the next navigation tap that calls
     * iklan().
     */
    @Override
    public void onAdHidden(final MaxAd ad) {
        // Interstitial Ad is hidden. Pre-load the next ad
        interstitialAd.loadAd();
    }

    @Override
    public void onAdRevenuePaid(MaxAd nativeAd) {

    }

    /**
     * Specify the layout to use when creating native ad views.
     */
    private MaxNativeAdView createNativeAdView() {
        // Maps each view id in the native ad layout to an ad asset. Every id listed must exist in
        // that layout for the asset to be placed.
        final MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.ad_unified_applovin_waktu_solat)
                .setTitleTextViewId(R.id.title_text_view)
                .setBodyTextViewId(R.id.body_text_view)
                .setStarRatingContentViewGroupId(R.id.star_rating_view)
                .setAdvertiserTextViewId(R.id.advertiser_text_view)
                .setIconImageViewId(R.id.ad_app_icon)
                .setMediaContentViewGroupId(R.id.media_view_container)
                .setOptionsContentViewGroupId(R.id.options_view)
                .setCallToActionButtonId(R.id.cta_button)
                .build();

        return new MaxNativeAdView(binder, getActivity());
    }

    /**
     * Receives native ad results. On success it shows the ad card and swaps the new view into
     * nativeAdContainerView, and failures and clicks are ignored.
     */
    private class NativeAdListener extends MaxNativeAdListener {
        @Override
        public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
            // Makes the card visible again on every successful load. onResume and onPause also
            // toggle this card independently of ad state.
            iklan.setVisibility(View.VISIBLE);
            // Clean up any pre-existing native ad to prevent memory leaks.
            if (loadedNativeAd != null) {
                // Destroys the previously kept ad before storing the new one, so the loader holds
                // at most one loaded native ad at a time.
                nativeAdLoader.destroy(loadedNativeAd);
            }

            // Save ad for cleanup.
            loadedNativeAd = ad;

            // Add ad view to view.
            nativeAdContainerView.removeAllViews();
            nativeAdContainerView.addView(nativeAdView);
        }

        @Override
        public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
        }

        @Override
        public void onNativeAdClicked(final MaxAd ad) {
        }
    }


    public HomeFragment() {
        // Required empty public constructor
    }


    /**
     * Stores the two strings in the arguments Bundle. onCreate reads them back into mParam1 and
     * mParam2.
     */
    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Forwards the Uri only when a listener is set. onDetach clears it, so calls after detachment
     * do nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        db = new KodDatabaseHandler(getActivity());
        SPA = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SPAA = PreferenceManager.getDefaultSharedPreferences(getActivity());
        tfa = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        wsm = new LokasiMalaysiaFIle(getActivity());
        tfaaz = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        SP = PreferenceManager.getDefaultSharedPreferences(getActivity());

        splitWaktu = new SplitWaktu(getActivity());

        // The Handler is created on the thread running onCreate, which is the main thread. That is
        // where onReceiveResult is then delivered, so it may update views directly.
        mResultReceiver = new AddressResultReceiver(new Handler());

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());

        // Set defaults, then update using values stored in the Bundle.
        mAddressRequested = false;
        mAddressOutput = "";
        // Defaults are set first so that a missing Bundle or missing key leaves mAddressRequested
        // false and mAddressOutput empty.
        updateValuesFromBundle(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        nativeAdContainerView = (ViewGroup) rootView.findViewById(R.id.fl_adplaceholder);

        adContainerView = (AdView) rootView.findViewById(R.id.adView);
        // A second AdView is created in code and nested inside the layout's AdView. loadBanner
        // sizes and loads this inner one.
        adView = new AdView(getActivity());
        adView.setAdUnitId(getResources().getString(R.string.banner_admob_id));
        adContainerView.addView(adView);
        loadBanner();

        createNativeAdLoader();

        getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(KEY_SUDAH, "").equals("yes");

        TextView txt_led = (TextView) rootView.findViewById(R.id.desc_led_permission);
        txt_led.setText("1. Anda perlu mengkatifkan Notifikasi untuk menerima notifikasi waktu solat. Sila pergi ke Tetapan untuk mengaktifkannya. Klik di Sini.");

        txt_led = (TextView) rootView.findViewById(R.id.desc_led_permission_two);
        txt_led.setText("2. Anda juga perlu benarkan aplikasi ini untuk menetapkan alarm. Jika kebenaran ini dimatikan, notifikasi waktu solat tidak akan berfungsi. Klik di sini.");

        Intent intent = new Intent();
        String manufacturer = android.os.Build.MANUFACTURER;
        if ("xiaomi".equalsIgnoreCase(manufacturer)) {
            intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
        } else if ("oppo".equalsIgnoreCase(manufacturer)) {
            intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity"));
        } else if ("vivo".equalsIgnoreCase(manufacturer)) {
            intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
        }

        // Captures the method key once for this view. processUtama uses it to decide whether Imsak
        // and Dhuha are included.
        bukanJakima = SPAA.getString("calculationKey", "1");

        // Each azan flag defaults to false, so a fresh install shows icon code "2" on every prayer
        // row.
        azansubuhUpdates = SPAA.getBoolean("azansubuh", false);
        azanzohorUpdates = SPAA.getBoolean("azanzohor", false);
        azanasarUpdates = SPAA.getBoolean("azanasar", false);
        azanmaghribUpdates = SPAA.getBoolean("azanmaghrib", false);
        azanisyakUpdates = SPAA.getBoolean("azanisyak", false);
        switchHijriKey = SPA.getBoolean("switchHijriKey", false);
        mActive = SPA.getBoolean("WIDGET_ACTIVE", false);
        cardWSTV = (CardView) rootView.findViewById(R.id.card_view_s);

        // Asks SplitWaktu for labels of day offsets 0 to 6. Only offsets 2 to 6 are kept for the
        // date picker, and the first two entries are shown as "Today" and "Tomorrow".
        splitWaktu.spinnerDay("0");
        splitWaktu.spinnerDay("1");
        String day_three = splitWaktu.spinnerDay("2");
        String day_four = splitWaktu.spinnerDay("3");
        String day_five = splitWaktu.spinnerDay("4");
        String day_six = splitWaktu.spinnerDay("5");
        String day_seven = splitWaktu.spinnerDay("6");
        ImageView tarikh = (ImageView) rootView.findViewById(R.id.image_tarikh);
        // Opens a list dialog of seven days. The chosen position is passed to processUtama, which
        // redraws the screen for that day.
        tarikh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CharSequence[] items = {"Today", "Tomorrow", day_three, day_four, day_five, day_six, day_seven};
                final CharSequence[] itemsa = {"0", "1", "2", "3", "4", "5", "6"};
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Select Date");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // itemsa holds the same numbers as the list positions, so tapping position
                        // 3 parses "3" and shows the day three days ahead.
                        int tarikhnya = Integer.parseInt(itemsa[item].toString());
                        processUtama(tarikhnya);
                        Toast.makeText(getActivity(), "Date changed", Toast.LENGTH_SHORT).show();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });


        movie_poster_overlays = (ImageView) rootView.findViewById(R.id.movie_poster_overlays);

        txtRefresh = (TextView) rootView.findViewById(R.id.txtRefresh);
        btnRefresh = (ImageView) rootView.findViewById(R.id.refreshButton);
        // Refresh repeats the whole processUtama(0) pass, including any database fetch. The button
        // starts hidden and is shown only when a fetch is skipped because the network is down.
        btnRefresh.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View arg0) {
                                              processUtama(0);
                                          }

                                      }
        );
        txtRefresh.setVisibility(View.GONE);
        btnRefresh.setVisibility(View.GONE);

        iklan = (CardView) rootView.findViewById(R.id.iklan);
        // Hidden until content arrives, but onResume sets it visible again on every resume and a
        // native ad load also shows it.
        iklan.setVisibility(View.GONE);
        btn_lihat_semua = (Button) rootView.findViewById(R.id.ad_call_to_action);


        btn_lihat_semua.setText("LIHAT SEMUA");
        // Each navigation button opens its activity and then calls iklan(), which may show an
        // interstitial over the new screen depending on the time since the last one.
        btn_lihat_semua.setOnClickListener(new View.OnClickListener() {
            // Starting new intent
            public void onClick(View view) {

                Intent in = new Intent();
                in.setClass(getActivity(), WaktuSolatActivity.class);
                startActivity(in);
                iklan();
            }
        });
        cardViewPermission = (CardView) rootView.findViewById(R.id.card_view_permission);

        // On API 33 and above the notification card is shown only while the app's notifications
        // are off, and tapping it opens the app's notification settings. On older versions it is
        // always hidden.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            if (areNotificationsEnabled(getActivity())) {
                cardViewPermission.setVisibility(View.GONE);
            } else {
                cardViewPermission.setVisibility(View.VISIBLE);

                cardViewPermission.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        openNotificationSettings();
                    }
                });
            }
        } else {
            cardViewPermission.setVisibility(View.GONE);

        }


        cardViewPermissiontwo = (CardView) rootView.findViewById(R.id.card_view_permission_two);
        cardViewPermissiontwo.setVisibility(View.GONE);
        // The exact-alarm card is used only on API 34 and above. When scheduling is allowed the
        // alarms are set at once and the card is hidden, otherwise the card stays visible.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);

            // Check if the app has permission to schedule exact alarms
            if (alarmManager.canScheduleExactAlarms()) {
                alarm.setAlarm(getActivity());
                cardViewPermissiontwo.setVisibility(View.GONE);
            } else {
                // Permission not granted, show the card view
                cardViewPermissiontwo.setVisibility(View.VISIBLE);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (areNotificationsEnabled(getActivity())) {
                cardViewPermission.setVisibility(View.GONE);
            } else {
                cardViewPermission.setVisibility(View.VISIBLE);

                cardViewPermission.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        openNotificationSettings();
                    }
                });
            }
        } else {
            cardViewPermission.setVisibility(View.GONE);

        }


        // Replaces whatever click listener was set above. Until onStart sets another one, tapping
        // the notification card opens the app's details page in system settings.
        cardViewPermission.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });
        // Opens the system screen where the user can allow exact alarms for this package.
        cardViewPermissiontwo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openNotificationSettingstwo();
            }
        });

        LinearLayout lay_overlays = (LinearLayout) rootView.findViewById(R.id.linear_overlays);
        lay_overlays.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens a store listing through a VIEW intent with a market URI.
                Intent viewIntent =
                        new Intent("android.intent.action.VIEW",
                                Uri.parse("market://details?id=com.oblatra.waktusolattv"));
                startActivity(viewIntent);

            }
        });
        CardView tracker_solat = (CardView) rootView.findViewById(R.id.card_view_tracker_khatam);
        tracker_solat.setOnClickListener(new View.OnClickListener() {
            // Starting new intent
            public void onClick(View view) {

                Intent in = new Intent();
                in.setClass(getActivity(), KalkulatorKhatamActivity.class);
                startActivity(in);
                iklan();
            }
        });

        /**
         * Waktu Solat
         * */

        CardView btn_waktu_solat = (CardView) rootView.findViewById(R.id.card_waktu_solat);
        btn_waktu_solat.setOnClickListener(new View.OnClickListener() {
            // Starting new intent
            public void onClick(View view) {

                Intent in = new Intent();
                in.setClass(getActivity(), WaktuSolatActivity.class);
                startActivity(in);
                iklan();
            }
        });
        CardView tracker_solat_two = (CardView) rootView.findViewById(R.id.card_view_tracker);
        tracker_solat_two.setOnClickListener(new View.OnClickListener() {
            // Starting new intent
            public void onClick(View view) {

                Intent in = new Intent();
                in.setClass(getActivity(), TrakerSolatActivity.class);
                startActivity(in);
                iklan();
            }
        });
        /**
         * Puasa Tracker
         * */
        CardView tracker_puasa = (CardView) rootView.findViewById(R.id.card_view_tracker_puasa);
        tracker_puasa.setOnClickListener(new View.OnClickListener() {
            // Starting new intent
            public void onClick(View view) {

                Intent in = new Intent();
                in.setClass(getActivity(), CalendarTrakerPuasaActivity.class);
                // Passes a "solat_apa" extra of "2" to the fasting tracker activity.
                in.putExtra("solat_apa", "2");
                startActivity(in);
                iklan();
            }
        });
        CardView card_view_h = (CardView) rootView.findViewById(R.id.card_view_h);
        // The age card is hidden below API 26, but its click listener is still attached.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            card_view_h.setVisibility(View.GONE);

        }
        card_view_h.setOnClickListener(new View.OnClickListener() {
            // Starting new intent
            public void onClick(View view) {

                Intent in = new Intent();
                in.setClass(getActivity(), UmurActivity.class);
                startActivity(in);
                iklan();
            }
        });

        TextView judul = (TextView) rootView.findViewById(R.id.movie_desc_overlays);
        TextView movie_title_overlay = (TextView) rootView.findViewById(R.id.movie_title_overlays);

        judul.setText(R.string.activity_wstv_malay);
        movie_title_overlay.setText(R.string.activity_wstv_desc_malay);

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the interaction listener so onButtonPressed stops forwarding once the fragment
        // leaves its activity.
        mListener = null;
    }

    public void getNotificationPermission() {
        // Requests the notification permission on API 33 and above with code 112. Any exception
        // from the request is caught and ignored.
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{"android.permission.POST_NOTIFICATIONS"}, PERMISSION_REQUEST_CODE);
            }
        } catch (Exception e) {
        }
    }

    public void getExactPermission() {
        // Requests the exact-alarm permission by name on API 34 and above with code 113.
        // Exceptions are swallowed.
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{"android.permission.SCHEDULE_EXACT_ALARM"}, REQUEST_SCHEDULE_EXACT_ALARM);
            }
        } catch (Exception e) {
        }
    }

    public boolean checkLocationPermission() {
        // Both branches issue the same request. The method returns false whenever permission is
        // not yet granted, even though the answer arrives later, and returns true only if it was
        // already granted.
        if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), "android.permission.ACCESS_FINE_LOCATION")) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{"android.permission.ACCESS_FINE_LOCATION"}, MY_PERMISSIONS_REQUEST_LOCATION);
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{"android.permission.ACCESS_FINE_LOCATION"}, MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        }
        return true;
    }


    private void openNotificationSettings() {
        // Builds the app notification settings intent by action string, naming this package in the
        // APP_PACKAGE extra.
        Intent intent = new Intent();
        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
        intent.putExtra("android.provider.extra.APP_PACKAGE", getActivity().getPackageName());
        startActivity(intent);
    }

    private void openNotificationSettingstwo() {
        // Targets this package through a "package:" URI so the exact-alarm settings screen opens
        // on this app.
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the notification request code gets past this check. Location and exact-alarm
        // results end here.
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        if (grantResults.length > 0) {
            boolean notificationGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }
    }


    void createInterstitialAd() {
        // Called once from onResume. Registering this fragment as listener means load failures,
        // hides and display errors all trigger a reload of this same object.
        interstitialAd = new MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", getActivity());
        interstitialAd.setListener(this);

        interstitialAd.loadAd();
    }

    /**
     * Shows the interstitial ad when enough time has passed since it was last shown
     * and records the time it was shown.
     */
    public void iklan() {
        // The check relies on the stored date's format. Example: last stored 10:00:00, now
        // 10:00:25, gives days 0, hours 0 and seconds 25, which is above 10, so the ad shows. Now
        // 10:03:05 gives seconds 5, since seconds are taken modulo 60, so no ad. Now 11:00:00
        // gives hours 1, so the ad shows. The timestamp is rewritten at the end of every call
        // whether or not an ad showed.
        KodDatabaseHandler handler = new KodDatabaseHandler(getActivity());
        String dataPresent = handler.getInterstitial();
        String dateFromDb = handler.getInterstitialDate();
        // A stored value with no space, such as a bare "dd-MM-yyyy", splits into one part. It then
        // gets " 00:00:00" appended so the full-timestamp parser below can read it.
        String[] dateParts = dateFromDb.split(" ");
        DateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(Calendar.getInstance().getTime());
        // A stored date without a time part gets midnight appended
        if (dateParts.length < 2) {
            dateFromDb = dateFromDb + " 00:00:00";
            handler.updateInterstitialDate(dateFromDb);
        }
        // A parse failure is only printed. The code after the catch still stores the current time,
        // so the next call compares against now.
        try {
            Date beforeTime = format.parse(dateFromDb);
            long diff = format.parse(currentTime).getTime() - beforeTime.getTime();
            diffSeconds = diff / 1000 % 60;
            diffMinutes = diff / (60 * 1000) % 60;
            diffHours = diff / (60 * 60 * 1000) % 24;
            diffDays = diff / (24 * 60 * 60 * 1000);
            if (diffDays == 0) {
                if (diffHours == 0) {
                    if (diffSeconds > 10) {
                        handler.updateInterstitial("2");
                        handler.updateInterstitialDate(currentTime);
                        if (interstitialAd.isReady()) {
                            interstitialAd.showAd();
                        }
                        handler.updateInterstitialDate(currentTime);
                        handler.updateInterstitial("2");
                    }
                } else {
                    if (interstitialAd.isReady()) {
                        interstitialAd.showAd();
                    }
                    handler.updateInterstitialDate(currentTime);
                    handler.updateInterstitial("2");
                }
            } else {
                if (interstitialAd.isReady()) {
                    interstitialAd.showAd();
                }
                handler.updateInterstitialDate(currentTime);
                handler.updateInterstitial("2");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.updateInterstitialDate(currentTime);
        handler.updateInterstitial("2");
        handler.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The interstitial is created and loaded on the first resume and reused after that; its
        // listener loads the next ad. iklan() relies on this field being non-null.
        if (interstitialAd == null) {
            createInterstitialAd();
        }
        iklan.setVisibility(View.VISIBLE);
        adContainerView.setVisibility(View.VISIBLE);
        if (isRunning) {
            yourCountDownTimer.cancel();
            isRunning = false;
        }
        getActivity().registerReceiver(mMessageReceiver, new IntentFilter("unique_name"));
    }


    @Override
    public void onPause() {
        // Unregistering mirrors the registration in onResume. Calling unregisterReceiver without a
        // matching registration throws, so the two must stay in step.
        super.onPause();

        if (isRunning) {
            yourCountDownTimer.cancel();
            isRunning = false;
        }
        getActivity().unregisterReceiver(mMessageReceiver);
        iklan.setVisibility(View.GONE);
        adContainerView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Stops any running countdown so its ticks no longer write to the fragment's views after
        // destruction.
        if (isRunning) {
            yourCountDownTimer.cancel();
            isRunning = false;
        }
        super.onDestroy();
    }

    private void showpDialog() {
        // Requires pDialog_json to be non-null. That field is created only in processUtama, just
        // before a database fetch.
        if (!pDialog_json.isShowing())
            pDialog_json.show();
    }

    private void hidepDialog() {
        if (pDialog_json.isShowing())
            pDialog_json.dismiss();
    }

    /**
     * Builds a reverse-geocoding query from the two coordinates. For example, lat 3.1 and lon
     * 101.7 give "latlng=3.1,101.7" followed by "&sensor=true".
     */
    private String getUrl(double lat,
                          double lon) {
        String str_org = "latlng=" + lat + "," + lon;
        String url = "http://maps.google.com/maps/api/geocode/json?" + str_org + "&sensor=true";
        return url;
    }

    /**
     * Appends "kod=" plus the code and "&tarikh=" plus today's date in yyyy-MM-dd to the base
     * returned by msia(). No separator is added between the base and "kod=".
     */
    private String getUrl(String kod) {
        Date date = new Date();
        String tarikhUrl = new SimpleDateFormat("yyyy-MM-dd").format(date);
        StringBuilder url = new StringBuilder(msia());
        url.append("kod=" + kod);
        url.append("&tarikh=" + tarikhUrl);
        return url.toString();
    }

    /**
     * Queries the endpoint whose base URL comes from statusLed() using Tarikh and KodKawasan.
     * Those two fields are set only by the load methods, so before any load in this fragment
     * instance both are null. The reply decides whether the promotional card is shown.
     */
    private void prepareLed(Context context) {
        RegisterAPI req = new Retrofit.Builder()
                .baseUrl(statusLed())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RegisterAPI.class);
        Call<Value> call = req.wsmLed(Tarikh, KodKawasan);
        call.enqueue(new Callback<Value>() {
            @Override
            public void onResponse(Call<Value> call, Response<Value> response) {
                if (response.isSuccessful()) {
                    resultsMenu = response.body().getResultMenu();
                    // Every row sets the card's visibility, so the last row decides. Rows with
                    // flags "1" then "0" leave it GONE.
                    for (int i = 0; i < resultsMenu.size(); i++) {
                        ResultMenu result = resultsMenu.get(i);
                        String wstvFlag = result.getFlag_wstv();
                        if ("1".equals(wstvFlag)) {
                            // Stops if the fragment has detached, because Glide and the views
                            // below need a live activity.
                            if (!isAdded() || getActivity() == null) {
                                return;
                            }
                            Glide.with(context)
                                    .load("https://images.example/imageupload/tv.png")
                                    .listener(new RequestListener<String, GlideDrawable>() {

                                        @Override
                                        public boolean onException(final Exception e, final String model, final Target<GlideDrawable> target, final boolean isFirstResource) {
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(final GlideDrawable resource, final String model, final Target<GlideDrawable> target, final boolean isFromCache, final boolean isFirstResource) {
                                            return false;
                                        }
                                    }).diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().into(movie_poster_overlays);
                            cardWSTV.setVisibility(View.VISIBLE);
                        } else {

                            cardWSTV.setVisibility(View.GONE);
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<Value> call, Throwable t) {

            }
        });
    }



    @Override
    public void onStart() {
        super.onStart();

        methodApa = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("calculationKey", "1");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            if (!shouldShowRequestPermissionRationale("112")) {
                getNotificationPermission();
            }

        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            if (!shouldShowRequestPermissionRationale("113")) {
                getExactPermission();
            }

        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            if (areNotificationsEnabled(getActivity())) {
                cardViewPermission.setVisibility(View.GONE);
            } else {
                cardViewPermission.setVisibility(View.VISIBLE);

                // Resets the card's tap action to the notification settings screen, overriding the
                // details-page listener installed in onCreateView.
                cardViewPermission.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        openNotificationSettings();
                    }
                });
            }
        } else {
            cardViewPermission.setVisibility(View.GONE);

        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);

            // Check if the app has permission to schedule exact alarms
            if (alarmManager.canScheduleExactAlarms()) {
                alarm.setAlarm(getActivity());
                cardViewPermissiontwo.setVisibility(View.GONE);
            } else {
                // Permission not granted, show the card view
                cardViewPermissiontwo.setVisibility(View.VISIBLE);
            }
        }
        // Table methods need no location. Computed methods draw immediately with the current
        // coordinates, which are 0.0 in a fresh instance until GPS or the address service supplies
        // real ones.
        if (methodApa.equals("1") || methodApa.equals("9")) {
            processUtama(0);
        } else {
            if (!checkPermissions()) {
                requestPermissions();
            } else {
                getAddress();
            }
            processUtama(0);
        }


    }

    /**
     * Gets the address for the last known location.
     */
    @SuppressWarnings("MissingPermission")
    private void getAddress() {
        // Uses the fused provider's last known location, delivered on the activity's lifecycle. A
        // null location or a device without a Geocoder ends the lookup silently, and otherwise the
        // location is stored in mLastLocation and handed to startIntentService.
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(getActivity(), new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location == null) {
                            return;
                        }

                        mLastLocation = location;

                        // Determine whether a Geocoder is available.
                        if (!Geocoder.isPresent()) {
                            return;
                        }

                        startIntentService();
                        if (mAddressRequested) {
                            startIntentService();
                        }
                    }
                })
                .addOnFailureListener(getActivity(), new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                    }
                });
    }


    /**
     * Updates fields based on data stored in the bundle.
     *
     * @param savedInstanceState The state saved in the Bundle.
     */
    private void updateValuesFromBundle(Bundle savedInstanceState) {

        // Check savedInstanceState to see if the address was previously requested.
        if (savedInstanceState != null) {
            // savedInstanceState is null on first creation, so both restores are skipped and the
            // defaults from onCreate stay.
            if (savedInstanceState.keySet().contains(ADDRESS_REQUESTED_KEY)) {
                mAddressRequested = savedInstanceState.getBoolean(ADDRESS_REQUESTED_KEY);
            }
            // Check savedInstanceState to see if the location address string was previously found.
            if (savedInstanceState.keySet().contains(LOCATION_ADDRESS_KEY)) {
                mAddressOutput = savedInstanceState.getString(LOCATION_ADDRESS_KEY);

            }
        }
    }

    /**
     * Creates an intent, adds location data to it as an extra, and starts the intent service for
     * fetching an address.
     */
    private void startIntentService() {
        // mLastLocation must be set before this runs, and getAddress does so. The two extra names
        // must match the keys the address service reads.
        Intent intent = new Intent(getActivity(), FetchAddressIntentService.class);

        // Pass the result receiver as an extra to the service.
        intent.putExtra("com.oblatra.waktusolatmalaysia.RECEIVER", mResultReceiver);

        // Pass the location data as an extra to the service.
        intent.putExtra("com.oblatra.waktusolatmalaysia.LOCATION_DATA_EXTRA", mLastLocation);

        getActivity().startService(intent);
    }

    /**
     * Receiver for data sent from FetchAddressIntentService.
     */
    private class AddressResultReceiver extends ResultReceiver {
        /**
         * Results are delivered on the Handler passed in, which onCreate creates on the main
         * thread.
         */
        AddressResultReceiver(Handler handler) {
            super(handler);
        }

        /**
         * Reads "name,latitude,longitude" from the result and refreshes the prayer times.
         */
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {

            // Expects "name,latitude,longitude". For example, "Kuala Lumpur,3.14,101.69" splits
            // into name "Kuala Lumpur" and coordinates 3.14 and 101.69. Fields are read by
            // position, so a name containing a comma would shift them, and fewer than three parts
            // throws.
            mAddressOutput = resultData.getString("com.oblatra.waktusolatmalaysia.RESULT_DATA_KEY");
            // Result code 0 shows the place name. Any other code keeps the coordinates but shows
            // them as "Lat : … Lon : …" text.
            if (resultCode == 0) {
                String stuff = mAddressOutput;
                String[] items = stuff.split(",");
                String namaTpt = items[0];
                String latitudeS = items[1];
                String longitudeS = items[2];
                double latitudeDouble = Double.parseDouble(latitudeS);
                double longitudeDouble = Double.parseDouble(longitudeS);
                latitude = latitudeDouble;
                longitude = longitudeDouble;
                // txtLocation is bound in processUtama, so this relies on at least one
                // processUtama pass having run first. onStart ensures this before the asynchronous
                // result can arrive.
                txtLocation.setText(namaTpt);

            } else {
                String stuff = mAddressOutput;
                String[] items = stuff.split(",");
                String latitudeS = items[1];
                String longitudeS = items[2];
                double latitudeDouble = Double.parseDouble(latitudeS);
                double longitudeDouble = Double.parseDouble(longitudeS);
                latitude = latitudeDouble;
                longitude = longitudeDouble;
                txtLocation.setText("Lat : " + latitudeS + " Lon : " + longitudeS);
            }
            mAddressRequested = false;
            // Redraws with the new coordinates so computed methods reflect the resolved location.
            processUtama(0);
        }


    }

    private void loadBanner() {
        // The size must be set before loadAd. The "collapsible" extra set to "bottom" asks AdMob
        // for a collapsible banner anchored at the bottom.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        // Request a collapsible banner anchored at the bottom.
        Bundle extras = new Bundle();
        extras.putString("collapsible", "bottom");
        AdRequest adRequest =
                new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        adView.loadAd(adRequest);

    }

    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent width. For example, 1080 px at density 2.75 gives
        // 392 dp after truncation.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), adWidth);
    }

    private void openAutoStartSettings(Context context) {
        // Tries the intent as given and, if no activity resolves it, falls back to this app's
        // details page. If neither resolves, nothing is started.
        Intent intent = new Intent();
        Build.MANUFACTURER.toLowerCase();

        if (isIntentAvailable(context, intent)) {
            context.startActivity(intent);
        } else {
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            if (isIntentAvailable(context, intent)) {
                context.startActivity(intent);
            }
        }
    }

    private boolean isIntentAvailable(Context context, Intent intent) {
        // Asks PackageManager for activities matching the intent with MATCH_DEFAULT_ONLY, so only
        // those accepting the default category count.
        List list =
                context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    private void showSudahDialog() {
        // The dialog cannot be cancelled and has only a SETTING button, so tapping it is the only
        // way to close it. The "yes" flag is written only when the checkbox is ticked, and is
        // applied after the settings screen is launched.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setTitle("Info");
        builder.setMessage("Tetapan 'Auto Start' perlu diaktifkan sekiranya anda ingin menerima notifikasi masuknya waktu solat. Klik 'Setting' untuk mengaktifkan 'Auto Start'");
        final CheckBox checkBox = new CheckBox(getActivity());
        checkBox.setText("Jangan paparkan lagi info ini.");
        builder.setView(checkBox); // Add a checkbox to the dialog

        builder.setPositiveButton("SETTING", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences SP = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = SP.edit();
                if (checkBox.isChecked()) {
                    editor.putString(KEY_SUDAH, "yes");
                }
                openAutoStartSettings(getActivity());
                editor.apply();
            }
        });


        builder.show(); //To Display The Alert Dialog
    }

    public void processUtama(int pilihan) {
        // Draws the whole screen for a day offset. Along the way it chooses the source of times,
        // computes or reads the times, sets the Hijri and day labels, schedules alarms, runs the
        // countdown when the day is today, builds the list, and may trigger a database reload.
        cal = Calendar.getInstance();

        // Offsets 0 to 6 move both yourDateMillis, by that many 86,400,000 ms days, and cal, by
        // calendar days. For example, 2 adds 172,800,000 ms. Any other value leaves cal at now and
        // yourDateMillis at its previous value, or 0 on the first call.
        switch (pilihan) {
            case 0:
                yourDateMillis = System.currentTimeMillis();
                cal.getTime();
                break;
            case 1:
                yourDateMillis = System.currentTimeMillis() + (86400000);
                cal.add(Calendar.DATE, 1);
                cal.getTime();
                break;
            case 2:
                yourDateMillis = System.currentTimeMillis() + (172800000);
                cal.add(Calendar.DATE, 2);
                cal.getTime();
                break;
            case 3:
                yourDateMillis = System.currentTimeMillis() + (259200000);
                cal.add(Calendar.DATE, 3);
                cal.getTime();
                break;
            case 4:
                yourDateMillis = System.currentTimeMillis() + (345600000);
                cal.add(Calendar.DATE, 4);
                cal.getTime();
                break;
            case 5:
                yourDateMillis = System.currentTimeMillis() + (432000000);
                cal.add(Calendar.DATE, 5);
                cal.getTime();
                break;
            case 6:
                yourDateMillis = System.currentTimeMillis() + (518400000);
                cal.add(Calendar.DATE, 6);
                cal.getTime();
                break;
        }

        // Tomorrow's date as dd-MM-yyyy, used to look up the Hijri text shown after Maghrib.
        long millis = System.currentTimeMillis() + (86400000);
        Time datas = new Time();
        datas.set(millis);
        String tgBesok = datas.format("%d-%m-%Y");

        Time data = new Time();
        data.set(yourDateMillis);
        String tarikhItu = data.format("%d-%m-%Y");

        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        // Today's date in the same dd-MM-yyyy form as tarikhItu. Comparing the two decides whether
        // the live countdown runs.
        String tarikhHariIni = simpleDateFormat.format(date);
        String kaw = SPA.getString("downloadType", "NA");
        SPA.getString("downloadTypeIndo", "NA");
        String kawIndoKota = SPA.getString("downloadTypeIndoKota", "NA");
        String calculation = SPA.getString("calculationKey", "1");
        String calculationZon = SPA.getString("downloadTypeZon", "NA");
        db.getSetting();
        String method = null;
        // Chooses the label shown under the times. Key "1" takes one of three labels depending on
        // whether downloadType is "N1", "N2" or anything else. Keys "2" to "9" each have a fixed
        // label, and any other key leaves method null.
        if (calculation.equals("1")) {
            if (kaw.equals("N1")) {
                method = "MUIS";
            } else if (kaw.equals("N2")) {
                method = "Pusat Da'wah Islamiah Brunei";
            } else {
                method = "JAKIM";
            }
        } else if (calculation.equals("9")) {
            method = "Kementerian Agama RI";
        } else if (calculation.equals("2")) {
            method = "Ithna Ashari";
        } else if (calculation.equals("3")) {
            method = "University of Islamic Sciences, Karachi";
        } else if (calculation.equals("4")) {
            method = "Islamic Society of North America (ISNA)";
        } else if (calculation.equals("5")) {
            method = "Muslim World League (MWL)";
        } else if (calculation.equals("6")) {
            method = "Umm al-Qura, Makkah";
        } else if (calculation.equals("7")) {
            method = "Egyptian General Authority of Survey";
        } else if (calculation.equals("8")) {
            method = "Institute of Geophysics, University of Tehran";
        }


        // Each branch refreshes the widget when it is active and binds txtLocation. The two table
        // methods fill it from a stored location name, while computed methods leave the text for
        // the address service.
        if (calculation.equals("1")) {

            if (mActive) {
                Context context = getActivity();
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                ComponentName widgetComponent = new ComponentName(context, WidgetWaktuSolatMalaysiaIndonesia.class);
                appWidgetManager.updateAppWidget(widgetComponent, WidgetWaktuSolatMalaysiaIndonesia.newViews(context));
            }

            LokasiKawasanMalaysia lk = new LokasiKawasanMalaysia(getActivity());
            dataa = lk.lokasi();
            txtLocation = (TextView) rootView.findViewById(R.id.txtLocation);
            txtLocation.setText(dataa);
            dataShare = dataa;
        }
        else if (calculation.equals("9")) {

            if (mActive) {
                Context context = getActivity();
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                ComponentName widgetComponent = new ComponentName(context, WidgetWaktuSolatMalaysiaIndonesia.class);
                appWidgetManager.updateAppWidget(widgetComponent, WidgetWaktuSolatMalaysiaIndonesia.newViews(context));
            }

            LokasiIndoFile lk = new LokasiIndoFile(getActivity());
            dataa = lk.lokasi();

            txtLocation = (TextView) rootView.findViewById(R.id.txtLocation);
            txtLocation.setText(dataa);
            txtLocation.setTypeface(tfa);
            dataShare = dataa;
        } else {
            // On API 23 and above this only starts a permission request if needed. The result is
            // not waited for here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                checkLocationPermission();
            if (mActive) {
                Context context = getActivity();
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                ComponentName widgetComponent = new ComponentName(context, WidgetWaktuSolatMalaysiaIndonesia.class);
                appWidgetManager.updateAppWidget(widgetComponent, WidgetWaktuSolatMalaysiaIndonesia.newViews(context));
            }
            Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
            txtLocation = (TextView) rootView.findViewById(R.id.txtLocation);
            txtLocation.setTypeface(tf);
        }

        txtMethod = (TextView) rootView.findViewById(R.id.cal_method);
        txtMethod.setText(method);
        txtMethod.setTypeface(tfaaz);


        // Offsets and options stored as strings. Each offset goes through Integer.parseInt, so a
        // non-numeric stored value would throw here.
        String flt = SP.getString("juricticKey", "1");
        String hln = SP.getString("latitudeKey", "1");
        String pilihanHijri = SP.getString("hijriKey", "0");
        String pilihFajr = SP.getString("fajrKey", "0");
        String pilihanSunrise = SP.getString("sunriseKey", "0");
        String pilihDuhur = SP.getString("dhuhrKey", "0");
        String pilihAsr = SP.getString("asrKey", "0");
        String pilihanMaghrib = SP.getString("maghribKey", "0");
        String pilihanIsya = SP.getString("ishaaKey", "0");
        String slh = SP.getString("bahasaKey", "2");
        int subuhS = Integer.parseInt(pilihFajr);
        int syurukS = Integer.parseInt(pilihanSunrise);
        int zohorS = Integer.parseInt(pilihDuhur);
        int asarS = Integer.parseInt(pilihAsr);
        int maghribS = Integer.parseInt(pilihanMaghrib);
        int isyakS = Integer.parseInt(pilihanIsya);

        // GPS is consulted only for computed methods. If it cannot get a location, latitude and
        // longitude keep their previous values.
        if (!calculation.equals("9") && !calculation.equals("1")) {
            gps = new GPSTracker(getActivity());

            if (gps.canGetLocation()) {

                latitude = gps.getLatitude();
                longitude = gps.getLongitude();
            }
        }
        // For keys "1" and "9" the location is not read and these computed times are still produced,
        // but only the table values are displayed. Unknown keys compute with MWL.
        SolatTimes mPrayerTimes = new SolatTimes();
        // Uses the time zone offset reported by SolatTimes as the zone for the calculation.
        double timeZone = mPrayerTimes.getBaseTimeZone();
        mPrayerTimes.setTimeFormat(mPrayerTimes.Time24);
        if (calculation.equals("2")) {
            mPrayerTimes.setCalcMethod(mPrayerTimes.Jafari);
        } else if (calculation.equals("3")) {
            mPrayerTimes.setCalcMethod(mPrayerTimes.Karachi);
        } else if (calculation.equals("4")) {
            mPrayerTimes.setCalcMethod(mPrayerTimes.ISNA);
        } else if (calculation.equals("5")) {
            mPrayerTimes.setCalcMethod(mPrayerTimes.MWL);
        } else if (calculation.equals("6")) {
            mPrayerTimes.setCalcMethod(mPrayerTimes.Makkah);
        } else if (calculation.equals("7")) {
            mPrayerTimes.setCalcMethod(mPrayerTimes.Egypt);
        } else if (calculation.equals("8")) {
            mPrayerTimes.setCalcMethod(mPrayerTimes.Tehran);
        } else {
            mPrayerTimes.setCalcMethod(mPrayerTimes.MWL);
        }


        // Juristic key "2" selects the Hanafi Asr rule, and every other value selects Shafii.
        if (flt.equals("2")) {
            mPrayerTimes.setAsrJuristic(mPrayerTimes.Hanafi);
        } else {
            mPrayerTimes.setAsrJuristic(mPrayerTimes.Shafii);
        }


        // High-latitude keys "2", "3" and "4" select midnight, one-seventh and angle-based
        // adjustment. Any other value applies none.
        if (hln.equals("2")) {
            mPrayerTimes.setAdjustHighLats(mPrayerTimes.MidNight);
        } else if (hln.equals("3")) {
            mPrayerTimes.setAdjustHighLats(mPrayerTimes.OneSeventh);
        } else if (hln.equals("4")) {
            mPrayerTimes.setAdjustHighLats(mPrayerTimes.AngleBased);
        } else {
            mPrayerTimes.setAdjustHighLats(mPrayerTimes.None);
        }
        // Minute offsets in SolatTimes' slot order: Fajr, sunrise, Dhuhr, Asr, sunset (always 0),
        // Maghrib, Isha. This is why prayerTimes.get(5) is Maghrib and get(6) is Isha below.
        int[] offsets = {subuhS, syurukS, zohorS, asarS, 0, maghribS, isyakS};

        mPrayerTimes.tune(offsets);


        String stuff = tarikhItu;

        // tarikhItu is dd-MM-yyyy
        String[] items = stuff.split("-");
        String hariStr = items[0];
        String bulan = items[1];
        String tahun = items[2];

        // The regex strips leading zeros but keeps a lone zero. "05" becomes "5", "0" stays "0",
        // and "2024" is unchanged.
        int hariInt = Integer.parseInt(hariStr.replaceFirst("^0+(?!$)", ""));
        int bulanInt = Integer.parseInt(bulan.replaceFirst("^0+(?!$)", ""));
        int tahunInt = Integer.parseInt(tahun.replaceFirst("^0+(?!$)", ""));
        Hijri aCal = new Hijri();
        // The hijriKey preference is passed as the day adjustment for the computed Hijri date.
        dates = aCal.isToString(tahunInt, bulanInt, hariInt, Integer.parseInt(pilihanHijri));
        m2date = dates[0] + " " + dates[1] + " " + dates[3];

        // Times are computed for cal, the chosen day, with the current coordinates and base time
        // zone.
        ArrayList<String> prayerTimes = mPrayerTimes.getPrayerTimes(cal, latitude,
                longitude, timeZone);
        mPrayerTimes.getTimeNames();

        txtNamaSolat = (TextView) rootView.findViewById(R.id.txt_nama_solat);

        txtNamaSolat.setTypeface(tfa);

        txtMasukWaktu = (TextView) rootView.findViewById(R.id.txt_masuk_waktu);
        txtMasukWaktu.setTypeface(tfa);

        txtCountdown = (TextView) rootView.findViewById(R.id.txt_countdown);
        txtCountdown.setTypeface(tfa);

        tarikh = (TextView) rootView.findViewById(R.id.tarikh);

        // Database Hijri text for the chosen day, and for tomorrow. The tomorrow text is used once
        // Maghrib has passed.
        hijriServer = db.getHari(tarikhItu);
        hijriServerT = db.getHari(tgBesok);
        tarikh.setTypeface(tfaaz);
        String hijri;
        // The database Hijri text is used only when the switch is on and the method is "1", "9" or
        // "10". Otherwise the computed m2date is shown.
        if (switchHijriKey) {
            if (calculation.equals("1") || calculation.equals("9") || calculation.equals("10")) {
                tarikh.setText(tarikhItu + " / " + hijriServer);
                hijri = tarikhItu + " / " + hijriServer;
            } else {
                tarikh.setText(tarikhItu + " / " + m2date);
                hijri = tarikhItu + " / " + m2date;
            }
        } else {
            tarikh.setText(tarikhItu + " / " + m2date);
            hijri = tarikhItu + " / " + m2date;
        }


        // Alarm times are derived from today's rows below, even when another day is on screen, so
        // alarms always follow today.
        String currentDateTimeString = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(Calendar.getInstance().getTime());
        yourDateMillis = System.currentTimeMillis() + (86400000);
        cal.add(Calendar.DATE, 1);
        cal.getTime();
        long esok = System.currentTimeMillis() + (86400000);
        Time ddata = new Time();
        ddata.set(esok);
        ddata.format("%d-%m-%Y");

        // Day name for the chosen offset, in the language from bahasaKey, shown upper-cased.
        String hari = Integer.toString(pilihan);
        String hariTemp = splitWaktu.HariIni(slh, hari);
        this.hari = (TextView) rootView.findViewById(R.id.hari_solat);

        this.hari.setText(hariTemp.toUpperCase());

        this.hari.setTypeface(tfaaz);

        if (calculation.equals("1")) {
            // For zone WLY10122 the same rows are read as in the other branch, and the only
            // difference is that prepareLed is skipped.
            if (calculationZon.matches("WLY10122")) {
                String subuhetc = db.getSubuh(currentDateTimeString);
                String zohoretc = db.getZohor(currentDateTimeString);
                String asaretc = db.getAsar(currentDateTimeString);
                String maghribetc = db.getMaghrib(currentDateTimeString);
                String isyaketc = db.getIsyak(currentDateTimeString);

                waktuImsak = db.getImsak(tarikhItu);
                waktuSubuh = db.getSubuh(tarikhItu);
                waktuSyuruk = db.getSyuruk(tarikhItu);
                waktuDhuha = db.getDhuha(tarikhItu);
                waktuZohor = db.getZohor(tarikhItu);
                waktuAsar = db.getAsar(tarikhItu);
                waktuMaghrib = db.getMaghrib(tarikhItu);
                waktuIsyak = db.getIsyak(tarikhItu);

                waktuSubuhAlarm = splitWaktu.waktuDekat(subuhetc);
                waktuZohorAlarm = splitWaktu.waktuDekat(zohoretc);
                waktuAsarAlarm = splitWaktu.waktuDekat(asaretc);
                waktuMaghribAlarm = splitWaktu.waktuDekat(maghribetc);
                waktuIsyakAlarm = splitWaktu.waktuDekat(isyaketc);
            } else {
                String subuhetc = db.getSubuh(currentDateTimeString);
                String zohoretc = db.getZohor(currentDateTimeString);
                String asaretc = db.getAsar(currentDateTimeString);
                String maghribetc = db.getMaghrib(currentDateTimeString);
                String isyaketc = db.getIsyak(currentDateTimeString);

                waktuImsak = db.getImsak(tarikhItu);
                waktuSubuh = db.getSubuh(tarikhItu);
                waktuSyuruk = db.getSyuruk(tarikhItu);
                waktuDhuha = db.getDhuha(tarikhItu);
                waktuZohor = db.getZohor(tarikhItu);
                waktuAsar = db.getAsar(tarikhItu);
                waktuMaghrib = db.getMaghrib(tarikhItu);
                waktuIsyak = db.getIsyak(tarikhItu);

                waktuSubuhAlarm = splitWaktu.waktuDekat(subuhetc);
                waktuZohorAlarm = splitWaktu.waktuDekat(zohoretc);
                waktuAsarAlarm = splitWaktu.waktuDekat(asaretc);
                waktuMaghribAlarm = splitWaktu.waktuDekat(maghribetc);
                waktuIsyakAlarm = splitWaktu.waktuDekat(isyaketc);
                prepareLed(getActivity());
            }
        } else if (calculation.equals("9")) {

            String subuhetc = db.getSubuh(currentDateTimeString);
            String zohoretc = db.getZohor(currentDateTimeString);
            String asaretc = db.getAsar(currentDateTimeString);
            String maghribetc = db.getMaghrib(currentDateTimeString);
            String isyaketc = db.getIsyak(currentDateTimeString);

            waktuImsak = db.getImsak(tarikhItu);
            waktuSubuh = db.getSubuh(tarikhItu);
            waktuSyuruk = db.getSyuruk(tarikhItu);
            waktuDhuha = db.getDhuha(tarikhItu);
            waktuZohor = db.getZohor(tarikhItu);
            waktuAsar = db.getAsar(tarikhItu);
            waktuMaghrib = db.getMaghrib(tarikhItu);
            waktuIsyak = db.getIsyak(tarikhItu);

            waktuSubuhAlarm = splitWaktu.waktuDekat(subuhetc);
            waktuZohorAlarm = splitWaktu.waktuDekat(zohoretc);
            waktuAsarAlarm = splitWaktu.waktuDekat(asaretc);
            waktuMaghribAlarm = splitWaktu.waktuDekat(maghribetc);
            waktuIsyakAlarm = splitWaktu.waktuDekat(isyaketc);
            prepareLed(getActivity());
        } else {
            // Computed methods have no separate Imsak or Dhuha, so both take the Fajr time. They
            // are displayed only when bukanJakima is "1" or "9".
            waktuImsak = prayerTimes.get(0);
            waktuSubuh = prayerTimes.get(0);
            waktuSyuruk = prayerTimes.get(1);
            waktuDhuha = prayerTimes.get(0);
            waktuZohor = prayerTimes.get(2);
            waktuAsar = prayerTimes.get(3);
            waktuMaghrib = prayerTimes.get(5);
            waktuIsyak = prayerTimes.get(6);
            waktuHari = db.getHari(tarikhItu);
            // waktuDekat turns each displayed time into the hour:minute string used to build the
            // alarm calendars.
            waktuSubuhAlarm = splitWaktu.waktuDekat(waktuSubuh);
            waktuZohorAlarm = splitWaktu.waktuDekat(waktuZohor);
            waktuAsarAlarm = splitWaktu.waktuDekat(waktuAsar);
            waktuMaghribAlarm = splitWaktu.waktuDekat(waktuMaghrib);
            waktuIsyakAlarm = splitWaktu.waktuDekat(waktuIsyak);
        }
        // Imsak and Dhuha are formatted only for the table methods, matching the rows added to the
        // list.
        if (bukanJakima.equals("1") || bukanJakima.equals("9")) {
            waktuImsakContent = splitWaktu.waktu(waktuImsak);
            waktuDhuhaContent = splitWaktu.waktu(waktuDhuha);
        }

        waktuSubuhContent = splitWaktu.waktu(waktuSubuh);
        waktuSyurukContent = splitWaktu.waktu(waktuSyuruk);
        waktuZohorContent = splitWaktu.waktu(waktuZohor);
        waktuAsarContent = splitWaktu.waktu(waktuAsar);
        waktuMaghribContent = splitWaktu.waktu(waktuMaghrib);
        waktuIsyakContent = splitWaktu.waktu(waktuIsyak);

        if (bukanJakima.equals("1") || bukanJakima.equals("9")) {
            waktuImsakAMPM = splitWaktu.waktuAMPM(waktuImsak);

            waktuDhuhaAMPM = splitWaktu.waktuAMPM(waktuDhuha);
        }

        waktuSubuhAMPM = splitWaktu.waktuAMPM(waktuSubuh);
        waktuSyurukAMPM = splitWaktu.waktuAMPM(waktuSyuruk);
        waktuZohorAMPM = splitWaktu.waktuAMPM(waktuZohor);
        waktuAsarAMPM = splitWaktu.waktuAMPM(waktuAsar);
        waktuMaghribAMPM = splitWaktu.waktuAMPM(waktuMaghrib);
        waktuIsyakAMPM = splitWaktu.waktuAMPM(waktuIsyak);

        // Collects the day's times, date text, method label and location name into a Kongsi
        // object.
        Kongsi tro = new Kongsi();
        tro.setWaktuSubuh(waktuSubuh);
        tro.setWaktuZohor(waktuZohor);
        tro.setWaktuAsar(waktuAsar);
        tro.setWaktuMaghrib(waktuMaghrib);
        tro.setWaktuIsyak(waktuIsyak);
        tro.setMasehiHijrah(hijri);
        tro.setMethodCalculation(method);
        tro.setMethodLokasi(dataShare);

        // Each alarm string must hold hour and minute separated by a colon. For example, "13:15"
        // gives hour 13 and minute 15, while a string without a colon throws on index 1.
        String[] stuff1 = splitWaktu.waktuDekat(waktuSyuruk).split(":");
        String syurukjam = stuff1[0];
        String syurukminit = stuff1[1];

        String[] stuff2 = waktuSubuhAlarm.split(":");
        String subuhjam = stuff2[0];
        String subuhminit = stuff2[1];

        String[] stuff3 = waktuZohorAlarm.split(":");
        String zohorjam = stuff3[0];
        String zohorminit = stuff3[1];

        String[] stuff4 = waktuAsarAlarm.split(":");
        String asarjam = stuff4[0];
        String asarminit = stuff4[1];

        String[] stuff5 = waktuMaghribAlarm.split(":");
        String maghribjam = stuff5[0];
        String maghribminit = stuff5[1];

        String[] stuff6 = waktuIsyakAlarm.split(":");
        String isyakjam = stuff6[0];
        String isyakminit = stuff6[1];


        // Each calendar is today at the prayer's hour and minute with seconds zeroed. The window
        // checks below compare them against the current time.
        Calendar syurukCal = Calendar.getInstance();
        syurukCal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(syurukjam));
        syurukCal.set(Calendar.MINUTE, Integer.parseInt(syurukminit));
        syurukCal.set(Calendar.SECOND, 0);
        long syurukSet = syurukCal.getTimeInMillis();

        Calendar subuhA = Calendar.getInstance();
        subuhA.set(Calendar.HOUR_OF_DAY, Integer.parseInt(subuhjam));
        subuhA.set(Calendar.MINUTE, Integer.parseInt(subuhminit));
        subuhA.set(Calendar.SECOND, 0);
        long currentSubuh = subuhA.getTimeInMillis();

        zohorA = Calendar.getInstance();
        zohorA.set(Calendar.HOUR_OF_DAY, Integer.parseInt(zohorjam));
        zohorA.set(Calendar.MINUTE, Integer.parseInt(zohorminit));
        zohorA.set(Calendar.SECOND, 0);
        asarA = Calendar.getInstance();
        asarA.set(Calendar.HOUR_OF_DAY, Integer.parseInt(asarjam));
        asarA.set(Calendar.MINUTE, Integer.parseInt(asarminit));
        asarA.set(Calendar.SECOND, 0);
        maghribA = Calendar.getInstance();
        maghribA.set(Calendar.HOUR_OF_DAY, Integer.parseInt(maghribjam));
        maghribA.set(Calendar.MINUTE, Integer.parseInt(maghribminit));
        maghribA.set(Calendar.SECOND, 0);

        isyakA = Calendar.getInstance();
        isyakA.set(Calendar.HOUR_OF_DAY, Integer.parseInt(isyakjam));
        isyakA.set(Calendar.MINUTE, Integer.parseInt(isyakminit));
        isyakA.set(Calendar.SECOND, 0);

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.set(Calendar.HOUR_OF_DAY, 0);
        tomorrow.set(Calendar.MINUTE, 1);
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);

        Calendar tomorrowEsok = Calendar.getInstance();
        tomorrowEsok.add(Calendar.DATE, 1);
        tomorrowEsok.set(Calendar.HOUR_OF_DAY, 0);
        tomorrowEsok.set(Calendar.MINUTE, 1);
        tomorrowEsok.set(Calendar.SECOND, 0);
        tomorrowEsok.set(Calendar.MILLISECOND, 0);

        // On API 33 and above alarms are set only when exact scheduling is allowed. Below that
        // they are set unconditionally.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);

            // Check if the app has permission to schedule exact alarms
            if (alarmManager.canScheduleExactAlarms()) {
                alarm.setAlarm(getActivity());
            }
        } else {
            // For older Android versions, set the alarms directly
            alarm.setAlarm(getActivity());
        }
        // The live countdown and highlighting apply only to table methods when the chosen day is
        // today. Otherwise all five statuses are "0", so no row is highlighted.
        if (calculation.equals("1") || calculation.equals("9")) {
            if (tarikhItu.equals(tarikhHariIni)) {
                // hari ini
                if (isRunning) {
                    // Cancels the previous pass's timer before any new one is assigned to the
                    // shared field.
                    yourCountDownTimer.cancel();
                    isRunning = false;
                }
                // Before Subuh it counts down to Subuh. When that finishes, a second 30-second
                // timer keeps showing "Sekarang".
                if ((System.currentTimeMillis()) < currentSubuh) {
                    statusSubuh = "0";
                    // lom masuk waktu subuh
                    txtNamaSolat.setText("SUBUH");
                    txtMasukWaktu.setText(waktuSubuhContent + " " + waktuSubuhAMPM);

                    final Calendar startDate;
                    startDate = Calendar.getInstance();

                    long difference = currentSubuh - startDate.getTimeInMillis();
                    yourCountDownTimer = new CountDownTimer(difference, 1000) {
                        public void onTick(long millisUntilFinished) {
                            // Splits the remaining time into hours, minutes and seconds. For
                            // example, 3,725,000 ms gives 1 h, 62 − 60 = 2 min and 3725 − 3720 = 5
                            // s, shown as "-01:02:05".
                            txtCountdown.setText(Html.fromHtml("-" + String.format("%02d:%02d:%02d",
                                    TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)))));
                            isRunning = true;
                        }

                        public void onFinish() {
                            isRunning = false;
                            yourCountDownTimer = new CountDownTimer(30000, 1000) {
                                public void onTick(long millisUntilFinished) {
                                    txtCountdown.setText(Html.fromHtml("<font size=\"6\" color=\"#FFFFFF\">Sekarang</font><br>"));
                                    isRunning = true;
                                }

                                public void onFinish() {
                                    isRunning = false;
                                }
                            }.start();
                        }
                    }.start();
                } else {
                    statusSubuh = "0";
                }

                // Subuh is highlighted only between Subuh and Syuruk, which overrides the value
                // set just above.
                if ((System.currentTimeMillis()) > currentSubuh && System.currentTimeMillis() < syurukSet) {
                    statusSubuh = "1";
                    tarikh.setText(tarikhItu + " / " + hijriServer);
                } else {
                    statusSubuh = "0";
                }
                // The countdown windows are disjoint: before Subuh, Subuh to Zohor, Zohor to Asar,
                // Asar to Maghrib and Maghrib to Isyak. At most one timer is started per pass, and
                // after Isyak none is started.
                if ((System.currentTimeMillis()) > currentSubuh && System.currentTimeMillis() < zohorA.getTimeInMillis()) {
                    txtNamaSolat.setText("ZOHOR");
                    txtMasukWaktu.setText(waktuZohorContent + " " + waktuZohorAMPM);

                    final Calendar startDate;
                    startDate = Calendar.getInstance();

                    long difference = zohorA.getTimeInMillis() - startDate.getTimeInMillis();
                    yourCountDownTimer = new CountDownTimer(difference, 1000) {
                        public void onTick(long millisUntilFinished) {
                            txtCountdown.setText(Html.fromHtml("-" + String.format("%02d:%02d:%02d",
                                    TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)))));
                            isRunning = true;
                        }

                        public void onFinish() {
                            txtCountdown.setText("SEKARANG");
                            isRunning = false;
                        }
                    }.start();

                }
                // Between Zohor and Asar, Zohor is highlighted and the countdown targets Asar,
                // followed by a 30-second "Sekarang" display.
                if ((System.currentTimeMillis()) > zohorA.getTimeInMillis() && System.currentTimeMillis() < asarA.getTimeInMillis()) {
                    statusZohor = "1";
                    tarikh.setText(tarikhItu + " / " + hijriServer);
                    txtNamaSolat.setText("ASAR");
                    txtMasukWaktu.setText(waktuAsarContent + " " + waktuAsarAMPM);

                    final Calendar startDate;
                    startDate = Calendar.getInstance();

                    Calendar endDate = Calendar.getInstance();
                    endDate.add(Calendar.HOUR, 3);
                    endDate.set(Calendar.MINUTE, 43);
                    endDate.set(Calendar.SECOND, 0);

                    long difference = asarA.getTimeInMillis() - startDate.getTimeInMillis();
                    yourCountDownTimer = new CountDownTimer(difference, 1000) {
                        public void onTick(long millisUntilFinished) {
                            txtCountdown.setText(Html.fromHtml("-" + String.format("%02d:%02d:%02d",
                                    TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)))));

                            isRunning = true;
                        }

                        public void onFinish() {
                            isRunning = false;

                            yourCountDownTimer = new CountDownTimer(30000, 1000) {
                                public void onTick(long millisUntilFinished) {
                                    txtCountdown.setText(Html.fromHtml("<font size=\"6\" color=\"#FFFFFF\">Sekarang</font><br>"));
                                    isRunning = true;
                                }

                                public void onFinish() {
                                    isRunning = false;
                                }
                            }.start();
                        }
                    }.start();

                } else {
                    statusZohor = "0";
                }
                // Between Asar and Maghrib, Asar is highlighted and the countdown targets Maghrib.
                if ((System.currentTimeMillis()) > asarA.getTimeInMillis() && System.currentTimeMillis() < maghribA.getTimeInMillis()) {

                    statusAsar = "1";
                    tarikh.setText(tarikhItu + " / " + hijriServer);
                    txtNamaSolat.setText("MAGHRIB");
                    txtMasukWaktu.setText(waktuMaghribContent + " " + waktuMaghribAMPM);

                    final Calendar startDate;
                    startDate = Calendar.getInstance();

                    Calendar endDate = Calendar.getInstance();
                    endDate.add(Calendar.HOUR, 3);
                    endDate.set(Calendar.MINUTE, 43);
                    endDate.set(Calendar.SECOND, 0);

                    long difference = maghribA.getTimeInMillis() - startDate.getTimeInMillis();
                    yourCountDownTimer = new CountDownTimer(difference, 1000) {
                        public void onTick(long millisUntilFinished) {
                            txtCountdown.setText(Html.fromHtml("-" + String.format("%02d:%02d:%02d",
                                    TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)))));
                            isRunning = true;
                        }

                        public void onFinish() {
                            isRunning = false;

                        }
                    }.start();

                } else {
                    statusAsar = "0";
                }
                // From Maghrib the date line switches to tomorrow's Hijri text, since the Hijri
                // day begins at sunset. The countdown targets Isyak.
                if ((System.currentTimeMillis()) > maghribA.getTimeInMillis() && System.currentTimeMillis() < isyakA.getTimeInMillis()) {
                    statusMaghrib = "1";
                    tarikh.setText(tarikhItu + " / " + hijriServerT);
                    txtNamaSolat.setText("ISYAK");
                    txtMasukWaktu.setText(waktuIsyakContent + " " + waktuIsyakAMPM);

                    final Calendar startDate;
                    startDate = Calendar.getInstance();

                    long difference = isyakA.getTimeInMillis() - startDate.getTimeInMillis();
                    yourCountDownTimer = new CountDownTimer(difference, 1000) {
                        public void onTick(long millisUntilFinished) {
                            txtCountdown.setText(Html.fromHtml("-" + String.format("%02d:%02d:%02d",
                                    TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)))));
                            isRunning = true;
                        }

                        public void onFinish() {
                            isRunning = false;
                        }
                    }.start();

                } else {
                    statusMaghrib = "0";
                }
                // After Isyak there is nothing left to count to today, so the label stays on Isyak
                // and shows "SEKARANG".
                if ((System.currentTimeMillis()) > isyakA.getTimeInMillis()) {
                    statusIsyak = "1";
                    tarikh.setText(tarikhItu + " / " + hijriServerT);
                    txtNamaSolat.setText("ISYAK");
                    txtMasukWaktu.setText(waktuIsyakContent + " " + waktuIsyakAMPM);
                    Calendar.getInstance();
                    txtCountdown.setText("SEKARANG");

                } else {
                    statusIsyak = "0";
                }


            } else {
                statusSubuh = "0";
                statusZohor = "0";
                statusAsar = "0";
                statusMaghrib = "0";
                statusIsyak = "0";
            }

        } else {
            statusSubuh = "0";
            statusZohor = "0";
            statusAsar = "0";
            statusMaghrib = "0";
            statusIsyak = "0";
        }

        // Getting listview
        list = (ListView) rootView.findViewById(R.id.list);

        // Builds the row maps in the background from fields set on the main thread above, then
        // binds LazyAdapterPrayer in onPostExecute. Row ids are 1 Imsak, 2 Subuh, 3 Syuruk, 8
        // Dhuha and 4 to 7 Zohor to Isyak, and KEY_THUMB_URL holds "1" or "2" from the azan flags,
        // or "3" for rows without one.
        final AsyncTask<Void, Void, Void> execute = new AsyncTask<Void, Void, Void>() {

            ProgressDialog p;
            ArrayList<HashMap<String, String>> rows;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected Void doInBackground(Void... args) {
                songsList = new ArrayList<HashMap<String, String>>();

                // Titles are refreshed only while attached. If detached, the rows keep the
                // previous titles, which are null on the very first pass.
                if (getActivity() != null && isAdded()) {
                    txtimsak = getResources().getString(R.string.txtimsak);
                    txtsubuh = getResources().getString(R.string.txtsubuh);
                    txtterbit = getResources().getString(R.string.txtterbit);
                    txtdhuha = "Dhuha";
                    txtzohor = getResources().getString(R.string.txtzohor);
                    txtasar = getResources().getString(R.string.txtasar);
                    txtmaghrib = getResources().getString(R.string.txtmaghrib);
                    txtisyak = getResources().getString(R.string.txtisyak);
                }

                HashMap<String, String> map = new HashMap<String, String>();

                // IMSAK
                if (bukanJakima.equals("1") || bukanJakima.equals("9")) {
                    Uri.parse("R." + "drawable" + "." + "ic_action_volume_muted");
                    map.put(KEY_ID, "1");
                    map.put(KEY_TITLE, txtimsak);
                    map.put(KEY_DURATION, waktuImsakContent + " " + waktuImsakAMPM);
                    map.put(KEY_THUMB_URL, "3");
                    map.put(KEY_HIGHLIGHT, "0");
                    songsList.add(map);
                }
                map = new HashMap<String, String>();
                map.put(KEY_ID, "2");
                map.put(KEY_TITLE, txtsubuh);
                map.put(KEY_DURATION, waktuSubuhContent + " " + waktuSubuhAMPM);

                if (azansubuhUpdates) {
                    map.put(KEY_THUMB_URL, "1");
                } else {
                    map.put(KEY_THUMB_URL, "2");
                }
                map.put(KEY_HIGHLIGHT, statusSubuh);
                songsList.add(map);

                map = new HashMap<String, String>();
                map.put(KEY_ID, "3");
                map.put(KEY_TITLE, txtterbit);
                map.put(KEY_DURATION, waktuSyurukContent + " " + waktuSyurukAMPM);
                map.put(KEY_THUMB_URL, "3");
                map.put(KEY_HIGHLIGHT, "0");
                songsList.add(map);
                map = new HashMap<String, String>();
                if (bukanJakima.equals("1") || bukanJakima.equals("9")) {
                    Uri.parse("R." + "drawable" + "." + "ic_action_volume_muted");
                    map.put(KEY_ID, "8");
                    map.put(KEY_TITLE, txtdhuha);
                    map.put(KEY_DURATION, waktuDhuhaContent + " " + waktuDhuhaAMPM);
                    map.put(KEY_THUMB_URL, "3");
                    map.put(KEY_HIGHLIGHT, "0");
                    songsList.add(map);
                }

                //setZohor
                map = new HashMap<String, String>();
                map.put(KEY_ID, "4");
                map.put(KEY_TITLE, txtzohor);
                map.put(KEY_DURATION, waktuZohorContent + " " + waktuZohorAMPM);
                if (azanzohorUpdates) {
                    map.put(KEY_THUMB_URL, "1");
                } else {
                    map.put(KEY_THUMB_URL, "2");
                }
                map.put(KEY_HIGHLIGHT, statusZohor);
                songsList.add(map);

                //setAsar
                map = new HashMap<String, String>();
                map.put(KEY_ID, "5");
                map.put(KEY_TITLE, txtasar);
                map.put(KEY_DURATION, waktuAsarContent + " " + waktuAsarAMPM);
                if (azanasarUpdates) {
                    map.put(KEY_THUMB_URL, "1");
                } else {
                    map.put(KEY_THUMB_URL, "2");
                }
                map.put(KEY_HIGHLIGHT, statusAsar);
                songsList.add(map);
                //setMaghrib
                map = new HashMap<String, String>();
                map.put(KEY_ID, "6");
                map.put(KEY_TITLE, txtmaghrib);
                map.put(KEY_DURATION, waktuMaghribContent + " " + waktuMaghribAMPM);
                if (azanmaghribUpdates) {
                    map.put(KEY_THUMB_URL, "1");
                } else {
                    map.put(KEY_THUMB_URL, "2");
                }
                map.put(KEY_HIGHLIGHT, statusMaghrib);
                songsList.add(map);
                //setIsyak
                map = new HashMap<String, String>();
                map.put(KEY_ID, "7");
                map.put(KEY_TITLE, txtisyak);
                map.put(KEY_DURATION, waktuIsyakContent + " " + waktuIsyakAMPM);
                if (azanisyakUpdates) {
                    map.put(KEY_THUMB_URL, "1");
                } else {
                    map.put(KEY_THUMB_URL, "2");
                }

                map.put(KEY_HIGHLIGHT, statusIsyak);
                songsList.add(map);
                rows = songsList;
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                try {
                    // A failure while binding the adapter, for example once the fragment has
                    // detached, is printed and leaves the list unchanged.
                    adapter = new LazyAdapterPrayer(getActivity(),
                            rows);
                    list.setAdapter(adapter);
                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position,
                                                long id) {
                            Intent in = new Intent();
                            in.setClass(getActivity(), WaktuSolatActivity.class);
                            startActivity(in);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
        execute.execute();


        // Reloads table data when db.getTarikh() does not report "notempty", or when the stored
        // zone differs from the selected one. Reloads need a connection, and without one a toast
        // is shown along with the refresh button and its text.
        if (calculation.equals("1")) {

            waktuHari = db.getTarikh();
            if (waktuHari.equals("notempty")) {
                String perluUpdateWaktuSolat = db.getUpdateWaktuSolat();

                // Reload only when the selected zone differs from the one last downloaded
                if (!calculationZon.equals(perluUpdateWaktuSolat)) {

                    cd = new ConnectionDetector(getActivity());

                    // get Internet status
                    isInternetPresent = cd.isConnectingToInternet();

                    if (isInternetPresent) {
                        pDialog_json = new ProgressDialog(getActivity());
                        pDialog_json.setMessage("Please wait...");
                        pDialog_json.setCancelable(false);
                        loadDataWaktuSolat();
                        // The zone is recorded right after the request is queued, before its
                        // response arrives. The re-run of processUtama from the response then sees
                        // a matching zone.
                        db.updateUpdateWaktuSolat(calculationZon);

                    } else {
                        Toast.makeText(getActivity(), "Maaf, talian internet anda lemah.", Toast.LENGTH_LONG).show();
                        btnRefresh.setVisibility(View.VISIBLE);
                        txtRefresh.setVisibility(View.VISIBLE);
                    }

                }

            } else {
                String perluUpdateWaktuSolat = db.getUpdateWaktuSolat();

                cd = new ConnectionDetector(getActivity());

                // get Internet status
                isInternetPresent = cd.isConnectingToInternet();

                if (isInternetPresent) {
                    pDialog_json = new ProgressDialog(getActivity());
                    pDialog_json.setMessage("Please wait...");
                    pDialog_json.setCancelable(false);
                    loadDataWaktuSolat();
                    db.updateUpdateWaktuSolat(calculationZon);

                } else {
                    Toast.makeText(getActivity(), "Maaf, talian internet anda lemah.", Toast.LENGTH_LONG).show();
                    btnRefresh.setVisibility(View.VISIBLE);
                    txtRefresh.setVisibility(View.VISIBLE);
                }
            }
        } else if (calculation.equals("9")) {

            // The Indonesian method follows the same rule, keyed by downloadTypeIndoKota, but
            // shows no refresh button when offline.
            waktuHari = db.getTarikh();
            if (waktuHari.equals("notempty")) {
                String perluUpdateWaktuSolat = db.getUpdateWaktuSolat();
                if (!kawIndoKota.equals(perluUpdateWaktuSolat)) {

                    cd = new ConnectionDetector(getActivity());

                    // get Internet status
                    isInternetPresent = cd.isConnectingToInternet();

                    if (isInternetPresent) {

                        loadDataWaktuSolatIndo();
                        db.updateUpdateWaktuSolat(kawIndoKota);

                    } else {
                        Toast.makeText(getActivity(), "Maaf, talian internet anda lemah.", Toast.LENGTH_LONG).show();
                    }

                }

            } else {
                String perluUpdateWaktuSolat = db.getUpdateWaktuSolat();

                cd = new ConnectionDetector(getActivity());

                // get Internet status
                isInternetPresent = cd.isConnectingToInternet();

                if (isInternetPresent) {
                    loadDataWaktuSolatIndo();
                    db.updateUpdateWaktuSolat(kawIndoKota);

                } else {
                    Toast.makeText(getActivity(), "Maaf, talian internet anda lemah.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private boolean checkPermissions() {
        // True only when fine location is already granted. onStart uses it to choose between
        // requesting permission and starting getAddress.
        return ContextCompat.checkSelfPermission(getActivity(), "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;

    }

    private void requestPermissions() {
        ActivityCompat.requestPermissions(getActivity(), new String[]{"android.permission.ACCESS_FINE_LOCATION"},
                MY_PERMISSIONS_REQUEST_LOCATION);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Reacts to "unique_name" broadcasts while resumed. It cancels the current countdown, shows
     * the "waktu" label and counts toward the prayer after the one named in "message". For
     * example, "asar" counts to maghribA. It relies on the calendars set by processUtama, which
     * onStart runs before onResume registers this receiver.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isRunning) {
                yourCountDownTimer.cancel();
                isRunning = false;
            }
            String message = intent.getStringExtra("message");
            String waktu = intent.getStringExtra("waktu");
            if (message.equals("subuh")) {
                txtNamaSolat.setText(waktu);
                txtMasukWaktu.setText(waktuZohorContent + " " + waktuZohorAMPM);
                final Calendar startDate;
                startDate = Calendar.getInstance();

                long difference = zohorA.getTimeInMillis() - startDate.getTimeInMillis();
                yourCountDownTimer = new CountDownTimer(difference, 1000) {
                    public void onTick(long millisUntilFinished) {

                        txtCountdown.setText(Html.fromHtml("-" + String.format("%02d:%02d:%02d",
                                TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)))));
                        isRunning = true;
                    }

                    public void onFinish() {
                        txtNamaSolat.setText(waktu);
                        isRunning = false;
                    }
                }.start();
            }
            if (message.equals("zohor")) {
                txtNamaSolat.setText(waktu);
                txtMasukWaktu.setText(waktuAsarContent + " " + waktuAsarAMPM);
                final Calendar startDate;
                startDate = Calendar.getInstance();

                long difference = asarA.getTimeInMillis() - startDate.getTimeInMillis();
                yourCountDownTimer = new CountDownTimer(difference, 1000) {
                    public void onTick(long millisUntilFinished) {

                        txtCountdown.setText(Html.fromHtml("-" + String.format("%02d:%02d:%02d",
                                TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)))));
                        isRunning = true;
                    }

                    public void onFinish() {
                        txtNamaSolat.setText(waktu);
                        isRunning = false;
                    }
                }.start();
            }
            if (message.equals("asar")) {
                txtNamaSolat.setText(waktu);
                txtMasukWaktu.setText(waktuMaghribContent + " " + waktuMaghribAMPM);
                final Calendar startDate;
                startDate = Calendar.getInstance();

                long difference = maghribA.getTimeInMillis() - startDate.getTimeInMillis();
                yourCountDownTimer = new CountDownTimer(difference, 1000) {
                    public void onTick(long millisUntilFinished) {

                        txtCountdown.setText(Html.fromHtml("-" + String.format("%02d:%02d:%02d",
                                TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)))));
                        isRunning = true;
                    }

                    public void onFinish() {
                        txtNamaSolat.setText(waktu);
                        isRunning = false;
                    }
                }.start();
            }

            if (message.equals("maghrib")) {
                txtNamaSolat.setText(waktu);
                txtMasukWaktu.setText(waktuIsyakContent + " " + waktuIsyakAMPM);
                final Calendar startDate;
                startDate = Calendar.getInstance();

                long difference = isyakA.getTimeInMillis() - startDate.getTimeInMillis();
                yourCountDownTimer = new CountDownTimer(difference, 1000) {
                    public void onTick(long millisUntilFinished) {

                        txtCountdown.setText(Html.fromHtml("-" + String.format("%02d:%02d:%02d",
                                TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)))));
                        isRunning = true;
                    }

                    public void onFinish() {
                        txtNamaSolat.setText(waktu);
                        isRunning = false;
                    }
                }.start();
            }
            // For "isyak" the target is isyakA itself. Since that moment has usually just passed,
            // the remaining time is zero or negative and the timer goes straight to onFinish.
            if (message.equals("isyak")) {
                txtNamaSolat.setText(waktu);
                txtMasukWaktu.setText(waktuIsyakContent + " " + waktuIsyakAMPM);
                final Calendar startDate;
                startDate = Calendar.getInstance();

                long difference = isyakA.getTimeInMillis() - startDate.getTimeInMillis();
                yourCountDownTimer = new CountDownTimer(difference, 1000) {
                    public void onTick(long millisUntilFinished) {

                        txtCountdown.setText(Html.fromHtml("-" + String.format("%02d:%02d:%02d",
                                TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)))));
                        isRunning = true;
                    }

                    public void onFinish() {
                        txtNamaSolat.setText(waktu);
                        isRunning = false;
                    }
                }.start();
            }
        }
    };

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private void showProgressDialog() {
        // Created lazily on the first load and reused afterwards. It cannot be cancelled, so only
        // dismissProgressDialog closes it.
        if (pDialog_update == null) {
            pDialog_update = new ProgressDialog(getActivity());
            pDialog_update.setMessage("Loading... ");
            pDialog_update.setIndeterminate(false);
            pDialog_update.setCancelable(false);
        }
        pDialog_update.show();
    }

    private void dismissProgressDialog() {
        // Dismisses only when the dialog exists and is showing, so every response path can call it
        // without checking.
        if (pDialog_update != null && pDialog_update.isShowing()) {
            pDialog_update.dismiss();
        }


    }

    /**
     * Provided by the native library loaded in the static block. prepareLed uses the returned
     * string as its Retrofit base URL.
     */
    public native String statusLed();

    /**
     * Replaces the stored table for the selected zone. It stops the countdown, stores a marker
     * value in the database, picks the zone code by method, empties the table and queues the
     * request. The rows stay empty until a successful response refills them.
     */
    private void loadDataWaktuSolat() {
        if (isRunning) {
            yourCountDownTimer.cancel();
            isRunning = false;
        }
        showProgressDialog();
        Date date = new Date();
        SimpleDateFormat simpleFormat = new SimpleDateFormat(
                "yyyy-MM-dd");
        Tarikh = simpleFormat.format(date);
        KodDatabaseHandler db = new KodDatabaseHandler(getActivity());
        db.updateUpdateWaktuSolat("KAMBING");
        String kodd = SPA.getString("downloadTypeZon", "NA");
        String kodLondon = SPA.getString("downloadTypeLondon", "NA");
        String kodIndo = SPA.getString("downloadTypeIndo", "NA");
        String calculation = SPA.getString("calculationKey", "1");

        // Key "1" uses downloadTypeZon, "9" uses downloadTypeIndo and "10" uses
        // downloadTypeLondon. Any other key falls back to "JHR01".
        if (calculation.equals("1")) {
            KodKawasan = kodd;
        } else if (calculation.equals("9")) {

            KodKawasan = kodIndo;
        }else if (calculation.equals("10")) {

            KodKawasan = kodLondon;
        } else {
            KodKawasan = "JHR01";
        }
        // Old rows are deleted before the request is sent, so a failed or rejected response leaves
        // the table empty.
        db.deleteContent();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(msia())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RegisterAPI api = retrofit.create(RegisterAPI.class);
        Call<Value> call = api.wsmview(Tarikh, KodKawasan);

        call.enqueue(new Callback<Value>() {
            @Override
            public void onResponse(Call<Value> call, Response<Value> response) {

                if (response.isSuccessful()) {
                    // Only a body whose value is "1" is stored. Any other value shows the
                    // service-unavailable toast and leaves the table empty.
                    if (response.body().getValue().equals("1")) {
                        results = response.body().getResult();

                        for (int i = 0; i < results.size(); i++) {
                            com.oblatra.waktusolatmalaysia.retrofit.Result result = results.get(i);
                            db.addContentPre(Kod, result.getTarikh(), result.getHari(), result.getImsak(), result.getSubuh(), result.getTerbit(), result.getDhuha(), result.getZohor(), result.getAsar(), result.getMaghrib(), result.getIsyak());
                        }

                        dismissProgressDialog();
                        // Redraws with the new rows. The zone was recorded when this request was
                        // queued, so this pass fetches again only if db.getTarikh() still does not
                        // report "notempty".
                        processUtama(0);
                    } else {
                        dismissProgressDialog();
                        Toast.makeText(getActivity(), getResources().getString(R.string.service_not_available), Toast.LENGTH_LONG).show();
                    }

                } else {
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<Value> call, Throwable t) {

                dismissProgressDialog();

            }
        });
    }

    /**
     * Provided by the native library. The fetch methods use its result as the Retrofit base URL,
     * and getUrl(String) uses it as the start of its query.
     */
    public native String msia();


    /**
     * Indonesian counterpart of loadDataWaktuSolat. It always uses the downloadTypeIndoKota code,
     * calls the wsmindonesia endpoint and stores each row's city in the position where the
     * Malaysian rows store the day.
     */
    private void loadDataWaktuSolatIndo() {
        if (isRunning) {
            yourCountDownTimer.cancel();
            isRunning = false;
        }
        showProgressDialog();
        KodDatabaseHandler db = new KodDatabaseHandler(getActivity());
        db.updateUpdateWaktuSolat("KAMBING");
        Date date = new Date();
        SimpleDateFormat simpleFormat = new SimpleDateFormat(
                "yyyy-MM-dd");
        Tarikh = simpleFormat.format(date);
        SPA.getString("calculationKey", "1");
        String kodIndoKota = SPA.getString("downloadTypeIndoKota", "NA");
        SPA.getString("downloadTypeIndo", "NA");
        KodKawasan = kodIndoKota;

        db.deleteContent();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(msia())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RegisterAPI api = retrofit.create(RegisterAPI.class);
        Call<Value> call = api.wsmindonesia(Tarikh, KodKawasan);
        call.enqueue(new Callback<Value>() {
            @Override
            public void onResponse(Call<Value> call, Response<Value> response) {

                if (response.isSuccessful()) {
                    if (response.body().getValue().equals("1")) {
                        resultsIndo = response.body().getResultIndo();

                        for (int i = 0; i < resultsIndo.size(); i++) {
                            ResultIndo result = resultsIndo.get(i);

                            db.addContentPre(Kod, result.getTarikh(), result.getCity(), result.getImsak(), result.getSubuh(), result.getTerbit(), result.getDhuha(), result.getZohor(), result.getAsar(), result.getMaghrib(), result.getIsyak());
                        }
                        dismissProgressDialog();
                        processUtama(0);
                    } else {
                        dismissProgressDialog();
                        Toast.makeText(getActivity(), getResources().getString(R.string.service_not_available), Toast.LENGTH_LONG).show();
                    }

                } else {
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<Value> call, Throwable t) {
                dismissProgressDialog();

            }
        });
    }

}
