/*
 * Drives the device vibrator with one-shot pulses or timing patterns. It uses VibrationEffect on
 * API 26 and later and the older vibrate overloads below that. The Vibrator is fetched once
 * through the application context and cached in a static field that every method shares. Pattern
 * inputs from JSON or int arrays are converted to long arrays and passed to vibrateWaveform.
 * Failures are caught and ignored, except JSON errors, which are printed.
 */
package app.device;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import app.util.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VibrationHelper {
    /**
     * Cached on first use from the application context, so no Activity is held. Once it is cached,
     * later Context arguments are not used for the lookup.
     */
    private static Vibrator vibrator;

    public static void cancelVibration( final Context ctx ) {
        try {
            Vibrator vibrator = getVibrator(ctx);
            vibrator.cancel();
        }
        catch ( Exception ex ){

        }
    }
    private static Vibrator getVibrator( final Context ctx ) {
        if ( vibrator == null ) {
            vibrator = (Vibrator) ctx.getApplicationContext().getSystemService(StringDecoder.decode(new byte[] {}, ""));
        }

        return vibrator;
    }

    public static void vibrate( final Context appContext, long durationMillis ) {
        // Passes -1, which vibrateOneShot maps to the platform default amplitude.
        vibrateOneShot( appContext, durationMillis, -1 );
    }

    public static void vibrateOneShot(final Context appContext, long durationMillis, int amplitude) {
        try {

            Vibrator v = getVibrator(appContext);
            if ( v != null && v.hasVibrator()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // -1 becomes DEFAULT_AMPLITUDE. Any other value goes straight to
                    // createOneShot, which accepts 1 to 255 and throws otherwise; that exception
                    // is swallowed below.
                    int vibrateAmplitude = amplitude == -1 ? VibrationEffect.DEFAULT_AMPLITUDE : amplitude;
                    VibrationEffect effect = VibrationEffect.createOneShot(durationMillis, vibrateAmplitude);
                    v.vibrate(effect);
                } else {
                    v.vibrate(durationMillis);
                }
            }
        } catch (Exception ex) {
        }
    }


    public static void vibratePatternJson(final Context appContext, String vibPat, int repeat) {
        try {
            JSONObject json = new JSONObject(vibPat);

            // The timings are read from an array under a fixed key, one long per entry, and repeat
            // is passed through unchanged. A missing key or a non-numeric entry raises
            // JSONException.
            JSONArray jsonArray = json.getJSONArray(StringDecoder.decode(new byte[] {70, 7, 71, 17, 92, 19, 88}, ""));
            long[] _vibPat = new long[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i ++) {
                _vibPat[i] = jsonArray.getLong(i);
            }
            vibrateWaveform(appContext, _vibPat, repeat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void vibrateWaveformInts(final Context appContext, int[] vibPat, int repeat ) {
        // A null or empty array is ignored; otherwise each int is widened to a long.
        if (vibPat != null && vibPat.length > 0) {
            long[] _vibPat = new long[vibPat.length];
            for(int i = 0; i < vibPat.length; i ++) {
                _vibPat[i] = vibPat[i];
            }
            vibrateWaveform(appContext, _vibPat, repeat);
        }
    }

    public static void vibratePattern(final Context appContext, long[] vibPat) {
        vibrateWaveform( appContext, vibPat, -1 );
    }

    public static void vibrateWaveform(final Context appContext, long[] vibPat, int repeat) {
        try {
            Vibrator v = getVibrator(appContext);
            if ( v != null && v.hasVibrator() ) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // In both branches, repeat is the pattern index where looping restarts, or -1
                    // to play once. An index past the end of the pattern throws, and the exception
                    // is swallowed.
                    VibrationEffect effect = VibrationEffect.createWaveform(vibPat, repeat);
                    v.vibrate(effect);
                } else {
                    v.vibrate(vibPat, repeat);
                }
            }
        } catch (Exception ex) {
        }
    }

    public static void vibrateWaveformWithAmplitudes(final Context appContext, long[] vibPat, int[] amplitudes,  int repeat ) {
        try {
            Vibrator v = getVibrator(appContext);
            if (v != null && v.hasVibrator()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (repeat == -1)
                    {
                        repeat = VibrationEffect.DEFAULT_AMPLITUDE;
                    }
                    // Each amplitude pairs with the vibPat entry at the same index, so
                    // createWaveform needs both arrays to be the same length.
                    VibrationEffect effect = VibrationEffect.createWaveform(vibPat, amplitudes, repeat);
                    v.vibrate(effect);
                } else {
                    v.vibrate(vibPat, repeat);
                }
            }
        } catch (Exception ex) {
        }
    }
}
