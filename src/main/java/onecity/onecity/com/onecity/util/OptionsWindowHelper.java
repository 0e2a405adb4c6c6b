package onecity.onecity.com.onecity.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.util.addressutils.CityData;

/**
 * Province, city and county picker. Picking a province lists its cities, picking a city lists its
 * counties; each list starts on its first entry. 确定 hands the three names to the listener and
 * closes the window.
 */
public class OptionsWindowHelper extends PopupWindow {

    private JSONArray provinces;
    private List<String> provinceNames = new ArrayList<>();
    private List<String> cityNames = new ArrayList<>();
    private List<String> countyNames = new ArrayList<>();
    private ArrayAdapter<String> cityAdapter;
    private ArrayAdapter<String> countyAdapter;
    private ListView lvProvince;
    private ListView lvCity;
    private ListView lvCounty;

    public static OptionsWindowHelper builder(Activity activity, OnOptionsSelectListener listener) {
        return new OptionsWindowHelper(activity, listener);
    }

    private OptionsWindowHelper(Activity activity, final OnOptionsSelectListener listener) {
        super(View.inflate(activity, R.layout.options_window_helper, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        View root = getContentView();
        lvProvince = (ListView) root.findViewById(R.id.options_lv_province);
        lvCity = (ListView) root.findViewById(R.id.options_lv_city);
        lvCounty = (ListView) root.findViewById(R.id.options_lv_county);
        lvProvince.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvCity.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvCounty.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        try {
            provinces = new JSONObject(CityData.getJson()).getJSONArray("data");
            for (int i = 0; i < provinces.length(); i++) {
                provinceNames.add(provinces.getJSONObject(i).getString("name"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            provinces = new JSONArray();
        }
        lvProvince.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_activated_1, provinceNames));
        cityAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_activated_1, cityNames);
        lvCity.setAdapter(cityAdapter);
        countyAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_activated_1, countyNames);
        lvCounty.setAdapter(countyAdapter);

        lvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectProvince(position);
            }
        });
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectCity(lvProvince.getCheckedItemPosition(), position);
            }
        });
        root.findViewById(R.id.options_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOptionsSelect(checked(lvProvince, provinceNames), checked(lvCity, cityNames),
                            checked(lvCounty, countyNames));
                }
                dismiss();
            }
        });
        if (!provinceNames.isEmpty()) {
            selectProvince(0);
        }
    }

    private void selectProvince(int position) {
        lvProvince.setItemChecked(position, true);
        cityNames.clear();
        JSONArray cities = provinces.optJSONObject(position).optJSONArray("city");
        if (cities != null) {
            for (int i = 0; i < cities.length(); i++) {
                cityNames.add(cities.optJSONObject(i).optString("name"));
            }
        }
        cityAdapter.notifyDataSetChanged();
        lvCity.setSelection(0);
        selectCity(position, 0);
    }

    private void selectCity(int provincePosition, int position) {
        countyNames.clear();
        if (position < cityNames.size()) {
            lvCity.setItemChecked(position, true);
            JSONArray counties = provinces.optJSONObject(provincePosition).optJSONArray("city")
                    .optJSONObject(position).optJSONArray("county");
            if (counties != null) {
                for (int i = 0; i < counties.length(); i++) {
                    countyNames.add(counties.optString(i));
                }
            }
        }
        countyAdapter.notifyDataSetChanged();
        lvCounty.setSelection(0);
        if (!countyNames.isEmpty()) {
            lvCounty.setItemChecked(0, true);
        }
    }

    private static String checked(ListView listView, List<String> names) {
        int position = listView.getCheckedItemPosition();
        if (position < 0 || position >= names.size()) {
            return "";
        }
        return names.get(position);
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(String province, String city, String county);
    }
}
