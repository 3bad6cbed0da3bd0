/*
 * Offers the brands of a brand list as tickable labels and reports the ticked ones as a map from
 * brand name to brand id. The public constructor first turns the brands into an ordered name-to-id
 * map, whose keys become the popup's labels, so label order follows the brand list. refreshList
 * re-ticks from the keys of a map. confirm looks each ticked name up again to rebuild the map for
 * the callback.
 */
package com.norrevo.carsourcecompile.main.auction.auctionhall.groupauctionowner.actiongroupdetail.addmembers.view.acarciew;

import android.app.Activity;

import com.norrevo.carsourcecompile.common.db.carbrand.model.BrandEntity;
import com.norrevo.carsourcecompile.main.auction.auctionhall.groupauctionowner.actiongroupdetail.addmembers.view.ChoicePop;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The brand popup: the brands of the brand database; the ticked ones go on as name to id.
 */
public class ShowCarPop extends ChoicePop {

    public interface SelectCarNameCallBack {
        void SelectedCallBack(Map<String, String> brands);
    }

    private final Map<String, String> mIds;
    private final SelectCarNameCallBack mCallBack;

    public ShowCarPop(Activity activity, List<BrandEntity> brands, SelectCarNameCallBack callBack) {
        // ids is a static helper called inside this(...) because the map must exist before the
        // super constructor runs.
        this(activity, ids(brands), callBack);
    }

    private ShowCarPop(Activity activity, Map<String, String> ids, SelectCarNameCallBack callBack) {
        super(activity, new ArrayList<String>(ids.keySet()));
        mIds = ids;
        mCallBack = callBack;
    }

    private static Map<String, String> ids(List<BrandEntity> brands) {
        // LinkedHashMap keeps the brands' order for the labels. A brand name seen twice keeps its
        // first position but takes the later id, so it shows as a single label.
        Map<String, String> ids = new LinkedHashMap<String, String>();
        for (BrandEntity brand : brands) {
            ids.put(brand.getBrand(), brand.getBrand_id());
        }
        return ids;
    }

    public void refreshList(Map<String, String> brands) {
        // Only the keys are used; the ids in the given map are ignored.
        check(brands.keySet());
    }

    @Override
    protected void confirm(List<String> checked) {
        // Built in tick order. Every ticked name is a key of mIds, since the labels came from its
        // key set.
        Map<String, String> brands = new LinkedHashMap<String, String>();
        for (String name : checked) {
            brands.put(name, mIds.get(name));
        }
        mCallBack.SelectedCallBack(brands);
    }
}
