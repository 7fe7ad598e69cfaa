package com.miterix.fyber.common.store;

/**
 * Short name for {@link AppUtils#convertCurrency}.
 */
public class k {

    public static double o(String currency, double value) {
        return AppUtils.convertCurrency(currency, value);
    }
}
