/*
 * Decides whether an ad unit may show again, based on a minimum gap since the last showing and a
 * cap on total showings. The count is stored in int preferences under the decoded prefix plus the
 * unit id. It is loaded in the constructor and written back by recordShown and reset. The
 * last-shown time lives only in memory and starts at zero. Both limits start at -1 and are checked
 * only when set above zero, so nothing is capped until setMaxAgeSeconds or setMaxCount is called.
 */
package app.ads6;

import android.content.Context;

import app.device.AppUtils;

import decoder.StringDecoder;

/**
 * 广告频控：基于展示次数与展示间隔做频次控制
 */
public class FrequencyCapper {

    private final String namespace = StringDecoder.decode(new byte[]{}, "");
    private int maxAgeSeconds = -1;
    private int maxCount = -1;
    /**
     * Starting at zero makes the first gap equal to the current epoch time, so the gap check does
     * not block the first showing after creation.
     */
    private long lastShownTime = 0L;
    private int shownCount = 0;
    private static String keyPrefix = "";
    private String unitId = "";

    private Context context;
    static {
        byte[] encKey = new byte[]{};
        keyPrefix = StringDecoder.decode(encKey,"");
    }
    /**
     * 构造函数
     * @param context 上下文
     */
    public FrequencyCapper(Context context,String unitId) {
        //传入Unitid
        this.context = context;
        this.unitId = unitId;
        // 初始化展示次数
        shownCount = AppUtils.getIntPref(context, buildKey(), 0);

    }
    private String buildKey() {
        return keyPrefix + unitId;
    }

    /**
     * 设置最小展示间隔 单位s
     * @param age 间隔秒数
     */
    public void setMaxAgeSeconds(int age) {
        maxAgeSeconds = age;
    }

    /**
     * 是否满足展示条件
     * @return true：可展示；false：已受频控限制
     */
    public boolean canShow() {
        return !isCapped();
    }
    private boolean isCapped() {
        // 根据当前时间与最近一次展示时间的间隔，以及累计展示次数判断是否达到上限，任一命中即视为 capped
        long now = System.currentTimeMillis();
        // Example: maxAgeSeconds 30 and last shown 20000 ms ago gives 20000 <= 30000, so the unit
        // is capped. The 1000L factor keeps the product in long arithmetic.
        boolean ageHit = maxAgeSeconds > 0 && now - lastShownTime <= maxAgeSeconds * 1000L;
        // Example: with maxCount 3, shownCount 3 is capped and shownCount 2 is not.
        boolean countHit = maxCount > 0 && shownCount >= maxCount;
        boolean capped = ageHit || countHit;
        String logMsg =  StringDecoder.decode(new byte[]{}, "") + unitId + StringDecoder.decode(new byte[]{}, "")+ capped + StringDecoder.decode(new byte[]{}, "") + (now - lastShownTime) + StringDecoder.decode(new byte[]{}, "")+maxAgeSeconds +StringDecoder.decode(new byte[]{}, "") + shownCount +StringDecoder.decode(new byte[]{}, "") +maxCount;
        return capped;
    }
    /**
     * 设置最大展示次数
     * @param count 最大次数
     */
    public void setMaxCount(int count) {
        maxCount = count;
    }

    private void save() {
        AppUtils.putIntPref(context, buildKey(), shownCount);
    }
    /**
     * 记录一次展示：累加展示次数并更新上次展示时间
     */
    public void recordShown() {

        shownCount++;
        lastShownTime = System.currentTimeMillis();
        save();
    }
    /**
     * 重置：清空展示次数
     */
    public void reset() {
        // Only the count is cleared; lastShownTime stays, so the gap limit still applies.
        shownCount = 0;
        save();
    }
}
