/*
 * Full-screen popup for picking a place: a left column of provinces grouped under side-bar
 * letters, and a right column of the tapped province's cities. Tapping a province fills the city
 * column from its cityList. Tapping a city then reports the province and city to the listener and
 * closes the popup. A province with no cities is reported at once with empty city fields. The
 * constructor builds a title bar with a back button over the two-column view.
 */
package com.norrevo.carsourcecompile.main.home.i_want_sell_car.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.zhihuangtongerqi.R;
import com.norrevo.carsourcecompile.common.view.brandview.GroupedListAdapter;
import com.norrevo.carsourcecompile.common.view.brandview.NewExSideView;
import com.norrevo.carsourcecompile.main.home.car_res.model.CityEntity;
import com.norrevo.carsourcecompile.main.home.car_res.model.ProvinceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The province and city picker: the provinces under their first letters, then the cities of the
 * picked one. A city, or a province without cities, is handed to the listener.
 */
public class AreaPopView extends PopupWindow implements NewExSideView.ExSideItemClickListener {

    public interface SelectedProvinceCityListener {
        /**
         * For a province without cities, cityId and city_name are empty strings.
         */
        void select(String provinceId, String cityId, String province_name, String city_name);
    }

    /**
     * Letters of the groups; entry i heads mProvinces.get(i).
     */
    private final List<String> mLetters;
    /**
     * Provinces grouped by letter, indexed by the group and child positions the side view reports.
     */
    private final List<List<ProvinceEntity>> mProvinces;
    /**
     * The caller's list, cleared and refilled on each province tap, so the caller sees the current
     * cities too.
     */
    private final List<CityEntity> mCities;
    /**
     * Names of mCities in the same order, backing the city column's adapter.
     */
    private final List<String> mCityNames = new ArrayList<String>();
    private final ArrayAdapter<String> mCityAdapter;
    private final SelectedProvinceCityListener mListener;
    /**
     * Last tapped province, needed when a city is reported; a city tap needs a province tapped
     * before it.
     */
    private ProvinceEntity mProvince;

    public AreaPopView(Activity activity, List<String> letters, List<List<ProvinceEntity>> provinces,
                       List<CityEntity> cities, SelectedProvinceCityListener listener) {
        super(activity);
        mLetters = letters;
        mProvinces = provinces;
        mCities = cities;
        mListener = listener;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        // A parent is given only so the layout root's size attributes are read; nothing is
        // attached to it.
        FrameLayout title = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.brand_title_layout, new FrameLayout(activity), false);
        ((TextView) title.findViewById(R.id.title)).setText("选择城市");
        title.findViewById(R.id.mBrand_title_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        NewExSideView sideView = new NewExSideView(activity);
        sideView.setExpandableSideAdapter(new ProvinceAdapter(activity));
        sideView.setSideBar(letters);
        mCityAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, mCityNames);
        sideView.setRightSideAdapter(mCityAdapter);
        sideView.setExSideItemClickListener(this);

        LinearLayout container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        container.addView(title);
        container.addView(sideView);
        setContentView(container);
    }

    @Override
    public void getExSideItemImdex(int groupIndex, int childIndex) {
        // Fills the city column from the tapped province before deciding whether to select it
        // outright.
        mProvince = mProvinces.get(groupIndex).get(childIndex);
        mCities.clear();
        mCities.addAll(mProvince.getCityList());
        mCityNames.clear();
        for (CityEntity city : mCities) {
            mCityNames.add(city.getCity_name());
        }
        // Refreshes the city column, which reads mCityNames directly.
        mCityAdapter.notifyDataSetChanged();
        // No cities to choose from, so the province is the final choice.
        if (mCities.isEmpty()) {
            mListener.select(mProvince.getProvince_id(), "", mProvince.getProvince_name(), "");
            dismiss();
        }
    }

    @Override
    public void getRightSideItemIndex(int flagIndex, int index) {
        // The row index matches mCities because mCityNames was built from it in the same order.
        CityEntity city = mCities.get(index);
        mListener.select(mProvince.getProvince_id(), city.getCity_id(), mProvince.getProvince_name(), city.getCity_name());
        dismiss();
    }

    /**
     * The popup has no third column, so this does nothing.
     */
    @Override
    public void getThirdSideItemIndex(int flag, int index) {
    }

    /** The provinces under their letters. */
    private class ProvinceAdapter extends GroupedListAdapter<ProvinceEntity> {

        ProvinceAdapter(Activity activity) {
            super(activity, mLetters, mProvinces);
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // Reuses a recycled row view when there is one instead of inflating again.
            TextView text = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false));
            text.setBackgroundColor(Color.WHITE);
            text.setText(mProvinces.get(groupPosition).get(childPosition).getProvince_name());
            return text;
        }
    }
}
