/*
 * Drives BrandPop and AreaPopView, the brand-series-model picker and the province-city picker,
 * through their list views. Both pickers start with a letter-grouped expandable list. Picking a
 * child opens a side list, and in the brand picker choosing a series then opens a third expandable
 * list of models grouped by year. Choices reach the test through callbacks that append to picked,
 * and each picker is expected to close itself after the final pick.
 */
package com.norrevo.carsourcecompile.common.view.brandview;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.norrevo.carsourcecompile.AppTest;
import com.norrevo.carsourcecompile.common.db.DBOperation;
import com.norrevo.carsourcecompile.common.db.carbrand.CarBrandDataBaseHelper;
import com.norrevo.carsourcecompile.common.db.carbrand.model.BrandEntity;
import com.norrevo.carsourcecompile.common.db.carbrand.model.NetModelEntity;
import com.norrevo.carsourcecompile.main.home.car_res.model.CityEntity;
import com.norrevo.carsourcecompile.main.home.i_want_sell_car.view.AreaPopView;
import com.example.zhihuangtongerqi.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class BrandPickerTest extends AppTest {

    private final List<String> picked = new ArrayList<String>();

    /** The group names of an expandable list, each followed by its children's names. */
    private static List<String> texts(ExpandableListView list) {
        List<String> texts = new ArrayList<String>();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            texts.add((String) adapter.getGroup(g));
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                Object child = adapter.getChild(g, c);
                // Brand lists hold BrandEntity children and model lists hold NetModelEntity
                // children, so each is read through its own getter.
                texts.add(child instanceof BrandEntity ? ((BrandEntity) child).getBrand() : ((NetModelEntity) child).getModel_name());
            }
        }
        return texts;
    }

    private static void clickChild(ExpandableListView list, int group, int child) {
        // Converts a group/child pair into its row in the flattened list, where group headers
        // count as rows. For example, in the brand list [A, first brand, B, second, third], group
        // 1 child 1 is flat row 4.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(new View(list.getContext()), flat, 0);
    }

    @Test
    public void aBrandOpensItsSeriesASeriesItsModelsAndTheModelIsHandedBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BrandPop pop = new BrandPop(activity, CarBrandDataBaseHelper.getBrandList(activity), new BrandPop.BrandSeriesModelIdCallBack() {
            @Override
            public void getBrandSeriesModelId(String brandId, String seriesId, String modelId, String modelName) {
                picked.addAll(Arrays.asList(brandId, seriesId, modelId, modelName));
            }
        });
        pop.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        View root = pop.getContentView();
        ExpandableListView brands = (ExpandableListView) root.findViewById(R.id.expandable_elv);
        // Letters are the group rows, each followed by the brands filed under it.
        assertEquals(Arrays.asList("A", "奥迪", "B", "宝马", "本田", "D", "大众", "F", "丰田"), texts(brands));

        // Picks the second brand under B, which opens that brand's series in the side panel.
        clickChild(brands, 1, 1);
        ListView series = (ListView) root.findViewById(R.id.ex_lv);
        // The side panel becomes visible once a brand is chosen.
        assertEquals(View.VISIBLE, root.findViewById(R.id.ex_side_rl).getVisibility());
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < series.getAdapter().getCount(); i++) {
            // Each row is rendered through the adapter as a TextView holding a series name.
            names.add(((TextView) series.getAdapter().getView(i, null, series)).getText().toString());
        }
        assertEquals(Arrays.asList("思域", "雅阁"), names);

        // Position 1 chooses the second series, which opens its models in the third panel.
        series.performItemClick(new View(activity), 1, 0);
        ExpandableListView models = (ExpandableListView) root.findViewById(R.id.ex_third_elv);
        assertEquals(View.VISIBLE, root.findViewById(R.id.ex_third_side_rl).getVisibility());
        // Model years are the group rows, each followed by its models.
        assertEquals(Arrays.asList("2018款", "2018款 260TURBO 豪华版", "2016款", "2016款 2.0L 舒适版"), texts(models));
        clickChild(models, 0, 0);
        // The callback returns the brand, series and model ids, plus a name formed from the series
        // name, a space and the model name.
        assertEquals(Arrays.asList("26", "78", "7802", "雅阁 2018款 260TURBO 豪华版"), picked);
        // The picker dismisses itself after the model is handed back.
        assertFalse(pop.isShowing());
    }

    @Test
    public void theAreaPickerListsAProvincesCitiesAndHandsBackTheCity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<CityEntity> cities = new ArrayList<CityEntity>();
        AreaPopView pop = new AreaPopView(activity, DBOperation.getFirstList(activity, false), DBOperation.getProvinceList(activity, false),
                cities, new AreaPopView.SelectedProvinceCityListener() {
            @Override
            public void select(String provinceId, String cityId, String province_name, String city_name) {
                picked.addAll(Arrays.asList(provinceId, cityId, province_name, city_name));
            }
        });
        pop.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        View root = pop.getContentView();
        // Group 0 is letter A, and child 0 is its first province, whose cities fill the side list.
        clickChild((ExpandableListView) root.findViewById(R.id.expandable_elv), 0, 0);
        ListView list = (ListView) root.findViewById(R.id.ex_lv);
        // That province has two cities, and row 1 is the second.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("芜湖", list.getAdapter().getItem(1));
        list.performItemClick(new View(activity), 1, 0);
        // The callback returns the province id, the city id and both names.
        assertEquals(Arrays.asList("340000", "340200", "安徽", "芜湖"), picked);
        assertFalse(pop.isShowing());
    }
}
