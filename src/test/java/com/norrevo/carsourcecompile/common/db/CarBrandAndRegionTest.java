/*
 * Reads car brands, their series and models, plus provinces and cities, from the databases shipped
 * with the app through CarBrandDataBaseHelper and DBOperation. The tests check the order of
 * results, lookups by id and the nationwide entry added by the region flag.
 */
package com.norrevo.carsourcecompile.common.db;

import android.content.Context;

import com.norrevo.carsourcecompile.AppTest;
import com.norrevo.carsourcecompile.common.db.carbrand.CarBrandDataBaseHelper;
import com.norrevo.carsourcecompile.common.db.carbrand.model.BrandEntity;
import com.norrevo.carsourcecompile.common.db.carbrand.model.NetModelEntity;
import com.norrevo.carsourcecompile.common.db.carbrand.model.SeriesEntity;
import com.norrevo.carsourcecompile.main.home.car_res.model.ProvinceEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CarBrandAndRegionTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void brandsSeriesAndModelsComeFromTheShippedDatabase() {
        List<BrandEntity> brands = CarBrandDataBaseHelper.getBrandList(context);
        List<String> names = new ArrayList<String>();
        for (BrandEntity brand : brands) {
            names.add(brand.getBrand());
        }
        // Brands come back ordered by the first letter of their names, the same order the brand
        // picker groups them in.
        assertEquals(Arrays.asList("奥迪", "宝马", "本田", "大众", "丰田"), names);

        List<String> series = new ArrayList<String>();
        // 33 is a brand id; each series is rendered as name/id for comparison.
        for (SeriesEntity entity : CarBrandDataBaseHelper.getSeriesEntity(context, "33")) {
            series.add(entity.getSeries() + "/" + entity.getSeries_id());
        }
        assertEquals(Arrays.asList("A4L/692", "A6L/18", "Q5/812"), series);

        // 692 is the series id of the first series listed above, and that series has two models.
        List<NetModelEntity> models = CarBrandDataBaseHelper.getNetModelEntity(context, "692");
        assertEquals(2, models.size());
        assertEquals("692", models.get(0).getSeries_id());
        // An id with no rows yields an empty list rather than null.
        assertTrue(CarBrandDataBaseHelper.getSeriesEntity(context, "999").isEmpty());
    }

    @Test
    public void regionListsGroupProvincesByFirstLetterWithTheirCities() {
        // With false, the nationwide entry is left out. The letter list and the province groups
        // are parallel, one group per letter.
        List<String> letters = DBOperation.getFirstList(context, false);
        List<List<ProvinceEntity>> provinces = DBOperation.getProvinceList(context, false);
        assertEquals(letters.size(), provinces.size());
        assertEquals("A", letters.get(0));
        assertEquals("安徽", provinces.get(0).get(0).getProvince_name());
        assertEquals("合肥", provinces.get(0).get(0).getCityList().get(0).getCity_name());
        // A province is found through the index of its letter, since the two lists share
        // positions.
        ProvinceEntity guangdong = provinces.get(letters.indexOf("G")).get(0);
        assertEquals("440000", guangdong.getProvince_id());
        assertEquals(4, guangdong.getCityList().size());

        // With true, the nationwide entry is put first, both as a letter and as a province.
        assertEquals("全国", DBOperation.getFirstList(context, true).get(0));
        assertEquals("全国", DBOperation.getProvinceList(context, true).get(0).get(0).getProvince_name());
    }
}
