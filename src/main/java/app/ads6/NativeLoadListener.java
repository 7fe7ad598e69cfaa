package app.ads6;

public interface NativeLoadListener {

    void onError(int code, String message);

    void onAdLoaded(NativeAdLoader ad);

}
