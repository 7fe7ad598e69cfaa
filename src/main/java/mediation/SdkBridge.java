/*
 * Connects the mediation and ad manager SDKs to Config. initialize first sets up the banner, then
 * registers callbacks that forward each SDK event string to one Config method. The report methods
 * post token or mode changes to AppContext's handler, so the caller returns before Config is
 * updated. All state lives in the shared singletons: this instance, AdManager, PlacementManager
 * and Config.
 */
package mediation;

import android.app.Activity;
import android.view.ViewGroup;

import admanager.AdManager;
import ads.placement.PlacementManager;

import app.ads.AdHiddenCallback;
import app.ads5.EngagementTracker;
import app.activity2.Config;
import app.analytics.RevenueTracker;
import app.callback.ConfigSetter;
import app.strings.AppContext;
import app.strings.FeatureFlags;

import codec.StringDecoder;

import com.miterix.fyber.display.MediationSdk;

import listener.PlacementListener;

import requests.RequestCallback;
import tracking.EventCallback;
import tracking.ImpressionCallback;
import updates.UpdateCallback;

public class SdkBridge {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final SdkBridge instance = new SdkBridge();

    private SdkBridge() {
    }

    public static final SdkBridge getInstance() {
        return instance;
    }

    /**
     * Does nothing when the SDK flag is off. Otherwise it behaves like report.
     */
    public void reportIfEnabled(final String message) {
        if (FeatureFlags.isSdkEnabled()) {
            AppContext.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    Config.getInstance().setToken(message);
                }
            });
        }
    }

    public void initialize(Activity activity, ViewGroup group) {

        // The banner is set up before any listener is registered.
        AdManager.getInstance().initBanner(activity, group);

        MediationSdk.setListener(new AdHiddenCallback() {

            @Override
            public void onAdHidden(String s) {
                // Each hidden ad string goes to Config.setLanguage. It reaches the analytics
                // tracker only when revenue is enabled, but always reaches the revenue.track
                // tracker.
                Config.getInstance().setLanguage(s);

                if (FeatureFlags.isRevenueEnabled()) {
                    RevenueTracker.getInstance().onPurchase(s);
                }

                // The class is named in full because its simple name clashes with the imported
                // app.analytics.RevenueTracker.
                revenue.track.RevenueTracker.getInstance().trackJsonRevenue(s);
            }
        });

        // Only these three registrations are guarded. If one throws, the rest of them are skipped
        // and the stack trace is printed, but the later listeners are still registered.
        try {
            AdManager.getInstance().setConfigSetter(new ConfigSetter() {
                @Override
                public void setUserId(String s) {
                    Config.getInstance().logDebug(s);
                }

                @Override
                public void setRegion(String s) {
                    Config.getInstance().logPause(s);
                }

                @Override
                public void setLocale(String s) {
                    EngagementTracker.getInstance().trackLaunch();
                    Config.getInstance().logComplete(s);
                }

                @Override public void setChannel(String s) {
                }

                @Override public void setVersion(String s) {
                    Config.getInstance().logSkip(s);
                }

                @Override public void setToken(String s) {
                }
            });

            AdManager.getInstance().addSessionListener(new ConfigSetter() {
                @Override
                public void setUserId(String s) {
                    Config.getInstance().logError(s);
                }

                @Override
                public void setRegion(String s) {
                    Config.getInstance().logInfo(s);
                }

                @Override
                public void setLocale(String s) {
                    Config.getInstance().logStart(s);
                }

                @Override public void setChannel(String s) {
                }

                @Override public void setVersion(String s) {
                }

                @Override public void setToken(String s) {
                }
            });

            AdManager.getInstance().addEventListener(new ConfigSetter() {
                @Override
                public void setUserId(String s) {
                    Config.getInstance().reset(s);
                }

                @Override
                public void setRegion(String s) {
                    Config.getInstance().logResume(s);
                }

                @Override
                public void setLocale(String s) {
                    Config.getInstance().logWarning(s);
                }

                @Override public void setChannel(String s) {
                }

                @Override public void setVersion(String s) {
                }

                @Override public void setToken(String s) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


        // All four request outcomes go to the same sendRequest call, so only the string itself can
        // tell them apart.
        AdManager.getInstance().addRequestListener(new RequestCallback() {
            @Override
            public void onRequestFilled(String s) {
                Config.getInstance().sendRequest(s);
            }

            @Override
            public void onRequestFailed(String s) {
                Config.getInstance().sendRequest(s);
            }

            @Override
            public void onRequestExpired(String s) {
                Config.getInstance().sendRequest(s);
            }

            @Override
            public void onRequestClosed(String s) {
                Config.getInstance().sendRequest(s);
            }
        });

        AdManager.getInstance().addUpdateListener(new UpdateCallback() {
            @Override
            public void onUpdate(String s) {
                Config.getInstance().sendUpdate(s);
            }
        });

        AdManager.getInstance().addImpressionListener(new ImpressionCallback() {
            @Override
            public void onImpression(String s) {
                Config.getInstance().sendImpression(s);
            }

            @Override
            public void onClick(String s) {
                Config.getInstance().sendClick(s);
            }
        });

        AdManager.getInstance().addEventTrackListener(new EventCallback() {
            @Override
            public void onEvent(String message) {
                Config.getInstance().sendEvent(message);
            }
        });

        PlacementManager.getInstance().setListener(new PlacementListener() {
            @Override
            public void onClick(String json) {
                Config.getInstance().sendClick(json);
            }

            @Override
            public void onReady(String json) {
                // A ready placement is reported through sendRequest, and a shown one through
                // sendView.
                Config.getInstance().sendRequest(json);
            }

            @Override
            public void onImpression(String json) {
                Config.getInstance().sendImpression(json);
            }

            @Override
            public void onShown(String json) {
                Config.getInstance().sendView(json);
            }
        });


    }

    /**
     * Posts without checking any feature flag, unlike reportIfEnabled.
     */
    public void report(final String message) {
        AppContext.getHandler().post(new Runnable() {
                                         @Override
                                         public void run() {
                                             Config.getInstance().setToken(message);
                                         }
                                     }
        );
    }

    public void reportFlag(final boolean enabled) {
        AppContext.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The mode string is decoded inside run, so the choice is made on the handler's
                // thread after posting.
                String mode = enabled ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, "");
                Config.getInstance().setMode(mode);
            }
        });
    }
}
