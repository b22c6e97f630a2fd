/*
 * Shows a grid of lesson tiles, each pairing a decoded drawable with a localized title, and adds a
 * star menu item that opens this app's store listing. When a network connection exists at
 * creation, onCreate also shows a medium-rectangle banner and starts a repeating timer that loads
 * and shows a full-screen interstitial. The timer runs on the shared handler field, and onDestroy
 * clears that handler so the chain of delayed runs ends with the activity. Ad unit ids are built
 * from the publisher id and a per-format id supplied by adIdentifiers.
 */
package milazo.persian.on5;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    GridView gridView;
    CustomGridAdapter customGridAdapter;
    ArrayList<LessonItem> lessonItems;
    Resources res;
    AdView adView;
    InterstitialAd interstitialAd;
    int priorValue, trustedReturnValue;
    String validThrowsText;
    /**
     * Supplies the publisher id and the two per-format ad ids that show_cuadrado and showFullAd
     * join into full ad unit ids.
     */
    AdIdentifiers adIdentifiers = new AdIdentifiers();
    /**
     * Shared by show_ad, which posts to it, and onDestroy, which clears it; posting to another
     * handler would leave runs that onDestroy cannot cancel.
     */
    Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, or gridView and the cuadrado container would
        // come back null.
        setContentView(R.layout.activity_main);

        // Filled completely before the adapter is built below, giving 27 entries at positions 0 to
        // 26, from animals to nature.
        lessonItems = new ArrayList<LessonItem>();

        res = getResources();

        // Grid position follows this order, which matches lessonNames in LessonActivity,
        // where the lesson number indexes that list. Adding or reordering a lesson here needs the
        // same change there. Every bitmap is decoded here, up front.
        lessonItems.add(new LessonItem(BitmapFactory.decodeResource(getResources(), R.drawable.animals1), res.getString(R.string.animals)));
        lessonItems.add(new LessonItem(BitmapFactory.decodeResource(getResources(), R.drawable.astrology1), res.getString(R.string.astrology)));
        lessonItems.add(new LessonItem(BitmapFactory.decodeResource(getResources(), R.drawable.body1), res.getString(R.string.body)));
        lessonItems.add(new LessonItem(BitmapFactory.decodeResource(getResources(), R.drawable.car1), res.getString(R.string.car)));
        lessonItems.add(new LessonItem(BitmapFactory.decodeResource(getResources(), R.drawable.colors1), res.getString(R.string.colors)));
        lessonItems.add(new LessonItem(BitmapFactory.decodeResource(getResources(), R.drawable.date1), res.getString(R.string.date)));
        lessonItems.add(new LessonItem(BitmapFactory.decodeResource(getResources(), R.drawable.directions1), res.getString(R.string.directions)));
        lessonItems.add(new LessonItem(BitmapFactory.decodeResource(getResources(), R.drawable.doctor1), res.getString(R.string.doctor)));
        lessonItems.add(new LessonItem(BitmapFactory.decodeResource(getResources(), R.drawable.feelings1), res.getString(R.string.feelings)));
        lessonItems.add(new LessonItem(BitmapFactory.decodeResource(getResources(), R.drawable.greetings1), res.getString(R.string.greetings)));
        lessonItems.add(new LessonItem(BitmapFactory.decodeResource(getResources(), R.drawable.hotel1), res.getString(R.string.hotel)));
        lessonItems.add(new LessonItem(BitmapFactory.decodeResource(getResources(), R.drawable.interview1), res.getString(R.string.interview)));
        lessonItems.add(new LessonItem(BitmapFactory.decodeResource(getResources(), R.drawable.introductions1), res.getString(R.string.introductions)));
        lessonItems.add(new LessonItem(BitmapFactory.decodeResource(getResources(), R.drawable.market1), res.getString(R.string.market)));
        lessonItems.add(new LessonItem(BitmapFactory.decodeResource(getResources(), R.drawable.numbers1), res.getString(R.string.numbers)));
        lessonItems.add(new LessonItem(BitmapFactory.decodeResource(getResources(), R.drawable.problems1), res.getString(R.string.problems)));
        lessonItems.add(new LessonItem(BitmapFactory.decodeResource(getResources(), R.drawable.questions1), res.getString(R.string.questions)));
        lessonItems.add(new LessonItem(BitmapFactory.decodeResource(getResources(), R.drawable.restaurant1), res.getString(R.string.restaurant)));
        lessonItems.add(new LessonItem(BitmapFactory.decodeResource(getResources(), R.drawable.school1), res.getString(R.string.school)));
        lessonItems.add(new LessonItem(BitmapFactory.decodeResource(getResources(), R.drawable.shopping1), res.getString(R.string.shopping)));
        lessonItems.add(new LessonItem(BitmapFactory.decodeResource(getResources(), R.drawable.sports1), res.getString(R.string.sports)));
        lessonItems.add(new LessonItem(BitmapFactory.decodeResource(getResources(), R.drawable.time1), res.getString(R.string.time)));
        lessonItems.add(new LessonItem(BitmapFactory.decodeResource(getResources(), R.drawable.transportations1), res.getString(R.string.transportation)));
        lessonItems.add(new LessonItem(BitmapFactory.decodeResource(getResources(), R.drawable.weather1), res.getString(R.string.weather)));
        lessonItems.add(new LessonItem(BitmapFactory.decodeResource(getResources(), R.drawable.work1), res.getString(R.string.work)));
        lessonItems.add(new LessonItem(BitmapFactory.decodeResource(getResources(), R.drawable.frequent1), res.getString(R.string.frequent)));
        lessonItems.add(new LessonItem(BitmapFactory.decodeResource(getResources(), R.drawable.nature1), res.getString(R.string.nature)));

        gridView = findViewById(R.id.gridView);
        // The adapter receives the list already filled, so tiles appear in the add order above.
        customGridAdapter = new CustomGridAdapter(this, R.layout.grid_item, lessonItems);
        gridView.setAdapter(customGridAdapter);


        // Checked once, at creation: if there is no connection then, neither the banner nor the
        // interstitial timer starts, and they are not retried later while this activity lives.
        if(isNetworkAvailable(getApplicationContext())){
            LinearLayout cuadrado = findViewById(R.id.cuadrado);
            cuadrado.setVisibility(View.VISIBLE);
            show_cuadrado();
            show_ad();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.star) {
            // The store pages are looked up by this app's own package name, so no id needs to be
            // kept in step by hand.
            final String appPackageName = getPackageName();
            // Open the store app, falling back to the web page
            try {
                // This throws ActivityNotFoundException when no installed app handles the market
                // scheme, which sends control to the browser fallback below.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }

            // Returning true marks the star item as handled, so the superclass never sees it.
            return true;
        }

        // Any other item, including ones added by the superclass, goes to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Same check as in LessonActivity: false for a null context or no active network.
     */
    public static boolean isNetworkAvailable(Context context)
    {
        boolean connected = false;
        if (context != null)
        {
            // Looked up on every call instead of cached, so each check reflects the network state
            // at that moment.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null)
            {
                connected = activeNetInfo.isConnected();
            }
        }
        return connected;
    }

    /**
     * Repeats every 1,200,000 ms (20 minutes): each run shows an interstitial and posts the next
     * one on the main thread, until onDestroy removes the pending run.
     */
    public void show_ad(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The ad is shown before the next run is posted, so with a launch at minute 0 the
                // interstitials come at minutes 20, 40, 60 and so on, never at launch.
                showFullAd();
                show_ad();
            }
        }, 1200000); //ads cada 20 minutos
    }

    public void showFullAd(){
        // A new interstitial is built on each timer run and stored in the field, replacing the
        // previous one.
        interstitialAd= new InterstitialAd(this);
        // The id takes the form ca-app-pub- followed by the publisher id, a slash, and the
        // full-screen ad id.
        interstitialAd.setAdUnitId("ca-app-pub-"+ adIdentifiers.getIdPublisher() +"/"+ adIdentifiers.getAddIdFullscren());
        AdRequest adRequest= new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        // The ad is shown only from onAdLoaded, so if a load fails nothing appears in that cycle
        // and the next run tries again with a new ad.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // This reads the field, so it shows the instance most recently assigned by
                // showFullAd.
                interstitialAd.show();


            }
        });
    }
    /**
     * Medium-rectangle banner added to the cuadrado container, which onCreate makes visible
     * first.
     */
    public void show_cuadrado(){
        // A new banner view is built on each call; onCreate calls this once, so the container
        // holds a single banner.
        adView= new AdView(this);
        adView.setAdUnitId("ca-app-pub-"+ adIdentifiers.getIdPublisher() +"/"+ adIdentifiers.getAddIdBanner());
        // Medium rectangle is the fixed 300 by 250 dp format, which the cuadrado container has to
        // leave room for.
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        LinearLayout linearLayout = findViewById(R.id.cuadrado);
        AdRequest adRequest= new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The banner starts loading before it is attached, and it fills in the container once the
        // load completes.
        linearLayout.addView(adView);
    }

    @Override
    protected void onDestroy() {
        // The null token removes every pending callback and message on this handler, which stops
        // the repeating show_ad chain so showFullAd never runs against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
