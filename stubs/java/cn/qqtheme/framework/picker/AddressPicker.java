// Stand-in for WheelPicker's cn.qqtheme.framework.picker.AddressPicker, written from the app's callers: a dialog
// with linked province / city / county wheels (NumberPicker) that reports the choice. The data is parsed with
// fastjson from JSON of the form
// [{"areaName":"北京市","cities":[{"areaName":"北京市","counties":[{"areaName":"东城区"}]}]}].
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class AddressPicker {
    private final Activity activity;
    private final ArrayList<Province> provinces;
    private String selectedProvince, selectedCity, selectedCounty;
    private OnAddressPickListener onAddressPickListener;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        this.activity = activity;
        this.provinces = provinces;
    }

    /** Names are matched by prefix, so "江苏" selects "江苏省"; no match selects the first entry. */
    public void setSelectedItem(String province, String city, String county) {
        selectedProvince = province;
        selectedCity = city;
        selectedCounty = county;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        onAddressPickListener = listener;
    }

    public void show() {
        final NumberPicker provinceView = new NumberPicker(activity);
        final NumberPicker cityView = new NumberPicker(activity);
        final NumberPicker countyView = new NumberPicker(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER);
        for (NumberPicker picker : new NumberPicker[]{provinceView, cityView, countyView}) {
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            layout.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        fill(provinceView, provinces, selectedProvince);
        fill(cityView, cities(provinceView), selectedCity);
        fill(countyView, counties(provinceView, cityView), selectedCounty);
        provinceView.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(cityView, cities(provinceView), null);
                fill(countyView, counties(provinceView, cityView), null);
            }
        });
        cityView.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(countyView, counties(provinceView, cityView), null);
            }
        });
        new AlertDialog.Builder(activity).setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Province province = pick(provinces, provinceView);
                        City city = pick(cities(provinceView), cityView);
                        County county = pick(counties(provinceView, cityView), countyView);
                        selectedProvince = province == null ? null : province.areaName;
                        selectedCity = city == null ? null : city.areaName;
                        selectedCounty = county == null ? null : county.areaName;
                        if (onAddressPickListener != null) {
                            onAddressPickListener.onAddressPicked(province, city, county);
                        }
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    private List<City> cities(NumberPicker provinceView) {
        Province province = pick(provinces, provinceView);
        return province == null || province.cities == null ? new ArrayList<City>() : province.cities;
    }

    private List<County> counties(NumberPicker provinceView, NumberPicker cityView) {
        City city = pick(cities(provinceView), cityView);
        return city == null || city.counties == null ? new ArrayList<County>() : city.counties;
    }

    private static <T extends Area> T pick(List<T> areas, NumberPicker view) {
        return view.getValue() < areas.size() ? areas.get(view.getValue()) : null;
    }

    /** Shows the areas' names (one blank entry when there are none) and selects the one named. */
    private static void fill(NumberPicker view, List<? extends Area> areas, String selected) {
        String[] names = new String[Math.max(1, areas.size())];
        names[0] = "";
        int index = -1;
        for (int i = 0; i < areas.size(); i++) {
            names[i] = String.valueOf(areas.get(i).areaName);
            if (index < 0 && selected != null && names[i].startsWith(selected)) {
                index = i;
            }
        }
        view.setDisplayedValues(null);
        view.setMinValue(0);
        view.setMaxValue(names.length - 1);
        view.setDisplayedValues(names);
        view.setValue(Math.max(0, index));
    }

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    /** A named area; its name is what the app shows. */
    public static class Area {
        String areaName;

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        @Override
        public String toString() {
            return areaName;
        }
    }

    public static class Province extends Area {
        List<City> cities;

        public void setCities(List<City> cities) {
            this.cities = cities;
        }
    }

    public static class City extends Area {
        List<County> counties;

        public void setCounties(List<County> counties) {
            this.counties = counties;
        }
    }

    public static class County extends Area {
    }
}
