/*
 * Upgrade screen that sizes its header and content to the screen height, colors part of the offer
 * text and forwards clicks to ProPresenter. onCreate builds the views first and then the
 * presenter, because the presenter pushes a price into priceView straight away. It then registers
 * on the event bus, so a finished billing refresh makes the presenter re-check pro status on the
 * main thread; onDestroy unregisters. The activity acts as its own ProView and hands itself out as
 * the Activity for billing and ads.
 */
package com.jalrazo.soundmeter.pro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrazo.soundmeter.base.BaseActivity;
import com.jalrazo.soundmeter.base.eventbus.EventBusHelper;
import com.jalrazo.soundmeter.billing.event.BillingRefreshFinishEvent;
import com.jalrazo.soundmeter.common.DisplayUtils;
import com.jalrazo.soundmeter.pro.presenter.ProPresenter;
import com.jalrazo.soundmeter.skin.colors.SkinColors;
import com.sunfire.decibelmeter.soundmeter.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProActivity extends BaseActivity implements ProView {
    private ImageView headerImage;
    private LinearLayout contentLayout;
    private TextView limitedOfferView;
    private RelativeLayout continueLayout;
    private TextView priceView;
    private ProPresenter presenter;

    public static void start(Activity context) {
        Intent intent = new Intent(context, ProActivity.class);
        context.startActivity(intent);
    }

    /**
     * Order matters: initPresenter calls updatePrice, which calls showPrice, so initViews must
     * already have found priceView.
     */
    private void setup() {
        initViews();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new ProPresenter(this);
        presenter.updatePrice();

        EventBusHelper.register(this);
    }

    private void initViews() {
        setContentView(R.layout.activity_pro);

        findViewById(R.id.close_view).setOnClickListener(clickListener);

        int screenHeight = DisplayUtils.getScreenHeight();

        headerImage = findViewById(R.id.image_view);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerImage.getLayoutParams();
        // The header gets 36% of the screen height plus dpToPx(20f) and dpToPx(2f). With a 2000 px
        // screen that is 720 px plus those two pixel values, truncated to int.
        layoutParams.height = (int) (screenHeight * 0.36f + DisplayUtils.dpToPx(20f) + DisplayUtils.dpToPx(2f));
        headerImage.setLayoutParams(layoutParams);

        contentLayout = findViewById(R.id.content_layout);
        RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        // The content gets 64%, so header and content heights together exceed the screen height by
        // the two dp terms.
        contentLayoutParams.height = (int) (screenHeight * 0.64f);
        contentLayout.setLayoutParams(contentLayoutParams);


        limitedOfferView = findViewById(R.id.limited_offer_view);
        String percent = getString(R.string.pro_limited_offer_percent);
        String text = String.format(getString(R.string.pro_limited_offer), percent);
        // The span runs from the first occurrence of the percent string to the end of the text, so
        // anything after it is colored too. The formatted text must contain the percent string,
        // since indexOf would return -1 and setSpan rejects a negative start.
        int start = text.indexOf(percent);
        int end = text.length();
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(
                new ForegroundColorSpan(SkinColors.getPrimaryColor()),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        limitedOfferView.setText(spannableString);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(SkinColors.getPrimaryColor());
        gradientDrawable.setCornerRadius(DisplayUtils.dpToPx(24f));

        continueLayout = findViewById(R.id.continue_layout);
        continueLayout.setBackground(gradientDrawable);
        continueLayout.setOnClickListener(clickListener);

        priceView = findViewById(R.id.price_view);
    }

    /**
     * This is a field initializer, so it exists before onCreate attaches it to the close and
     * continue views. Each click is passed to the presenter by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onClick(v.getId());
        }
    };

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showPrice(String price) {
        priceView.setText(price);
    }

    /**
     * Delivered on the main thread, so the presenter can finish the activity directly from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBillingRefreshFinishEvent(BillingRefreshFinishEvent event) {
        presenter.refreshProState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initPresenter, so the bus subscription does not outlive the
        // activity.
        EventBusHelper.unregister(this);
    }
}
