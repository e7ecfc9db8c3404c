// Stand-in for currencypicker's CurrencyPickerListener: told the chosen currency.
package com.mynameismidori.currencypicker;

public interface CurrencyPickerListener {
    void onSelectCurrency(String name, String code, String symbol, int flagDrawableResID);
}
