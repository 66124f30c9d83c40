/*
 * Runs in two phases. doInBackground copies up to three preselected names and parses the bundled
 * city.json off the main thread. onPostExecute, on the main thread, either reports failure or
 * builds a bottom dialog with three NumberPicker wheels. The wheels are chained through the parsed
 * JSON: the province wheel's value picks the cities array, the city wheel's value picks the
 * counties array, and changing an upper wheel refills the ones below it. Confirming reads the
 * three positions back into Province, City and County objects for the callback; a hidden wheel
 * still takes part in these lookups.
 */
package com.alreto.toparent.weiget;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

/**
 * 省市区选择：后台读取 assets/city.json（[{areaName, cities:[{areaName, counties:[{areaName}]}]}]），
 * 再弹出省、市、区三级滚轮。execute(省, 市, 区) 的参数为默认选中项。
 */
public class AddressPickTask extends AsyncTask<String, Void, JSONArray> {
    private final Activity activity;
    private ProgressDialog dialog;
    private Callback callback;
    /**
     * Names to preselect for province, city and county. Empty strings match nothing, so those
     * wheels start at the first entry.
     */
    private final String[] selected = {"", "", ""};
    private boolean hideProvince = false;
    private boolean hideCounty = false;
    private JSONArray provinces;
    /**
     * These are created in showPicker. cities() and counties() read their current values, so
     * neither may run before the dialog is built.
     */
    private NumberPicker provinceWheel, cityWheel, countyWheel;

    public AddressPickTask(Activity activity) {
        this.activity = activity;
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        // The dialog is indeterminate and cannot be cancelled, so the user waits until parsing
        // finishes.
        dialog = ProgressDialog.show(activity, null, "正在初始化数据...", true, false);
    }

    @Override
    protected JSONArray doInBackground(String... params) {
        // Arguments beyond the third are ignored, and missing ones keep the empty default.
        for (int i = 0; params != null && i < params.length && i < 3; i++) {
            selected[i] = params[i];
        }
        try (InputStream in = activity.getAssets().open("city.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding happens only after the whole file is buffered, so multi-byte UTF-8
            // characters are never split across reads.
            return new JSONArray(out.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            // Any read or parse failure becomes null, which onPostExecute reports through
            // onAddressInitFailed.
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONArray result) {
        // The progress dialog is closed on both outcomes before anything else is shown.
        dialog.dismiss();
        if (result == null || result.length() == 0) {
            if (callback != null) {
                callback.onAddressInitFailed();
            }
            return;
        }
        provinces = result;
        showPicker();
    }

    private void showPicker() {
        float density = activity.getResources().getDisplayMetrics().density;
        final Dialog picker = new Dialog(activity);
        picker.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(activity);
        TextView cancel = button("取消", Color.GRAY, density);
        TextView submit = button("确定", Color.parseColor("#FF00CBB4"), density);
        bar.addView(cancel);
        // A zero-width spacer with weight 1 pushes 确定 to the right edge and leaves 取消 on the left.
        bar.addView(new View(activity), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(activity);
        provinceWheel = wheel(wheels, !hideProvince);
        cityWheel = wheel(wheels, true);
        countyWheel = wheel(wheels, !hideCounty);
        root.addView(wheels);
        fill(provinceWheel, names(provinces), selected[0]);
        // The saved city and county names apply only to this first fill. Later wheel changes pass
        // empty names, so those wheels fall back to their first entry.
        updateCities(selected[1], selected[2]);
        provinceWheel.setOnValueChangedListener((p, oldVal, newVal) -> updateCities("", ""));
        cityWheel.setOnValueChangedListener((p, oldVal, newVal) -> updateCounties(""));

        cancel.setOnClickListener(v -> picker.dismiss());
        submit.setOnClickListener(v -> {
            picker.dismiss();
            JSONArray cities = cities();
            JSONArray counties = counties();
            // With no cities the dialog is closed without a callback.
            if (callback == null || cities.length() == 0) {
                return;
            }
            Province province = new Province(provinces.optJSONObject(provinceWheel.getValue()).optString("areaName"));
            City city = new City(cities.optJSONObject(cityWheel.getValue()).optString("areaName"));
            // County is null when its wheel is hidden or the chosen city has no counties, so
            // callers must handle a null county.
            County county = hideCounty || counties.length() == 0 ? null
                    : new County(counties.optJSONObject(countyWheel.getValue()).optString("areaName"));
            callback.onAddressPicked(province, city, county);
        });

        picker.setContentView(root);
        Window window = picker.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        picker.show();
    }

    private void updateCities(String city, String county) {
        fill(cityWheel, names(cities()), city);
        updateCounties(county);
    }

    private void updateCounties(String county) {
        fill(countyWheel, names(counties()), county);
    }

    private JSONArray cities() {
        // A province without a cities array yields an empty array rather than null, so callers can
        // always ask for its length.
        JSONArray cities = provinces.optJSONObject(provinceWheel.getValue()).optJSONArray("cities");
        return cities == null ? new JSONArray() : cities;
    }

    private JSONArray counties() {
        JSONArray cities = cities();
        // With no cities, the city wheel still sits at 0 on a blank label, so its value is not
        // used as an index.
        JSONArray counties = cities.length() == 0 ? null : cities.optJSONObject(cityWheel.getValue()).optJSONArray("counties");
        return counties == null ? new JSONArray() : counties;
    }

    private static String[] names(JSONArray areas) {
        String[] names = new String[areas.length()];
        for (int i = 0; i < names.length; i++) {
            // An entry without areaName gives an empty string from optString.
            names[i] = areas.optJSONObject(i).optString("areaName");
        }
        return names;
    }

    /**
     * 换成新的选项，选中名称为 selected 的一项（没有则选第一项）
     */
    private static void fill(NumberPicker picker, String[] names, String selected) {
        // The old labels are cleared first so they never have to match the range while min and max
        // change. An empty list becomes one blank entry on the range 0..0.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, names.length - 1));
        picker.setDisplayedValues(names.length == 0 ? new String[]{""} : names);
        // indexOf gives -1 when the name is absent, which is raised to 0. For example, names [A,
        // B] with "B" selects 1, and with "" selects 0.
        picker.setValue(Math.max(0, Arrays.asList(names).indexOf(selected)));
        // Wrapping is turned off so the wheel stops at its first and last entries.
        picker.setWrapSelectorWheel(false);
    }

    private NumberPicker wheel(LinearLayout parent, boolean visible) {
        NumberPicker picker = new NumberPicker(activity);
        // Blocks the picker's inner text field from taking focus, so the wheel cannot be edited
        // from the keyboard.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Zero width with weight 1 splits the row equally among the visible wheels; a GONE wheel
        // takes no space.
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private TextView button(String text, int color, float density) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setTextSize(16);
        button.setTextColor(color);
        // Padding is 12 dp vertically and 24 dp horizontally; at density 2 that is 24 px and 48
        // px.
        int padding = (int) (12 * density);
        button.setPadding(padding * 2, padding, padding * 2, padding);
        return button;
    }

    /**
     * Both methods are called on the main thread, from onPostExecute or from the confirm button.
     */
    public interface Callback {
        void onAddressInitFailed();

        void onAddressPicked(Province province, City city, County county);
    }
}
