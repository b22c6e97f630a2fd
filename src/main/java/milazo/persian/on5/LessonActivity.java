/*
 * On creation it builds three parallel lists covering all lessons, picks one lesson by the
 * LECCION_TIPO extra, loads that lesson's two string arrays and shows the first phrase without
 * sound. The next, previous and play listeners share positon_now and currentAudioName. Each click
 * releases the current MediaPlayer before creating one for the raw resource named after the lesson
 * and the one-based phrase number. When a network is up at creation, it adds a banner and starts a
 * 20-minute interstitial loop on handler; onDestroy removes that loop and releases the player. Up
 * and back both end the activity and request one more interstitial.
 */
package milazo.persian.on5;

import android.content.Context;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

/**
 * Shows one lesson phrase at a time in two languages and plays its recording; next and previous
 * wrap around the lesson.
 */
public class LessonActivity extends AppCompatActivity {
    /**
     * Set only by show_cuadrado, so it stays null when no network was up at creation.
     */
    AdView adView;
    ArrayList<String> lessonNames;
    /**
     * The selected lesson's two arrays; the same index picks one phrase in both.
     */
    String[] text_native, text_foreign;
    int audioIndex, streamIndex;
    Resources res;
    TextView tvNative, tvForeign;
    ImageView btnNext, btnPrev, btnPlay;
    /**
     * Null until the first button click and after stopPlaying. Every click releases the old player
     * before assigning a new one, so at most one player is held.
     */
    MediaPlayer mp;
    /**
     * Zero-based index of the shown phrase, kept within 0 to text_native.length-1 by the
     * wrap-around in the next and previous listeners.
     */
    int positon_now = 0;
    /**
     * Lesson number parsed from the intent; it indexes lessonNames, nativeArrayIds and
     * foreignArrayIds alike.
     */
    int tipo_leccion = 0;
    ArrayList<Integer> nativeArrayIds;
    ArrayList<Integer> foreignArrayIds;
    String lookupKey;
    /**
     * Raw resource name of the shown phrase, such as animals1; the play listener uses it as it
     * stands.
     */
    String currentAudioName;
    /**
     * Replaced on every showFullAd call, so it refers only to the latest request. It stays null
     * until the first request.
     */
    InterstitialAd interstitialAd;
    AdIdentifiers adIdentifiers = new AdIdentifiers();
    /**
     * Created with the activity on the main thread, so the ad loop posted to it runs there.
     */
    Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson);
        // The up arrow arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Ads load only if a network is up at creation; the check is not repeated later.
        if(isNetworkAvailable(getApplicationContext())){
            // The container is made visible before the banner is added. When offline, it keeps the
            // visibility the layout gives it.
            LinearLayout cuadrado = findViewById(R.id.cuadrado);
            cuadrado.setVisibility(View.VISIBLE);
            show_cuadrado();
            // Only schedules the first interstitial 20 minutes ahead; none is shown at creation.
            show_ad();
        }


        nativeArrayIds = new ArrayList<Integer>();
        foreignArrayIds = new ArrayList<Integer>();


        // These three lists are parallel and indexed by the lesson number, so each lesson must be
        // added to all three at the same position. The order mirrors lessonItems in MainActivity.
        // lessonNames only builds raw audio names, so its spelling must match the audio resources
        // rather than the array ids.
        lessonNames = new ArrayList<String>();
        lessonNames.add("animals");
        nativeArrayIds.add(R.array.animals_native);
        foreignArrayIds.add(R.array.animals_foreign);
        lessonNames.add("astrology");
        nativeArrayIds.add(R.array.astrology_native);
        foreignArrayIds.add(R.array.astrology_foreign);
        lessonNames.add("body");
        nativeArrayIds.add(R.array.body_native);
        foreignArrayIds.add(R.array.body_foreign);
        lessonNames.add("car");
        nativeArrayIds.add(R.array.car_native);
        foreignArrayIds.add(R.array.car_foreign);
        lessonNames.add("colors");
        nativeArrayIds.add(R.array.colors_native);
        foreignArrayIds.add(R.array.colors_foreign);
        lessonNames.add("date");
        nativeArrayIds.add(R.array.date_native);
        foreignArrayIds.add(R.array.date_foreign);
        lessonNames.add("directions");
        nativeArrayIds.add(R.array.directions_native);
        foreignArrayIds.add(R.array.directions_foreign);
        lessonNames.add("doctor");
        nativeArrayIds.add(R.array.doctor_native);
        foreignArrayIds.add(R.array.doctor_foreign);
        lessonNames.add("feelings");
        nativeArrayIds.add(R.array.feelings_native);
        foreignArrayIds.add(R.array.feelings_foreign);
        lessonNames.add("greetings");
        nativeArrayIds.add(R.array.greetings_native);
        foreignArrayIds.add(R.array.greetings_foreign);
        lessonNames.add("hotel");
        nativeArrayIds.add(R.array.hotel_native);
        foreignArrayIds.add(R.array.hotel_foreign);
        lessonNames.add("interview");
        nativeArrayIds.add(R.array.interview_native);
        foreignArrayIds.add(R.array.interview_foreign);
        lessonNames.add("introductions");
        nativeArrayIds.add(R.array.introductions_native);
        foreignArrayIds.add(R.array.introductions_foreign);
        lessonNames.add("market");
        nativeArrayIds.add(R.array.market_native);
        foreignArrayIds.add(R.array.market_foreign);
        lessonNames.add("numbers");
        nativeArrayIds.add(R.array.numbers_native);
        foreignArrayIds.add(R.array.numbers_foreign);
        lessonNames.add("problems");
        nativeArrayIds.add(R.array.problems_native);
        foreignArrayIds.add(R.array.problems_foreign);
        lessonNames.add("questions");
        nativeArrayIds.add(R.array.questions_native);
        foreignArrayIds.add(R.array.questions_foreign);
        lessonNames.add("restaurant");
        nativeArrayIds.add(R.array.restauran_native);
        foreignArrayIds.add(R.array.restauran_foreign);
        lessonNames.add("school");
        nativeArrayIds.add(R.array.school_native);
        foreignArrayIds.add(R.array.school_foreign);
        lessonNames.add("shopping");
        nativeArrayIds.add(R.array.shopping_native);
        foreignArrayIds.add(R.array.shopping_foreign);
        lessonNames.add("sports");
        nativeArrayIds.add(R.array.sports_native);
        foreignArrayIds.add(R.array.sports_foreign);
        lessonNames.add("time");
        nativeArrayIds.add(R.array.time_native);
        foreignArrayIds.add(R.array.time_foreign);
        // Lesson 22 therefore reads transportation_native but plays transportations1,
        // transportations2 and so on.
        lessonNames.add("transportations");
        nativeArrayIds.add(R.array.transportation_native);
        foreignArrayIds.add(R.array.transportation_foreign);
        lessonNames.add("weather");
        nativeArrayIds.add(R.array.weather_native);
        foreignArrayIds.add(R.array.weather_foreign);
        lessonNames.add("work");
        nativeArrayIds.add(R.array.work_native);
        foreignArrayIds.add(R.array.work_foreign);
        lessonNames.add("frequent");
        nativeArrayIds.add(R.array.frequent_native);
        foreignArrayIds.add(R.array.frequent_foreign);
        lessonNames.add("nature");
        nativeArrayIds.add(R.array.nature_native);
        foreignArrayIds.add(R.array.nature_foreign);

        // Looked up after setContentView; the listeners below capture these views.
        btnNext = findViewById(R.id.btnNext);
        btnPrev = findViewById(R.id.btnPrev);
        btnPlay = findViewById(R.id.btnPlay);
        tvNative = findViewById(R.id.tvNative);
        tvForeign = findViewById(R.id.tvForeign);


        // The extra must be a decimal string from 0 to 26, one per lesson above. A missing or
        // non-numeric value throws NumberFormatException, and an out-of-range one throws
        // IndexOutOfBoundsException.
        tipo_leccion = Integer.parseInt(getIntent().getStringExtra("LECCION_TIPO"));
        // Audio names are one-based: phrase index 0 plays "<lesson>1", and index 4 plays
        // "<lesson>5".
        currentAudioName = lessonNames.get(tipo_leccion)+"1";

        res = getResources();
        // Both arrays are read with the same index, so the foreign array needs at least as many
        // items as the native one, and neither may be empty.
        text_native = res.getStringArray(nativeArrayIds.get(tipo_leccion));
        text_foreign = res.getStringArray(foreignArrayIds.get(tipo_leccion));
        // The first phrase is shown but not played; mp stays null until a button is clicked.
        tvNative.setText(text_native[0]);
        tvForeign.setText(text_foreign[0]);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Wraps forward: with 10 phrases, index 9 goes back to 0.
                if(positon_now==text_native.length-1)
                    positon_now = 0;
                else
                    positon_now = positon_now + 1;
                // The parentheses make the addition numeric before concatenation, so index 2 gives
                // "transportations3", not "transportations21".
                currentAudioName = lessonNames.get(tipo_leccion)+(positon_now+1);
                // Releasing the previous player first keeps a single recording playing and frees
                // its resources.
                stopPlaying();
                // A raw resource named currentAudioName must exist for every phrase; getIdentifier
                // returns 0 when it does not, and create then returns null.
                mp = MediaPlayer.create(getApplicationContext(), getResources().getIdentifier(currentAudioName,"raw", getPackageName()));
                mp.start();
                // Both arrays are read at the new index after the audio starts. Each click
                // therefore shows and plays the same phrase.
                tvNative.setText(text_native[positon_now]);
                tvForeign.setText(text_foreign[positon_now]);
                }});

        btnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Wraps backward: index 0 goes to the last phrase, so with 10 phrases it goes to
                // 9.
                if(positon_now<1)
                    positon_now = text_native.length-1;
                else
                    positon_now = positon_now - 1;
                // Same naming as in the next listener: wrapping from index 0 in a three-phrase
                // lesson gives index 2 and the name suffix 3.
                currentAudioName = lessonNames.get(tipo_leccion)+(positon_now+1);
                stopPlaying();
                mp = MediaPlayer.create(getApplicationContext(), getResources().getIdentifier(currentAudioName,"raw", getPackageName()));
                mp.start();
                tvNative.setText(text_native[positon_now]);
                tvForeign.setText(text_foreign[positon_now]);

            }
        });

        btnPlay.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // Replays the current phrase without moving; before any navigation this is the
                // first phrase.
                stopPlaying();
                // currentAudioName is changed only by next and previous, so replay needs no index
                // arithmetic.
                mp = MediaPlayer.create(getApplicationContext(), getResources().getIdentifier(currentAudioName,"raw", getPackageName()));
                mp.start();

            }
        });

    }


    /**
     * Stops and releases the player, then clears the field so a second call does nothing.
     */
    private void stopPlaying() {
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
    }
    /**
     * Returns false for a null context or when there is no active network.
     */
    public static boolean isNetworkAvailable(Context context)
    {
        boolean connected = false;
        if (context != null)
        {
            // getActiveNetworkInfo returns null when no network is active, which leaves connected
            // false.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null)
            {
                // A network that is still connecting reports false here and counts as unavailable.
                connected = activeNetInfo.isConnected();
            }
        }
        return connected;
    }

    /**
     * Each run shows an interstitial and posts the next run, so this repeats every 1,200,000 ms
     * (20 minutes) on the main thread, until onDestroy removes the pending run. The call is
     * posted, not nested, so the stack does not grow.
     */
    public void show_ad(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showFullAd();
                // Each run posts exactly one successor, so only one run is ever pending on
                // handler.
                show_ad();
            }
        }, 1200000); //ads cada 20 minutos
    }

    /**
     * Builds a fresh interstitial on each call and shows it as soon as it loads.
     */
    public void showFullAd(){
        interstitialAd= new InterstitialAd(this);
        // The unit id takes the form "ca-app-pub-<publisher>/<unit>".
        interstitialAd.setAdUnitId("ca-app-pub-"+ adIdentifiers.getIdPublisher() +"/"+ adIdentifiers.getAddIdFullscren());
        AdRequest adRequest= new AdRequest.Builder().build();
        // The listener is set after loadAd. This relies on the load reporting asynchronously,
        // after setAdListener has run.
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Shown as soon as it loads, whether or not the activity is still in front.
                interstitialAd.show();


            }
        });
    }
    /**
     * Adds a medium-rectangle banner to the cuadrado container, which onCreate makes visible
     * first.
     */
    public void show_cuadrado(){
        adView= new AdView(this);
        adView.setAdUnitId("ca-app-pub-"+ adIdentifiers.getIdPublisher() +"/"+ adIdentifiers.getAddIdBanner());
        // MEDIUM_RECTANGLE is 300 by 250 dp.
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        LinearLayout linearLayout = findViewById(R.id.cuadrado);
        AdRequest adRequest= new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        linearLayout.addView(adView);
    }

    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()){
            case android.R.id.home:
                // The activity is finished first; the interstitial is then requested from its
                // context.
                finish();
                show_fulladd();
                return true;
            default:return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Same as showFullAd; up and back both go through it.
     */
    public void show_fulladd(){
        showFullAd();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only on the first press, not on key auto-repeat (repeat count 0). Build.VERSION.SDK
        // holds the API level as a string.
        if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.ECLAIR
                && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
            // onBackPressed is overridden below and only shows an ad, so finish() here is what
            // closes the activity.
            onBackPressed();
            // Returning true consumes the key, so the default back handling does not run after
            // finish.
            return true;
        }
        // Other keys, and repeats of back, get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so any call that does not come through onKeyDown leaves the
        // activity open and only requests an ad.
        show_fulladd();
    }

    @Override
    protected void onDestroy() {
        // Removing all pending callbacks ends the 20-minute loop. Otherwise the loop would keep
        // posting and requesting ads for a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        // Releases any player still held, so a recording does not outlive the activity.
        stopPlaying();
        super.onDestroy();
    }
}
