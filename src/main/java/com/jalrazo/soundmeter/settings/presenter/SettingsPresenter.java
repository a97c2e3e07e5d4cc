/*
 * Keeps the settings logic apart from the Android views. start fills the language and version
 * labels and, when ads are enabled, asks for a banner and an interstitial. handleClick maps a
 * clicked view id to one action. Each action goes through the SettingsView and uses its Activity
 * to launch other screens or the share helpers. start must run after the view's text fields exist,
 * and SettingsActivity ensures this by building its views first.
 */
package com.jalrazo.soundmeter.settings.presenter;

import com.jalrazo.soundmeter.SoundMeterApplication;
import com.jalrazo.soundmeter.ad.manager.AdSettings;
import com.jalrazo.soundmeter.ad.manager.InterstitialAdManager;
import com.jalrazo.soundmeter.common.ShareHelper;
import com.jalrazo.soundmeter.language.LanguageActivity;
import com.jalrazo.soundmeter.language.helper.LanguageResolver;
import com.jalrazo.soundmeter.moreapps.MoreAppsActivity;
import com.jalrazo.soundmeter.settings.SettingsView;
import com.sunfire.decibelmeter.soundmeter.R;

public class SettingsPresenter {

    private SettingsView view;

    public SettingsPresenter(SettingsView view) {
        this.view = view;
    }

    private void goBack() {
        view.finish();
    }

    private void sendFeedback() {
        ShareHelper.sendFeedbackEmail(view.getActivity());
    }

    private void openLanguage() {
        LanguageActivity.launch(view.getActivity());
    }

    private void openMoreApps() {
        MoreAppsActivity.launch(view.getActivity());
    }

    private void shareApp() {
        ShareHelper.shareApp(view.getActivity());
    }

    public void start() {
        LanguageResolver languageResolver = new LanguageResolver();
        int languageNameRes = languageResolver.getLanguageNameRes();
        // settings_slash is used as a format pattern with one argument, which here is the
        // localized name of the current language.
        String languageName = String.format(SoundMeterApplication.getInstance().getString(R.string.settings_slash),
                SoundMeterApplication.getInstance().getString(languageNameRes));
        view.setLanguageText(languageName);

        // The version shown comes from this string literal, not from the installed package.
        String versionName = String.format(SoundMeterApplication.getInstance().getString(R.string.settings_slash),
                "1.7.1");
        view.setVersionText(versionName);

        // When ads are off, neither the banner nor the interstitial is requested, and the ad
        // container keeps whatever visibility the layout gives it.
        if (AdSettings.shouldShowAds()) {
            view.loadAd();

            // Passes the same Activity to the interstitial manager.
            InterstitialAdManager.getInstance().showAdOnResume(view.getActivity());
        }
    }

    public void handleClick(int identifier) {
        // Ids not listed here fall through the switch and do nothing.
        switch (identifier) {
            case R.id.back_view:
                goBack();
                break;
            case R.id.language_layout:
                openLanguage();
                break;
            case R.id.more_apps_view:
                openMoreApps();
                break;
            case R.id.feedback_view:
                sendFeedback();
                break;
            case R.id.share_view:
                shareApp();
                break;
        }
    }

}
