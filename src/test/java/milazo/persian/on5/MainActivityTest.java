/*
 * Robolectric tests of the menu screen. They check that the launcher intent reaches MainActivity,
 * that its grid lists the 27 lessons in LESSONS order, and that a tapped cell starts
 * LessonActivity with its position. They also check that the star item opens the store link first
 * and the web page as a fallback, and that ads appear only when online. The tests read the
 * activity's gridView and interstitialAd fields directly and drive the options menu through
 * RoboMenu.
 */
package milazo.persian.on5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(org.robolectric.RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The order must match LessonActivity's lesson numbers, since a cell's position becomes the
     * number: index 22, Transportation, opens lesson 22.
     */
    static final String[] LESSONS = {"Animals", "Astrology", "Body", "Car", "Colors", "Date",
            "Directions", "Doctor", "Feelings", "Greetings", "Hotel", "Interview", "Introductions",
            "Market", "Numbers", "Problems", "Questions", "Restaurant", "School", "Shopping",
            "Sports", "Time", "Transportation", "Weather", "Work", "Frequent", "Nature"};

    @Test
    public void launcherOpensMenuOfEveryLessonInOrder() {
        // Resolved from the manifest, so this also checks that MainActivity is the launcher entry.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("milazo.persian.on5");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ListAdapter adapter = activity.gridView.getAdapter();
        assertEquals(LESSONS.length, adapter.getCount());
        for (int i = 0; i < LESSONS.length; i++) {
            // A null convertView makes the adapter inflate a fresh cell for each position.
            View cell = adapter.getView(i, null, activity.gridView);
            assertEquals(LESSONS[i], ((TextView) cell.findViewById(R.id.item_text)).getText().toString());
        }
    }

    @Test
    public void tappingCellOpensThatLesson() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.gridView.getAdapter().getView(17, null, activity.gridView).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LessonActivity.class.getName(), started.getComponent().getClassName());
        // The extra must be the decimal string LessonActivity parses, "17" for cell 17.
        assertEquals("17", started.getStringExtra("LECCION_TIPO"));
    }

    @Test
    public void starOpensStoreThenWebPage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // Without activity checking, Robolectric records any started intent, so the market link is
        // the one taken.
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.star)));
        assertEquals(Uri.parse("market://details?id=milazo.persian.on5"),
                shadowOf(activity).getNextStartedActivity().getData());

        Application app = RuntimeEnvironment.getApplication();
        // With checkActivities on, starting an intent that nothing resolves throws
        // ActivityNotFoundException. Only the web URI gets a resolver, so the second tap must fall
        // back to it.
        shadowOf(app).checkActivities(true);
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=milazo.persian.on5");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        activity.onOptionsItemSelected(menu.findItem(R.id.star));
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void adsOnlyWhenOnline() {
        MainActivity online = Robolectric.setupActivity(MainActivity.class);
        LinearLayout box = online.findViewById(R.id.cuadrado);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertTrue(box.getChildAt(0) instanceof AdView);
        // No interstitial exists at creation; the first one waits for the 20-minute delay.
        assertNull(online.interstitialAd);
        ShadowLooper.idleMainLooper(20, TimeUnit.MINUTES);
        assertNotNull(online.interstitialAd);
        // Destroying removes the pending run, so the next idle leaves this activity's
        // interstitialAd null.
        MainActivity closed = Robolectric.buildActivity(MainActivity.class).setup().destroy().get();
        ShadowLooper.idleMainLooper(20, TimeUnit.MINUTES);
        assertNull(closed.interstitialAd);

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the network check fail for the activity created next.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity offline = Robolectric.setupActivity(MainActivity.class);
        box = offline.findViewById(R.id.cuadrado);
        assertEquals(View.GONE, box.getVisibility());
        assertEquals(0, box.getChildCount());
        ShadowLooper.idleMainLooper(20, TimeUnit.MINUTES);
        assertNull(offline.interstitialAd);
    }
}
