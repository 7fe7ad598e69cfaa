package request;

import android.content.Context;

import app.adkit.SourceInfo;

/**
 * A unit of {@link app.ads4.AdRequestManager2} (whose own fallback is the Bigo rewarded video): a MAX
 * rewarded video of its unit, placed by the app and ad index that the list gives it.
 */
public class AdRequestImpl extends SourceInfo {

    private int appIndex;
    private int adIndex;

    public AdRequestImpl(Context context, String unitId) {
        super(context, unitId, true);
    }

    public void setAppIndex(int appIndex) {
        this.appIndex = appIndex;
    }

    public void setAdIndex(int adIndex) {
        this.adIndex = adIndex;
    }
}
