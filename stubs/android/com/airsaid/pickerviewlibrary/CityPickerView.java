// Stands in for airsaid pickerview's CityPickerView: province, city and district wheels (options1-3 in
// the row with id optionspicker) over a small built-in list; submit reports the place picked.
package com.airsaid.pickerviewlibrary;

import android.content.Context;

import com.airsaid.pickerviewlibrary.listener.OnCitySelectListener;
import com.fentania.module.R;

public class CityPickerView extends BasePickerView {
    /** Province: city = district, district | city = ... ; province ... */
    private static final String PLACES = "北京市:北京市=东城区,西城区,朝阳区,海淀区;"
            + "上海市:上海市=黄浦区,徐汇区,静安区,浦东新区;"
            + "广东省:广州市=越秀区,天河区,海珠区|深圳市=福田区,罗湖区,南山区;"
            + "浙江省:杭州市=上城区,西湖区,滨江区|宁波市=海曙区,江北区,鄞州区;"
            + "四川省:成都市=锦江区,青羊区,武侯区|绵阳市=涪城区,游仙区";
    private final String[] provinces = PLACES.split(";");
    private OnCitySelectListener onCitySelectListener;

    public CityPickerView(Context context) {
        super(context, R.id.optionspicker, R.id.options1, R.id.options2, R.id.options3);
        String[] names = new String[provinces.length];
        for (int i = 0; i < names.length; i++) names[i] = provinces[i].split(":")[0];
        fill(wheels[0], names);
        wheels[0].setOnValueChangedListener((p, o, n) -> showCities());
        wheels[1].setOnValueChangedListener((p, o, n) -> showDistricts());
        showCities();
    }

    private String[] cities() {
        return provinces[wheels[0].getValue()].split(":")[1].split("\\|");
    }

    private void showCities() {
        String[] cities = cities();
        String[] names = new String[cities.length];
        for (int i = 0; i < names.length; i++) names[i] = cities[i].split("=")[0];
        fill(wheels[1], names);
        showDistricts();
    }

    private void showDistricts() {
        fill(wheels[2], cities()[wheels[1].getValue()].split("=")[1].split(","));
    }

    public void setOnCitySelectListener(OnCitySelectListener listener) {
        onCitySelectListener = listener;
    }

    @Override
    protected void onSubmit() {
        if (onCitySelectListener == null) return;
        String prov = wheels[0].getDisplayedValues()[wheels[0].getValue()];
        String city = wheels[1].getDisplayedValues()[wheels[1].getValue()];
        String area = wheels[2].getDisplayedValues()[wheels[2].getValue()];
        onCitySelectListener.onCitySelect(prov + " " + city + " " + area);
        onCitySelectListener.onCitySelect(prov, city, area);
    }
}
