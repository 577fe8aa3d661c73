// Stands in for airsaid pickerview's OnCitySelectListener: told the picked place as one text and in parts.
package com.airsaid.pickerviewlibrary.listener;

public interface OnCitySelectListener {
    void onCitySelect(String str);

    void onCitySelect(String prov, String city, String area);
}
