/*
 * Requests two bidding signals from BiddingSignalProvider, one with true and one with false, and
 * collects them in a SignalCallback. The test calls enter on the group once per request and sets a
 * flag through the group's notify callback. After queued work runs, both signals appear under
 * fixed names and no error is recorded. With no active network, a named request records "Network
 * error" and no signal.
 */
package app.signal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ads.BigoStart;
import ads2.AdRequestFactory;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import app.ads.AdConfig;
import com.unity3d.scar.adapter.common.b;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import signalbase.SignalCallback;

@RunWith(RobolectricTestRunner.class)
public class BiddingSignalProviderTest {

    @Test
    public void interstitialAndRewardedSignalsComeByNameAndAFailureIsRecorded() {
        Context context = RuntimeEnvironment.getApplication();
        BiddingSignalProvider provider = new BiddingSignalProvider(new AdRequestFactory(new AdConfig("agent", new Bundle())));
        b group = new b();
        SignalCallback result = new SignalCallback();
        // A one-element array, so the lambda passed to notify can set it; it must be true after
        // the queued work runs.
        boolean[] done = new boolean[1];
        group.enter();
        group.enter();
        provider.requestSignal(context, true, group, result);
        provider.requestSignal(context, false, group, result);
        group.notify(() -> done[0] = true);
        BigoStart.idle(1);
        assertTrue(done[0]);
        assertEquals(Set.of("gmaScarBiddingInterstitialSignal", "gmaScarBiddingRewardedSignal"), result.getSignals().keySet());
        // The rewarded entry must hold a non-empty signal, not just a key.
        assertFalse(result.getSignals().get("gmaScarBiddingRewardedSignal").isEmpty());
        assertNull(result.getError());

        // Clearing the active network makes the next request fail before any signal is produced.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SignalCallback offline = new SignalCallback();
        group.enter();
        provider.requestSignalWithName(context, "mine", true, group, offline);
        BigoStart.idle(1);
        assertEquals("Network error", offline.getError());
        assertTrue(offline.getSignals().isEmpty());
    }
}
