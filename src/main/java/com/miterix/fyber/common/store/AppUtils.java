package com.miterix.fyber.common.store;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

@SuppressLint("ApplySharedPref")
public class AppUtils {

    private static SharedPreferences prefs;
    private static Map<String, Double> conversionRates = new HashMap<>();

    public static boolean rollPercent(double percent) {
        if (percent >= 100) {
            return true;
        }

        if (percent <= 0) {
            return false;
        }

        return percent > Math.floor(100 * Math.random());
    }

    public static boolean hasLaunchIntent(Context ctx, String pkg) {
        try {
            return ctx.getPackageManager().getLaunchIntentForPackage(pkg) != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static int currentTimeSeconds() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    private static synchronized SharedPreferences getPreferences(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(context.getPackageName() + x0.a.b(new byte[]{}, ""), Context.MODE_PRIVATE);
        }

        return prefs;
    }

    public static String getMetaDataString(Context ctx, String key) {
        String value = "";

        try {
            ApplicationInfo app = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            value = bundle.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    public static String replaceWithSpace(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }

        return str.replaceAll(x0.a.b(new byte[]{}, ""), " ").trim();
    }

    public static void saveFloat(Context context, String key, float value) {
        if (context == null) {
            return;
        }

        getPreferences(context)
                .edit()
                .putFloat(key, value)
                .commit();
    }

    public static void saveInt(Context context, String key, int value) {
        if (context == null) {
            return;
        }

        getPreferences(context)
                .edit()
                .putInt(key, value)
                .commit();
    }

    public static void saveLong(Context context, String key, long value) {
        if (context == null) {
            return;
        }

        getPreferences(context)
                .edit()
                .putLong(key, value)
                .commit();
    }

    public static void saveString(Context context, String key, String value) {
        if (context == null) {
            return;
        }

        getPreferences(context)
                .edit()
                .putString(key, value)
                .commit();
    }

    public static String urlEncode(String str) {
        if (str == null || str.equals("")) {
            return "";
        }

        try {
            return URLEncoder.encode(new String(str.getBytes(), x0.a.b(new byte[]{}, "")), x0.a.b(new byte[]{}, ""));
        } catch (Exception e) {
            return "";
        }
    }

    private static void initConversionRates() {
        if(conversionRates != null && conversionRates.isEmpty()) {
            conversionRates.put(x0.a.b(new byte[]{}, ""), 136.197019);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 18.569987);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 11.204737);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 30.896601);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 1.813219);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 1.000422);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 55.890503);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 6.913325);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 6.908024);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 13.429442);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 15004.39915);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 2377.000118);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 23502.50124);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 681.988535);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 4119.999901);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 3.640503);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 0.833747);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 4.82501);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 36.951301);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 0.7094);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 1.8);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 3.749762);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 0.92693);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 7.834381);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 0.905935);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 0.800724);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 19600.00104);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 111.300718);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 2.525815);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 356.999847);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 6.976112);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 177.720352);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 34.701502);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 607.736206);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 1.341369);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 54.946476);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 38.746081);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 36.59661);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 18195.0012);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 2512.522336);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 10.1425);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 63.250475);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 250.349741);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 18.629951);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 131.845119);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 321.999609);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 463.496255);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 541.985363);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 3.673);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 0.79363);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 1017.496381);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 6.79103);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 307.661678);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 287.558202);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 343.237012);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 1.0);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 18.570095);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 3491.641969);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 387.210011);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 3721.736266);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 0.751018);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 154.501118);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 2.605031);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 1.21675);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 86.999922);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 2100.996549);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 900.029735);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 23.634299);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 108.400085);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 7.167701);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 139.567426);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 19750.0012);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 4509.132923);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 1.803122);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 172.402226);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 1140.00006);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 10.663191);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 8.072081);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 82.314154);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 17.211098);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 22.077702);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 10.930148);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 3.9e-05);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 82.403177);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 4178.530221);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 4.616961);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 3.510001);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 46.098159);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 14872.00079);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 24.523435);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 2.217398);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 137.840053);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 3.635983);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 2.016687);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 3.559901);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 54.601627);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 0.800724);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 17.823691);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 1.000524);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 10.720798);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 9001.200882);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 0.800724);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 1.47882);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 37.973005);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 26.500002);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 0.029268);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 2.02004);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 457.824982);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 1270.620281);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 59.298424);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 2.744467077E06);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 0.800724);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 1.0);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 807.602595);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 18.983385);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 2.95274);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 98.966976);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 2.70255);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 448.804149);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 83.879916);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 0.042304);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 2370.000151);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 4.5996);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 0.38497);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 4.862202);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 8.354803);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 4.156191);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 7247.881053);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 139.498049);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 57.025848);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 1.700254);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 2.35565);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 15.360166);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 118.938177);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 8655.000845);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 2.722362);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 1309.50007);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 15.000001);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 1.812042);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 13.373379);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 1.33114);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 104.999744);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 0.30735);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 2835.00015);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 3.596626);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 568.499661);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 30.654801);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 1.342635);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 11470.95263);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 20697.9821);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 42250.00209);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 8.754465);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 607.741836);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 3.105967);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 211.599585);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 1.628119);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 0.800724);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 0.60489);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 1.0);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 87.589897);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 247.121611);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 18.564982);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 7.838977);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 108.660133);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 0.376998);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 140.289004);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 600.999997);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 0.000515);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 22.606541);
            conversionRates.put(x0.a.b(new byte[]{}, ""), 26.987238);
        }
    }

    public static void launchApp(Context ctx, String pkg) {
        try {
            Intent i = ctx.getPackageManager().getLaunchIntentForPackage(pkg);
            if (i != null) {
                // This package is started through an explicit component
                if (pkg.equals(x0.a.b(new byte[]{}, ""))) {
                    i.setComponent(new ComponentName(x0.a.b(new byte[]{}, ""), x0.a.b(new byte[]{}, "")));
                }
                ctx.startActivity(i);
            } else {
                byte[] bytes = new byte[23];
                bytes[0] = 49;
                bytes[1] = 92;
                bytes[2] = 93;
                bytes[3] = 64;
                bytes[4] = 20;
                bytes[5] = 80;
                bytes[6] = 21;
                bytes[7] = 68;
                bytes[8] = 20;
                bytes[9] = 87;
                bytes[10] = 91;
                bytes[11] = 84;
                bytes[12] = 22;
                bytes[13] = 20;
                bytes[14] = 90;
                bytes[15] = 92;
                bytes[16] = 64;
                bytes[17] = 17;
                bytes[18] = 0;
                bytes[19] = 76;
                bytes[20] = 93;
                bytes[21] = 64;
                bytes[22] = 64;
                Toast.makeText(ctx, x0.a.b(bytes, ""), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(ctx, x0.a.b(new byte[]{}, ""), Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean isDebuggable(Context ctx) {
        return (0 != (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    public static boolean hasMatchingNetworkInterface() {
        try {
            Enumeration<NetworkInterface> nets;
            nets = NetworkInterface.getNetworkInterfaces();

            while (nets.hasMoreElements()) {
                NetworkInterface iFace = nets.nextElement();
                String name = iFace.getName() == null ? "" : iFace.getName();
                if (name.contains(x0.a.b(new byte[]{}, ""))
                        || name.equals(x0.a.b(new byte[]{}, ""))
                        || name.contains(x0.a.b(new byte[]{}, ""))) {
                    return true;
                }
            }
        } catch (SocketException e) {
            Log.e(x0.a.b(new byte[]{}, ""), x0.a.b(new byte[]{}, ""));
        }

        return false;
    }

    public static boolean hasMatchingSystemProperty() {
        Properties props = System.getProperties();

        String firstValue = props.getProperty(x0.a.b(new byte[]{}, ""));
        String secondValue = props.getProperty(x0.a.b(new byte[]{}, ""));
        String thirdValue = props.getProperty(x0.a.b(new byte[]{}, ""));
        String fourthValue = props.getProperty(x0.a.b(new byte[]{}, ""));

        return firstValue != null || secondValue != null || thirdValue != null || fourthValue != null;
    }

    public static double convertCurrency(String key, double value) {
        initConversionRates();
        Double rate = conversionRates.get(key);
        return rate != null ? value / rate : value;
    }


    public static float loadFloat(Context context, String key, float defaultValue) {
        if (context == null) {
            return defaultValue;
        }

        return getPreferences(context).getFloat(key, defaultValue);
    }

    public static int dpToPx(Context ctx, int dp) {
        return Math.round(dp * ctx.getResources().getDisplayMetrics().density);
    }

    public static int loadInt(Context context, String key, int defaultValue) {
        if (context == null) {
            return defaultValue;
        }

        return getPreferences(context).getInt(key, defaultValue);
    }

    public static long loadLong(Context context, String key, long defaultValue) {
        if (context == null) {
            return defaultValue;
        }

        return getPreferences(context).getLong(key, defaultValue);
    }

    public static Boolean loadBoolean(Context context, String key, Boolean defaultValue) {
        if (context == null) {
            return defaultValue;
        }

        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static String getNetworkType(Context context) {
        if (context == null) {
            return "";
        }

        ConnectivityManager connectManager = (ConnectivityManager) context.getSystemService(x0.a.b(new byte[]{}, ""));
        if (connectManager == null) {
            return "";
        }

        NetworkInfo netInfo = connectManager.getActiveNetworkInfo();
        if (netInfo != null) {
            if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return x0.a.b(new byte[]{}, "");
            }

            if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                String extraInfo = netInfo.getExtraInfo();
                if (extraInfo != null) {
                    extraInfo = replaceWithSpace(extraInfo);
                }

                return TextUtils.isEmpty(extraInfo) ? x0.a.b(new byte[]{}, "") : extraInfo;
            }

            return x0.a.b(new byte[]{}, "");
        } else {
            return x0.a.b(new byte[]{}, "");
        }
    }

    public static String loadString(Context context, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }

        return getPreferences(context).getString(key, defaultValue);
    }


    public static String httpGet(String urlString) {

        try {

            URL url = new URL(urlString);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(5000);
            urlConnection.setRequestMethod(x0.a.b(new byte[]{}, ""));

            if (urlConnection.getResponseCode() == 200) {

                InputStream is = urlConnection.getInputStream();

                BufferedReader br = new BufferedReader(new InputStreamReader(is));

                StringBuilder builder = new StringBuilder();

                String temp;
                while ((temp = br.readLine()) != null) {
                    builder.append(temp);
                }

                return builder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String httpPost(String urlString, String body) {

        try {
            URL url = new URL(urlString);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod(x0.a.b(new byte[]{}, ""));
            con.setReadTimeout(5000);
            con.setConnectTimeout(5000);
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setUseCaches(false);

            OutputStream os = con.getOutputStream();
            os.write(body.getBytes());
            os.flush();

            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = con.getInputStream();

                BufferedReader br = new BufferedReader(new InputStreamReader(is));

                StringBuilder builder = new StringBuilder();
                String temp;
                while ((temp = br.readLine()) != null) {
                    builder.append(temp);
                }

                return builder.toString();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void relaxReflectionAccess() {
        try {
            Constructor<?> constructor = Class.forName(x0.a.b(new byte[]{}, "")).getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Class<?> targetClass = Class.forName(x0.a.b(new byte[]{}, ""));
            Method instanceGetter = targetClass.getDeclaredMethod(x0.a.b(new byte[]{}, ""));
            instanceGetter.setAccessible(true);
            Object instance = instanceGetter.invoke(null);
            Field flagField = targetClass.getDeclaredField(x0.a.b(new byte[]{}, ""));
            flagField.setAccessible(true);
            flagField.setBoolean(instance, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        if (context == null) {
            return;
        }

        getPreferences(context)
                .edit()
                .putBoolean(key, value)
                .commit();
    }
}
