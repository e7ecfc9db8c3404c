// Stand-in for currencypicker's CurrencyPicker: a dialog listing java.util.Currency's currencies by code; the chosen
// one goes to the listener (no flag images: flagDrawableResID is 0).
package com.mynameismidori.currencypicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.TreeMap;

public class CurrencyPicker extends DialogFragment {
    private CurrencyPickerListener listener;

    public static CurrencyPicker newInstance(String dialogTitle) {
        CurrencyPicker picker = new CurrencyPicker();
        Bundle args = new Bundle();
        args.putString("dialogTitle", dialogTitle);
        picker.setArguments(args);
        return picker;
    }

    public void setListener(CurrencyPickerListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        TreeMap<String, Currency> byCode = new TreeMap<>();
        for (Currency c : Currency.getAvailableCurrencies()) byCode.put(c.getCurrencyCode(), c);
        final List<Currency> currencies = new ArrayList<>(byCode.values());
        String[] labels = new String[currencies.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = currencies.get(i).getCurrencyCode() + " - " + currencies.get(i).getDisplayName();
        }
        // No search field, unlike the library's picker, which filters its list as you type.
        return new AlertDialog.Builder(requireContext())
                .setTitle(getArguments() != null ? getArguments().getString("dialogTitle") : null)
                .setItems(labels, (dialog, which) -> {
                    Currency c = currencies.get(which);
                    if (listener != null) listener.onSelectCurrency(c.getDisplayName(), c.getCurrencyCode(), c.getSymbol(), 0);
                })
                .create();
    }
}
