/*
 * Provides a shared interstitial ad flow for activities. loadAd builds an InterstitialAdLoader for
 * a placement's ad unit and starts loading it. showInterstitialAd shows that loader's ad once it
 * is ready, and onDestroy releases the banner and the interstitial. Both entry points do nothing
 * while GrayStatus.ad_on is false. loadAd must run before showInterstitialAd, because
 * showInterstitialAd only acts on the loader stored in interstitialAds.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import com.google.android.gms.ads.AdView;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;

import modules.ads.core.loader.InterstitialAdLoader;
import modules.wallpaper.app.main.callback.InterstitialListener;
import modules.wallpaper.app.main.config.AdConfig;
import modules.wallpaper.app.main.config.FourDApplication;
import modules.wallpaper.app.main.util.analytics.EventLogger;
import modules.wallpaper.app.main.util.analytics.EventReporter;

public abstract class BaseAdsActivity extends BaseActivity {
    public static final String TAG = "BaseAdsActivity";
    /**
     * Only destroyed here, in onDestroy, and only when a subclass has assigned it.
     */
    public AdView bannerAdView;
    /**
     * Holds the last flag passed to showInterstitialAd, and is written only when an ad was ready.
     */
    public boolean finishOnAdClose;

    public InterstitialAdLoader interstitialAds;


    public void loadAd(AdConfig.Placement whereFrom) {
        // 灰度判断广告开关
        if (!GrayStatus.ad_on) {
            return;
        }

        // Each call replaces any earlier loader, so only the loader stored here is shown and
        // destroyed in onDestroy.
        interstitialAds = new InterstitialAdLoader(this, AdConfig.getAdUnit(whereFrom), new InterstitialListener(this));
        interstitialAds.load();
    }

    public boolean showInterstitialAd(boolean finishOnAdClose, String from) {
        // 灰度判断广告开关
        if (!GrayStatus.ad_on) {
            return false;
        }

        if (interstitialAds != null) {
            if (interstitialAds.isLoaded()) {
                // The from tag only picks the analytics event name; an unmatched tag logs nothing
                // here but the ad is still shown.
                if (from.equals(FourDApplication.WALLPAPER_3D)) {
                    EventLogger.getInstance().logEvent("wallpaper3d_insert_ads_show");
                    EventReporter.getInstance().logEvent("wallpaper3d_insert_ads_show");
                } else if (from.equals(FourDApplication.WALLPAPER_4K)) {
                    EventLogger.getInstance().logEvent("wallpaper4k_insert_ads_show");
                    EventReporter.getInstance().logEvent("wallpaper4k_insert_ads_show");
                } else if (from.equals(FourDApplication.WALLPAPER_LIVE)) {
                    EventLogger.getInstance().logEvent("wallpaperlive_insert_ads_show");
                    EventReporter.getInstance().logEvent("wallpaperlive_insert_ads_show");
                }
                if (interstitialAds.isLoaded()) {
                    interstitialAds.getAd().show();
                    // Sets the loader's status to 0 after showing; -1, checked below, is the only
                    // other status this class reads.
                    interstitialAds.status = 0;
                }
                this.finishOnAdClose = finishOnAdClose;
                if (this.finishOnAdClose) {
                    // finish() runs right after show(), not when the ad closes; returning true
                    // tells callers the ad was shown, so they should not finish again.
                    finish();
                }
                return true;
            }
            // When no ad is ready and the status is -1, a new load starts and false is returned so
            // the caller can fall back.
            if (interstitialAds.status == -1) {
                interstitialAds.load();
            }
        }
        return false;
    }

    @Override public void onDestroy() {
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        if (interstitialAds != null) {
            interstitialAds.destroy();
        }
        super.onDestroy();
    }
}
