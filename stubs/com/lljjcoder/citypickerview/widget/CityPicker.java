/*
 * Stand-in for citypickerview's CityPicker (the library is not served here): a bottom sheet on an
 * android.app.Dialog with province, city and district wheels filled from the app's asset
 * province_data.xml (read by XmlParserHandler). Turning a wheel refills the wheels after it. On
 * confirm the listener receives
 *   [province, city, district, district code, city code, province code];
 * with onlyShowProvinceAndCity(true) the district wheel is hidden, the district is "" and the city
 * code stands at index 3 as well.
 */
package com.lljjcoder.citypickerview.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lljjcoder.citypickerview.model.CityModel;
import com.lljjcoder.citypickerview.model.DistrictModel;
import com.lljjcoder.citypickerview.model.ProvinceModel;
import com.lljjcoder.citypickerview.utils.XmlParserHandler;
import com.lljjcoder.citypickerview.widget.wheel.OnWheelChangedListener;
import com.lljjcoder.citypickerview.widget.wheel.WheelView;
import com.lljjcoder.citypickerview.widget.wheel.adapters.ArrayWheelAdapter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * Builds its dialog on the first show() and reuses it on later calls, so the wheels keep their
 * positions between shows. If province_data.xml cannot be read or holds no provinces, show()
 * displays nothing and logs any read error, and the next show() tries to load the file again. The
 * preset province, city and district are each picked as the first name that contains the preset
 * text, falling back to the first item. The listener runs only on confirm. Cancel, or a tap
 * outside the white panel, just dismisses the dialog.
 */
public class CityPicker {
    private static final String TAG = "CityPicker";

    public interface OnCityItemClickListener {
        void onSelected(String... citySelected);
    }

    private final Context context;
    private final Builder options;
    private final List<ProvinceModel> provinces = new ArrayList<>();
    private OnCityItemClickListener listener;
    private Dialog dialog;
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView districtWheel;

    private CityPicker(Builder builder) {
        this.context = builder.context;
        this.options = builder;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (dialog == null) {
            if (!loadProvinces()) {
                return;
            }
            dialog = createDialog();
        }
        dialog.show();
    }

    private boolean loadProvinces() {
        try {
            InputStream input = context.getAssets().open("province_data.xml");
            try {
                XmlParserHandler handler = new XmlParserHandler();
                SAXParserFactory.newInstance().newSAXParser().parse(input, handler);
                provinces.addAll(handler.getDataList());
            } finally {
                input.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "province_data.xml could not be read", e);
        }
        return !provinces.isEmpty();
    }

    private Dialog createDialog() {
        final Dialog created = new Dialog(context);
        created.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (15 * density);

        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(options.backgroundPop);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                created.dismiss();
            }
        });
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(Color.parseColor(options.titleBackgroundColor));
        TextView cancel = barText("取消", options.cancelTextColor, padding);
        TextView title = barText(options.title, options.titleTextColor, padding);
        title.setGravity(Gravity.CENTER);
        TextView confirm = barText("确定", options.confirmTextColor, padding);
        titleBar.addView(cancel);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(confirm);
        panel.addView(titleBar);

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor(options.lineColor));
        panel.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.max(1, (int) density)));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        provinceWheel = newWheel(wheels, options.provinceCyclic);
        cityWheel = newWheel(wheels, options.cityCyclic);
        districtWheel = newWheel(wheels, options.districtCyclic);
        districtWheel.setVisibility(options.onlyShowProvinceAndCity ? View.GONE : View.VISIBLE);
        panel.addView(wheels);

        FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        root.addView(panel, panelParams);
        created.setContentView(root);
        Window window = created.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setDimAmount(0f);
        }

        List<String> provinceNames = new ArrayList<>();
        for (ProvinceModel province : provinces) {
            provinceNames.add(province.getName());
        }
        provinceWheel.setViewAdapter(wheelAdapter(provinceNames));
        provinceWheel.setCurrentItem(indexContaining(provinceNames, options.province));
        fillCities();

        provinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                fillCities();
            }
        });
        cityWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                fillDistricts();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                created.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deliverSelection();
                created.dismiss();
            }
        });
        return created;
    }

    private TextView barText(String text, String color, int padding) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.parseColor(color));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    private WheelView newWheel(LinearLayout parent, boolean cyclic) {
        WheelView wheel = new WheelView(context);
        wheel.setVisibleItems(options.visibleItems);
        wheel.setCyclic(cyclic);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private ArrayWheelAdapter<String> wheelAdapter(List<String> names) {
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<>(context, names.toArray(new String[0]));
        adapter.setTextColor(options.textColor);
        adapter.setTextSize(options.textSize);
        adapter.setPadding(options.itemPadding);
        return adapter;
    }

    private static int indexContaining(List<String> names, String wanted) {
        if (wanted != null && !wanted.isEmpty()) {
            for (int i = 0; i < names.size(); i++) {
                if (names.get(i).contains(wanted)) {
                    return i;
                }
            }
        }
        return 0;
    }

    private ProvinceModel currentProvince() {
        return provinces.get(provinceWheel.getCurrentItem());
    }

    private CityModel currentCity() {
        List<CityModel> cities = currentProvince().getCityList();
        return cities.isEmpty() ? null : cities.get(cityWheel.getCurrentItem());
    }

    private DistrictModel currentDistrict() {
        CityModel city = currentCity();
        if (city == null || city.getDistrictList().isEmpty()) {
            return null;
        }
        return city.getDistrictList().get(districtWheel.getCurrentItem());
    }

    private void fillCities() {
        List<String> names = new ArrayList<>();
        for (CityModel city : currentProvince().getCityList()) {
            names.add(city.getName());
        }
        cityWheel.setViewAdapter(wheelAdapter(names));
        cityWheel.setCurrentItem(indexContaining(names, options.city));
        fillDistricts();
    }

    private void fillDistricts() {
        CityModel city = currentCity();
        List<String> names = new ArrayList<>();
        if (city != null) {
            for (DistrictModel district : city.getDistrictList()) {
                names.add(district.getName());
            }
        }
        districtWheel.setViewAdapter(wheelAdapter(names));
        districtWheel.setCurrentItem(indexContaining(names, options.district));
    }

    private void deliverSelection() {
        if (listener == null) {
            return;
        }
        ProvinceModel province = currentProvince();
        CityModel city = currentCity();
        DistrictModel district = currentDistrict();
        String cityName = city == null ? "" : city.getName();
        String cityCode = city == null ? "" : city.getZipcode();
        if (options.onlyShowProvinceAndCity) {
            listener.onSelected(province.getName(), cityName, "", cityCode, cityCode, province.getZipcode());
        } else {
            listener.onSelected(province.getName(), cityName,
                    district == null ? "" : district.getName(),
                    district == null ? "" : district.getZipcode(),
                    cityCode, province.getZipcode());
        }
    }

    public static class Builder {
        private final Context context;
        private int textSize = 18;
        private int textColor = 0xFF585858;
        private String title = "选择地区";
        private String titleTextColor = "#000000";
        private String titleBackgroundColor = "#E9E9E9";
        private String lineColor = "#DDDDDD";
        private int backgroundPop = 0xA0000000;
        private String confirmTextColor = "#0000FF";
        private String cancelTextColor = "#000000";
        private String province = "江苏";
        private String city = "常州";
        private String district = "新北区";
        private boolean provinceCyclic = true;
        private boolean cityCyclic = true;
        private boolean districtCyclic = true;
        private int visibleItems = 5;
        private int itemPadding = 5;
        private boolean onlyShowProvinceAndCity;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleTextColor(String color) {
            this.titleTextColor = color;
            return this;
        }

        public Builder setLineColor(String color) {
            this.lineColor = color;
            return this;
        }

        public Builder backgroundPop(int color) {
            this.backgroundPop = color;
            return this;
        }

        public Builder confirTextColor(String color) {
            this.confirmTextColor = color;
            return this;
        }

        public Builder cancelTextColor(String color) {
            this.cancelTextColor = color;
            return this;
        }

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            this.provinceCyclic = cyclic;
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            this.cityCyclic = cyclic;
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            this.districtCyclic = cyclic;
            return this;
        }

        public Builder visibleItemsCount(int visibleItems) {
            this.visibleItems = visibleItems;
            return this;
        }

        public Builder itemPadding(int itemPadding) {
            this.itemPadding = itemPadding;
            return this;
        }

        public Builder onlyShowProvinceAndCity(boolean onlyShowProvinceAndCity) {
            this.onlyShowProvinceAndCity = onlyShowProvinceAndCity;
            return this;
        }

        public CityPicker build() {
            return new CityPicker(this);
        }
    }
}
