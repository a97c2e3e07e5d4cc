/*
 * Binds a list of Skin objects to recycler items. Each item shows a rounded icon, a name, a
 * selection dot and border, and a lock badge. The shared unlocked flag is read from AppPreferences
 * in the constructor and re-read by refreshUnlockState or the dialog callback; while it is false,
 * every position above 0 is locked. One click listener, the adapter itself, serves every item and
 * finds the clicked skin through the position tag set at bind time. A locked item opens
 * RatingToUnlockDialog. Any other item becomes the selected skin, its id is saved, the accent
 * drawables are rebuilt in the new skin's color, and all items are redrawn.
 */
package com.jalrazo.soundmeter.skin.adapter;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrazo.soundmeter.ad.manager.InterstitialAdManager;
import com.jalrazo.soundmeter.common.AppPreferences;
import com.jalrazo.soundmeter.common.DisplayUtils;
import com.jalrazo.soundmeter.rating.RatingToUnlockDialog;
import com.jalrazo.soundmeter.skin.bean.Skin;
import com.jalrazo.soundmeter.skin.colors.SkinColors;
import com.jalrazo.soundmeter.skin.tracking.SkinSwitchTracker;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.sunfire.decibelmeter.soundmeter.R;

import java.util.List;

public class SkinAdapter extends RecyclerView.Adapter<SkinAdapter.SkinViewHolder> implements View.OnClickListener {
    private List<Skin> skins;
    /**
     * Kept so the previous skin's selected flag can be cleared on the next click. setSkins sets it
     * from the first selected entry; it stays null if no skin is selected.
     */
    private Skin selectedSkin;
    private LayoutInflater inflater;
    private Activity context;
    /**
     * Gray outline built once in the constructor. The two select drawables below are rebuilt by
     * initDrawables because they take the current skin's primary color.
     */
    private GradientDrawable firstBorderDrawable;
    private GradientDrawable selectBorderDrawable;
    private GradientDrawable selectIconDrawable;
    /**
     * Pixel height applied to every holder's icon layout. Example: a 1080 px screen at density 3
     * gives (1080 - 48 - 120) / 2 = 456, and 456 * 1.075 is about 490 px.
     */
    private int iconHeight;
    /**
     * When false, every position above 0 shows the lock badge and opens the unlock dialog on
     * click. Position 0 is never locked.
     */
    private boolean unlocked;

    public SkinAdapter(Activity context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        // Must run before any item is bound, so the select drawables are non-null in bindSkin.
        initDrawables();

        firstBorderDrawable = new GradientDrawable();
        firstBorderDrawable.setStroke(DisplayUtils.dpToPx(2.0f), context.getResources().getColor(R.color.black_dd_color));
        firstBorderDrawable.setCornerRadius(DisplayUtils.dpToPx(20.0f));

        // Two icons per row: half of the remaining width, scaled to the icon's aspect ratio
        iconHeight = (int) (((DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(16.0f) - DisplayUtils.dpToPx(20.0f) * 2) / 2) * 1.075f);

        unlocked = AppPreferences.getInstance().isSkinUnlocked() || AppPreferences.getInstance().isRated();
    }

    /**
     * Reads the primary color of whatever skin id is saved at the time of the call. onClick calls
     * this again after saving a new id, so the selection border and dot switch to the new skin's
     * color.
     */
    private void initDrawables() {
        int primaryColor = SkinColors.getPrimaryColor();

        selectBorderDrawable = new GradientDrawable();
        selectBorderDrawable.setStroke(DisplayUtils.dpToPx(2.0f), primaryColor);
        selectBorderDrawable.setCornerRadius(DisplayUtils.dpToPx(20.0f));

        selectIconDrawable = new GradientDrawable();
        selectIconDrawable.setShape(GradientDrawable.OVAL);
        selectIconDrawable.setColor(primaryColor);
    }

    public Skin getSkin(int position) {
        // Returns null only while no list has been set. A position outside the list throws from
        // List.get.
        return skins == null ? null : skins.get(position);
    }

    @Override
    public int getItemCount() {
        return skins == null ? 0 : skins.size();
    }

    @Override
    public SkinViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.skin_recycler_item, viewGroup, false);
        return new SkinViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SkinViewHolder viewHolder, int position) {
        viewHolder.bindSkin(position, getSkin(position));

        // The position is stored as an Integer tag for the shared onClick. It is set on every bind
        // because holders are recycled for other positions.
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(this);
    }

    public class SkinViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout iconLayout;
        private ImageView iconView;
        private RelativeLayout selectIconLayout;
        private View selectIconView;
        private View selectBorderView;
        private ImageView lockView;
        private TextView nameView;

        public SkinViewHolder(View itemView) {
            super(itemView);

            iconLayout = itemView.findViewById(R.id.icon_layout);
            // The cast needs icon_layout's parent in skin_recycler_item to be a LinearLayout; any
            // other parent throws ClassCastException here.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iconLayout.getLayoutParams();
            layoutParams.height = iconHeight;
            iconLayout.setLayoutParams(layoutParams);

            iconView = itemView.findViewById(R.id.icon_view);

            selectIconLayout = itemView.findViewById(R.id.select_icon_layout);
            selectIconView = itemView.findViewById(R.id.select_icon_view);

            selectBorderView = itemView.findViewById(R.id.select_border_view);

            lockView = itemView.findViewById(R.id.lock_view);

            nameView = itemView.findViewById(R.id.name_view);
        }

        public void bindSkin(int position, Skin skin) {
            // Loads the skin icon with 20 dp rounded corners (60 px at density 3) and a center
            // crop into the icon view.
            Glide.with(context).load(skin.getIcon()).transform(new MultiTransformation<>(new RoundedCorners(DisplayUtils.dpToPx(20.0f))), new CenterCrop()).into(iconView);

            // The selected item gets the primary-color dot and border. INVISIBLE, not GONE, is
            // used on unselected items so the dot's space stays reserved and items keep the same
            // layout.
            if (skin.isSelected()) {
                selectIconLayout.setVisibility(View.VISIBLE);
                selectIconView.setBackground(selectIconDrawable);

                selectBorderView.setBackground(selectBorderDrawable);
            } else {
                selectIconLayout.setVisibility(View.INVISIBLE);
                selectIconView.setBackground(null);

                // An unselected item at position 0 keeps the gray outline; every other unselected
                // item has no border.
                if (position == 0) {
                    selectBorderView.setBackground(firstBorderDrawable);
                } else {
                    selectBorderView.setBackground(null);
                }
            }

            nameView.setText(skin.getName());

            // Only the first skin is free until the skins are unlocked
            if (position <= 0 || unlocked) {
                lockView.setVisibility(View.INVISIBLE);
            } else {
                lockView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Unboxes the Integer tag set in onBindViewHolder.
        int position = (int) v.getTag();
        // Uses the same test as the lock badge in bindSkin, so tapping a badged item opens the
        // dialog instead of selecting it.
        if (position > 0 && !unlocked) {
            RatingToUnlockDialog dialog = new RatingToUnlockDialog(context);
            dialog.setUnlockListener(new RatingToUnlockDialog.UnlockListener() {
                @Override
                public void onUnlocked() {
                    // Unlock is recomputed by the constructor's rule. The redraw is posted to the
                    // main looper one second later.
                    unlocked = AppPreferences.getInstance().isSkinUnlocked() || AppPreferences.getInstance().isRated();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    }, 1000);
                }
            });
            dialog.show();
        } else {
            // Clears the old flag so only one skin is marked selected. If the same skin is tapped
            // again, its flag is cleared and then set back.
            if (selectedSkin != null) {
                selectedSkin.setSelected(false);
            }

            Skin skin = getSkin(position);
            skin.setSelected(true);
            // The id must be saved before initDrawables runs, because initDrawables reads it
            // through SkinColors.getPrimaryColor. In the opposite order the selection would be
            // drawn in the old skin's color.
            AppPreferences.getInstance().setSkinId(skin.getId());

            initDrawables();

            selectedSkin = skin;

            // A full redraw is needed: both the old and the new item change, and every border now
            // has the new color.
            notifyDataSetChanged();

            // A new SkinSwitchTracker is posted after each selection; post comes from
            // BaseRatingPrompt.
            new SkinSwitchTracker().post();
        }

        // Reads the flag after either branch. On the select path it is false only when position 0
        // was tapped while the skins are still locked; in that case no ad is requested.
        if (unlocked) {
            InterstitialAdManager.getInstance().showAdOnResume(context);
        }
    }

    /**
     * Recomputes lock state by the constructor's rule and redraws every item.
     */
    public void refreshUnlockState() {
        unlocked = AppPreferences.getInstance().isSkinUnlocked() || AppPreferences.getInstance().isRated();
        notifyDataSetChanged();
    }

    public void setSkins(List<Skin> skins) {
        // The list is held by reference, not copied. A null list throws in the loop below.
        this.skins = skins;

        for (Skin skin : skins) {
            if (skin.isSelected()) {
                // The first selected entry wins. If none is selected, selectedSkin keeps its
                // earlier value.
                selectedSkin = skin;
                break;
            }
        }

        notifyDataSetChanged();
    }
}
