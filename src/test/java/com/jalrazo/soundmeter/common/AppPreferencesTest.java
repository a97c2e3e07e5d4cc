/*
 * Checks that the skin unlock and the chosen skin are stored preferences. It unlocks through the
 * rating dialog, then opens a new grid that must read the unlock and accept a pick without a
 * dialog. It then drops Android's in-memory preference cache so the pick must be read back from
 * the file. Every grid opened is recorded so tearDown can destroy it.
 */
package com.jalrazo.soundmeter.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.QueuedWork;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrazo.soundmeter.rating.RatingToUnlockDialog;
import com.jalrazo.soundmeter.skin.SkinActivity;
import com.sunfire.decibelmeter.soundmeter.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    /**
     * Every grid opened is kept here so tearDown can take each one through pause, stop and
     * destroy.
     */
    private final List<ActivityController<SkinActivity>> started = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<SkinActivity> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    private SkinActivity openSkins() {
        started.add(Robolectric.buildActivity(SkinActivity.class).setup());
        // Runs posted work so the grid's adapter has its data before it is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        return started.get(started.size() - 1).get();
    }

    private static void tapSkin(SkinActivity skins, int position) {
        RecyclerView grid = skins.findViewById(R.id.skin_recycler_view);
        // An exact 1080 × 4000 measure and layout makes the RecyclerView create holders. Without
        // it, findViewHolderForAdapterPosition returns null and the click throws.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void ratingUnlockOpensTheSkinsAndTheChosenSkinSurvivesARestart() {
        tapSkin(openSkins(), 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RatingToUnlockDialog);
        // Position 1 is locked on a fresh grid, so the tap opened the rating dialog, and OK
        // unlocks.
        dialog.findViewById(R.id.ok_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A grid opened after the unlock reads it: the tap chooses the skin, no dialog.
        ShadowDialog.reset();
        // reset cleared the latest dialog, so a null below means this tap opened none.
        tapSkin(openSkins(), 1);
        assertNull(ShadowDialog.getLatestDialog());
        int chosen = AppPreferences.getInstance().getSkinId();
        // The stored id must differ from 1 after the pick.
        assertNotEquals(1, chosen);

        // A restart: pending writes reach the file, and the store is read anew from it.
        QueuedWork.waitToFinish();
        // waitToFinish blocks until queued apply writes reach the file. Clearing ContextImpl's
        // static sSharedPrefsCache then makes the next getSharedPreferences load that file again
        // rather than the cached map.
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(getClass().getClassLoader(),
                "android.app.ContextImpl"), "sSharedPrefsCache", null);
        assertEquals(chosen, AppPreferences.getInstance().getSkinId());
    }
}
