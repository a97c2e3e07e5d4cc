/*
 * Covers the skin grid reached from the meter. It starts with seven of eight skins locked, and
 * tapping a locked cell opens the rating dialog. Its OK unlocks the grid along both paths the
 * rating_to_play setting selects: the store path, which starts a store intent, and the review
 * path. A pick stores the skin id, marks one cell and recolours the meter, and the unlock and the
 * pick both survive reopening the grid. setRatingToPlay writes straight into AppBootstrapper's
 * static values map, so tearDown puts it back to false.
 */
package com.jalrazo.soundmeter;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.jalrazo.soundmeter.common.AppPreferences;
import com.jalrazo.soundmeter.config.AppBootstrapper;
import com.jalrazo.soundmeter.main.MainActivity;
import com.jalrazo.soundmeter.rating.RatingToUnlockDialog;
import com.jalrazo.soundmeter.skin.SkinActivity;
import com.sunfire.decibelmeter.soundmeter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The skin grid from the meter, its lock, the unlock on both rating paths, and a choice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SkinScreenTest {

    private MainActivity main;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // The values map is static, so without this rating_to_play would stay true for later
        // tests.
        setRatingToPlay(false);
    }

    @Test
    public void storePathUnlocksTheOpenGridAndAChoiceReskinsTheMeter() throws Exception {
        SkinActivity skins = openSkins();
        // The tall w360dp-h1600dp screen lets the grid lay out all eight items; a RecyclerView
        // holds only children it has laid out. Seven cells show a lock, so one skin starts free.
        assertEquals(8, grid(skins).getChildCount());
        assertEquals(7, count(skins, R.id.lock_view));

        setRatingToPlay(true);
        Dialog dialog = unlock(skins);
        // On the store path, OK starts a store intent at once. The locks clear only after the
        // looper runs.
        assertTrue(shadowOf(skins).getNextStartedActivity().getDataString().startsWith("market://details?id="));
        idle();
        assertEquals(0, count(skins, R.id.lock_view));
        // No new dialog has appeared since OK; the latest one is still the rating dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog());

        grid(skins).getChildAt(2).performClick();
        idle();
        // Grid position 2 stores skin id 3, so ids are not the same as grid positions.
        assertEquals(3, AppPreferences.getInstance().getSkinId());
        // Exactly one cell shows the selection mark, so the previous pick lost its own.
        assertEquals(1, count(skins, R.id.select_icon_layout));
        assertEquals(View.VISIBLE, grid(skins).getChildAt(2).findViewById(R.id.select_icon_layout).getVisibility());
        // The meter, open behind the grid, has already taken the chosen skin's top colour.
        int top = ((ColorDrawable) main.findViewById(R.id.bg_top_view).getBackground()).getColor();
        assertEquals(main.getResources().getColor(R.color.skin_quality_main_bg_top_color), top);

        skins.finish();
        // A new grid reads the stored state: still unlocked, with the mark on position 2.
        SkinActivity reopened = openSkins();
        assertEquals(0, count(reopened, R.id.lock_view));
        assertEquals(View.VISIBLE, grid(reopened).getChildAt(2).findViewById(R.id.select_icon_layout).getVisibility());
    }

    @Test
    public void reviewPathUnlocksTheOpenGrid() {
        // rating_to_play is false here, which is the shipped default and the value tearDown
        // restores, so OK takes the review path.
        SkinActivity skins = openSkins();
        unlock(skins);
        idle();
        assertEquals(0, count(skins, R.id.lock_view));
        assertTrue(AppPreferences.getInstance().isSkinUnlocked());
    }

    private SkinActivity openSkins() {
        main.findViewById(R.id.skin_view).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        SkinActivity skins = Robolectric.buildActivity(SkinActivity.class, intent).setup().get();
        idle();
        return skins;
    }

    /**
     * Taps a locked skin and the dialog's OK; the dialog must have opened.
     */
    private Dialog unlock(SkinActivity skins) {
        // Position 4 is one of the seven locked cells.
        grid(skins).getChildAt(4).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails if the tap picked the skin instead of asking to unlock.
        assertTrue(dialog instanceof RatingToUnlockDialog && dialog.isShowing());
        dialog.findViewById(R.id.ok_view).performClick();
        return dialog;
    }

    private ViewGroup grid(SkinActivity skins) {
        return (ViewGroup) skins.findViewById(R.id.skin_recycler_view);
    }

    private int count(SkinActivity skins, int viewId) {
        int visible = 0;
        for (int i = 0; i < grid(skins).getChildCount(); i++) {
            // Every cell must contain viewId; otherwise findViewById returns null and this line
            // throws.
            if (grid(skins).getChildAt(i).findViewById(viewId).getVisibility() == View.VISIBLE) {
                visible++;
            }
        }
        return visible;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @SuppressWarnings("unchecked")
    private static void setRatingToPlay(boolean value) throws Exception {
        // Reading any key first loads the values map, so the field read below finds a map to write
        // into.
        AppBootstrapper.getBoolean("rating_to_play");
        Field field = AppBootstrapper.class.getDeclaredField("values");
        field.setAccessible(true);
        ((Map<String, String>) field.get(null)).put("rating_to_play", String.valueOf(value));
    }
}
