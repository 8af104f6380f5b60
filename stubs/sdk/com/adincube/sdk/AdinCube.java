// Stand-in for the AdinCube ad SDK: plain placeholder ads, answers posted on the main thread.
package com.adincube.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class AdinCube {
    static String appKey;

    public static void setAppKey(String key) {
        appKey = key;
    }

    // Like the SDK, nothing is answered before setAppKey.
    static void poste(Runnable r, Runnable erreur) {
        new Handler(Looper.getMainLooper()).post(appKey == null || appKey.isEmpty() ? erreur : r);
    }

    public static final class UserConsent {
        public enum Answer { ACCEPTED, REFUSAL }

        static AdinCubeConsentEventListener listener;

        public static void setEditEventListener(AdinCubeConsentEventListener l) {
            listener = l;
        }

        // Asks only while no answer is stored on the device; edit always asks again.
        public static void ask(Activity activity) {
            if (!prefs(activity).contains("answer")) edit(activity);
        }

        public static void edit(Activity activity) {
            new AlertDialog.Builder(activity)
                    .setMessage("Our partners use data to show ads that suit you. Do you accept?")
                    .setPositiveButton("Accept", (d, w) -> repondre(activity, Answer.ACCEPTED))
                    .setNegativeButton("Refuse", (d, w) -> repondre(activity, Answer.REFUSAL))
                    .setCancelable(false)
                    .show();
        }

        static SharedPreferences prefs(Activity activity) {
            return activity.getSharedPreferences("adincube_consent", Context.MODE_PRIVATE);
        }

        static void repondre(Activity activity, Answer answer) {
            prefs(activity).edit().putString("answer", answer.name()).apply();
            if (listener != null) listener.onComplete(answer);
        }
    }

    public static final class Banner {
        public enum Size {
            BANNER_AUTO(50), BANNER_728x90(90), BANNER_320x50(50);
            final int hauteurDp;

            Size(int hauteurDp) {
                this.hauteurDp = hauteurDp;
            }
        }

        public static BannerView createView(Activity activity, Size size) {
            return new BannerView(activity, size);
        }

        public static void setEventListener(BannerView v, AdinCubeBannerEventListener l) {
            v.listener = l;
        }

        public static void load(BannerView v) {
            poste(() -> { if (v.listener != null) v.listener.onAdLoaded(v); },
                    () -> { if (v.listener != null) v.listener.onError(v, "no app key"); });
        }
    }

    public static final class Interstitial {
        static AdinCubeInterstitialEventListener listener;
        static boolean enCache;

        public static void setEventListener(AdinCubeInterstitialEventListener l) {
            listener = l;
        }

        public static void init(Activity activity) {
            poste(() -> {
                enCache = true;
                if (listener != null) listener.onAdCached();
            }, () -> { if (listener != null) listener.onError("no app key"); });
        }

        public static boolean isReady(Activity activity) {
            return enCache;
        }

        // The placeholder is shown and closed at once: one cached ad per init.
        public static void show(Activity activity) {
            if (!enCache) return;
            enCache = false;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener == null) return;
                listener.onAdShown();
                listener.onAdHidden();
            });
        }
    }

    public static final class Native {
        public static void load(Activity activity, NativeAdOptions options, AdinCubeNativeEventListener l) {
            List<NativeAd> ads = new ArrayList<>();
            for (int i = 1; i <= options.nbAds; i++) ads.add(new NativeAd(i, options, l));
            poste(() -> l.onAdLoaded(ads), () -> l.onLoadError("no app key"));
        }

        public static void link(ViewGroup v, NativeAd ad) {
            v.setOnClickListener(x -> ad.listener.onAdClicked(ad));
        }
    }

    public static final class Rewarded {
        static AdinCubeRewardedEventListener listener;
        static boolean videoDisponible, enCache;

        // Only a test's own call makes the network have a video; this stand-in never grants one.
        public static void setVideoAvailableForTest(boolean disponible) {
            videoDisponible = disponible;
        }

        public static void setEventListener(AdinCubeRewardedEventListener l) {
            listener = l;
        }

        public static void fetch(Activity activity) {
            poste(() -> {
                enCache = videoDisponible;
                if (listener == null) return;
                if (enCache) listener.onAdFetched();
                else listener.onFetchError("no fill");
            }, () -> { if (listener != null) listener.onFetchError("no app key"); });
        }

        // A fetched video is watched to the end once; without one, show fails.
        public static void show(Activity activity) {
            boolean video = enCache;
            enCache = false;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener == null) return;
                if (!video) {
                    listener.onError("no video fetched");
                    return;
                }
                listener.onAdShown();
                listener.onAdCompleted();
            });
        }
    }
}
