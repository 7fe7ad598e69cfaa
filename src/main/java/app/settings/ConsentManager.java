/*
 * Keeps one process-wide consent state and mirrors it to event logging, the debug flag in Config
 * and stored preferences. updateConsent adopts or merges a server consent state, then logs, stores
 * and tracks according to how it compares with the last result. isConsentGiven answers from that
 * state when one is held; otherwise, with FeatureFlags enabled, it reads a stored preference whose
 * default is whether AdjustSdk has a saved network name. reportConsent acts only before any state
 * arrives, and the checked and notified flags limit the logging and storing in updateConsent.
 */
package app.settings;

import android.text.TextUtils;

import com.miterix.fyber.common.adjust.AdjustSdk;
import com.miterix.fyber.common.log.EventLog;

import app.activity2.ActivityHost;
import app.activity2.Config;
import app.device.AppUtils;
import app.device.EventTracker;
import app.strings.AppContext;
import app.strings.FeatureFlags;

import app.text.StringDecoder;

import app.session.SessionResponse;

import org.json.JSONObject;

public class ConsentManager {
    private static final String CONSTANT_TEXT=StringDecoder.decode(new byte[]{}, "");
    private static final ConsentManager INSTANCE = new ConsentManager();
    /**
     * Set only by isConsentGiven when the stored preference reads true; updateConsent needs it
     * before it logs again an unchanged refusal.
     */
    private boolean checked = false ;
    public boolean consentGiven = false;
    /**
     * Becomes true on the first updateConsent that holds a state, so the second preference write
     * there happens once per instance.
     */
    private boolean notified = false ;
    public SessionResponse.ConsentState consent = null;
    public String userId;

    public static ConsentManager getInstance() {
        return INSTANCE;
    }

    /**
     * Serves only as the default for the stored preference in isConsentGiven.
     */
    private boolean isDeviceIdAvailable() {
        String netName=AdjustSdk.getSavedNetworkName();
        return !TextUtils.isEmpty(netName);
    }

    public String getUserId() {return userId;}

    public void reportConsent() {
        // Runs only while no server consent state is held, so the result comes from the stored
        // preference or from consentGiven.
        if (consent == null && ActivityHost.getInstance().enabled) {
            boolean granted = isConsentGiven();
            EventLog.logProperty(StringDecoder.decode(new byte[]{}, ""), granted ? StringDecoder.decode(new byte[]{5}, "")
                    : StringDecoder.decode(new byte[]{5}, ""), true);
            Config.getInstance().setDebugEnabled(granted);
        }
    }

    public void updateConsent(SessionResponse.ConsentState consent,JSONObject jObj) {
        // The first call adopts the given object; later calls merge into the held one. If the
        // first call passes null, the method returns with nothing logged.
        if (this.consent==null) this.consent=consent;
        else this.consent.merge(consent,jObj);
        if (this.consent==null) return;

        EventLog.logProperty(StringDecoder.decode(new byte[]{}, ""), this.consent.granted?StringDecoder.decode(new byte[]{}, ""):
                StringDecoder.decode(new byte[]{}, ""),true);

        // consentGiven still holds the previous result here, so this branch runs on a change, e.g.
        // false before and granted now true: it logs, sets the debug flag and writes the
        // preference.
        if (this.consent.granted != consentGiven) {
            EventLog.logProperty(StringDecoder.decode(new byte[]{}, ""),
                    this.consent.granted ? StringDecoder.decode(new byte[]{}, ""):
                            StringDecoder.decode(new byte[]{}, ""),  true);
            Config.getInstance().setDebugEnabled(this.consent.granted);
            AppUtils.putBooleanPref( AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), this.consent.granted);
        } else {
            // Because nothing changed, the condition means a refusal that was already recorded. It
            // is logged again and the debug flag is set to false, but only before the first
            // notification and after the stored preference read true.
            if (!consentGiven && !notified && this.checked) {
                EventLog.logProperty(StringDecoder.decode(new byte[]{}, ""), this.consent.granted ? StringDecoder.decode(new byte[]{}, ""):
                        StringDecoder.decode(new byte[]{}, ""), true);
                Config.getInstance().setDebugEnabled(this.consent.granted);
            }
        }
        // Updated after the comparisons so that the next call compares against this result.
        consentGiven = this.consent.granted;
        if (!notified) {
            AppUtils.putBooleanPref(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), this.consent.granted);
            notified = true;
        }
		// With a state held, isConsentGiven reduces to the granted value just stored, so the event
		// is tracked only on consent.
		if (isConsentGiven()) {EventTracker.trackEventWithValue(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")); };
    }

    public void setUserId(String userId){
        // A null or empty id is ignored and keeps the previous value; otherwise it is also passed
        // to Config.
        if ( TextUtils.isEmpty(userId)) return;
        this.userId= userId;
        Config.getInstance().setUserId(userId);
    }

    public boolean isConsentGiven() {
        // Either flag being true gives true.
        if (consent != null) return consentGiven || consent.granted;
        else if (FeatureFlags.isEnabled()) {
            // Without a consent state the stored choice decides
            boolean deviceIdAvailable = isDeviceIdAvailable();
            // The default is the network-name check, so a device with a saved network name and no
            // stored choice reads as consenting.
            boolean locked = AppUtils.getBooleanPref(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), deviceIdAvailable);
            if ( locked) checked = true;
            return locked;
        }
        // Without a state and with the flag off, the result is consentGiven, which stays false
        // until updateConsent sets it.
        return consentGiven;
    }

    public float getWeight() {
        return 100;
    }

}
