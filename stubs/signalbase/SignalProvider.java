// Stand-in for the Unity SCAR adapter's signal collector interface.
package signalbase;

import android.content.Context;

import com.unity3d.scar.adapter.common.b;

public interface SignalProvider {

    void requestSignal(Context context, boolean isForInterstitialAd, b group, SignalCallback callback);

    void requestSignalWithName(Context context, String signalName, boolean isForInterstitialAd, b group, SignalCallback callback);
}
