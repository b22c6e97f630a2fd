/*
 * Robolectric tests drive LessonActivity through real intents and button clicks, checking phrases,
 * recordings, wrap-around, closing and ads. Before each test, every raw resource is registered
 * with ShadowMediaPlayer so that MediaPlayer.create can prepare it. The open helper builds the
 * activity with a lesson-number extra. The assertShows helper compares both text views, the
 * player's data source and its playing state against one phrase index. Ad timing is checked by
 * idling the main looper for 20 minutes and then inspecting interstitialAd.
 */
package milazo.persian.on5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(org.robolectric.RobolectricTestRunner.class)
public class LessonActivityTest {

    /** Tells the player about every recording, as a device would decode it. */
    @Before
    public void registerRecordings() throws Exception {
        // Reflection over R.raw covers every recording without listing names. MediaInfo(200, 0)
        // gives each a 200 ms length and no preparation delay.
        for (Field f : R.raw.class.getFields()) {
            ShadowMediaPlayer.addMediaInfo(source(f.getInt(null)), new MediaInfo(200, 0));
        }
    }

    static DataSource source(int id) {
        // Must equal the data source the shadow player records for a raw id, or registration and
        // the assertions in assertShows would not match.
        return DataSource.toDataSource("android.resource://milazo.persian.on5/" + id);
    }

    static LessonActivity open(int lesson) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonActivity.class)
                .putExtra("LECCION_TIPO", String.valueOf(lesson));
        // setup runs create, start and resume, so onCreate's lists, texts and ad scheduling are in
        // place on return.
        return Robolectric.buildActivity(LessonActivity.class, intent).setup().get();
    }

    /**
     * Reads activity.mp, which is null right after open, so call it only after a button click.
     */
    static void assertShows(LessonActivity activity, int native_, int foreign, int index, int recording) {
        Resources res = activity.getResources();
        assertEquals(res.getStringArray(native_)[index], activity.tvNative.getText().toString());
        assertEquals(res.getStringArray(foreign)[index], activity.tvForeign.getText().toString());
        assertEquals(source(recording), shadowOf(activity.mp).getDataSource());
        assertTrue(activity.mp.isPlaying());
    }

    @Test
    public void opensOnFirstPhrase() {
        // Lesson 17 is restaurant; its first phrases are compared literally, so this test follows
        // the string resources.
        LessonActivity activity = open(17);
        assertEquals("The menu, please", activity.tvNative.getText().toString());
        assertEquals("منو لطفا", activity.tvForeign.getText().toString());
    }

    @Test
    public void nextAndPreviousWrapAroundAndPlay() {
        LessonActivity activity = open(22);
        // Previous from index 0 must land on index 2, so lesson 22 must hold exactly three
        // phrases; next from there wraps to 0.
        activity.btnPrev.performClick();
        assertShows(activity, R.array.transportation_native, R.array.transportation_foreign, 2, R.raw.transportations3);
        activity.btnNext.performClick();
        assertShows(activity, R.array.transportation_native, R.array.transportation_foreign, 0, R.raw.transportations1);
        activity.btnNext.performClick();
        assertShows(activity, R.array.transportation_native, R.array.transportation_foreign, 1, R.raw.transportations2);
    }

    @Test
    public void playReplaysCurrentPhrase() {
        LessonActivity activity = open(0);
        activity.btnPlay.performClick();
        // Kept so that the next play can be checked for a new player and the release of this one.
        MediaPlayer first = activity.mp;
        assertShows(activity, R.array.animals_native, R.array.animals_foreign, 0, R.raw.animals1);
        activity.btnPlay.performClick();
        assertNotEquals(first, activity.mp);
        // END is the state of a released player, which proves stopPlaying ran before the new
        // create.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertShows(activity, R.array.animals_native, R.array.animals_foreign, 0, R.raw.animals1);
    }

    @Test
    public void everyPhraseHasItsRecording() {
        LessonActivity activity = open(0);
        Resources res = activity.getResources();
        // 27 lessons, matching those added in onCreate and the LESSONS names in MainActivityTest.
        assertEquals(27, activity.lessonNames.size());
        for (int i = 0; i < activity.lessonNames.size(); i++) {
            String[] natives = res.getStringArray(activity.nativeArrayIds.get(i));
            // Equal lengths are stricter than LessonActivity needs, which only needs the foreign
            // array to be no shorter.
            assertEquals(natives.length, res.getStringArray(activity.foreignArrayIds.get(i)).length);
            // k is one-based like the audio names: a three-phrase lesson needs name1 to name3, and
            // the name is also the failure message.
            for (int k = 1; k <= natives.length; k++) {
                String name = activity.lessonNames.get(i) + k;
                assertNotEquals(name, 0, res.getIdentifier(name, "raw", activity.getPackageName()));
            }
        }
    }

    @Test
    public void upAndBackCloseTheLessonAndAskForAnAd() {
        LessonActivity up = open(3);
        assertTrue(up.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(up.isFinishing());
        // A non-null interstitialAd shows that showFullAd ran after finish.
        assertNotNull(up.interstitialAd);

        LessonActivity back = open(3);
        // A freshly built KeyEvent has repeat count 0, so the first-press branch of onKeyDown is
        // taken.
        assertTrue(back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(back.isFinishing());
        assertNotNull(back.interstitialAd);
    }

    @Test
    public void adsOnlyWhenOnline() {
        LessonActivity online = open(1);
        LinearLayout box = online.findViewById(R.id.cuadrado);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertTrue(box.getChildAt(0) instanceof AdView);
        // Advancing 20 minutes runs the posted ad once; the stub's posted load also runs.
        ShadowLooper.idleMainLooper(20, TimeUnit.MINUTES);
        assertNotNull(online.interstitialAd);
        LessonActivity closed = Robolectric.buildActivity(LessonActivity.class, online.getIntent())
                .setup().destroy().get();
        ShadowLooper.idleMainLooper(20, TimeUnit.MINUTES);
        assertNull(closed.interstitialAd);

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The activity opened next sees no active network; the setting stays for the rest of this
        // test.
        shadowOf(cm).setActiveNetworkInfo(null);
        LessonActivity offline = open(1);
        box = offline.findViewById(R.id.cuadrado);
        assertEquals(View.GONE, box.getVisibility());
        assertEquals(0, box.getChildCount());
        ShadowLooper.idleMainLooper(20, TimeUnit.MINUTES);
        assertNull(offline.interstitialAd);
    }
}
