/*
 * Builds the parallel lists that GroupedListAdapter needs. One pass collects the distinct group
 * keys in the order they first appear. Then, for each key, a second pass collects the items whose
 * key equals it, so child list i holds the items of group name i. Brands are keyed by first_letter
 * and models by the year word taken from model_name. These methods don't sort; group order follows
 * the input's order.
 */
package com.norrevo.carsourcecompile.common.view.brandview;

import com.norrevo.carsourcecompile.common.db.carbrand.model.BrandEntity;
import com.norrevo.carsourcecompile.common.db.carbrand.model.NetModelEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups sorted brands by first letter and sorted models by model year ("2017款"), for the
 * columns of the brand picker: group i of a child list holds the items of group name i.
 */
public class ProduceEntityListUtil {

    /**
     * Returns the distinct first letters in first-seen order: brands with letters A, B, A give [A,
     * B]. contains is a linear scan, so the cost grows with the number of brands times the number
     * of groups.
     */
    public static List<String> getGroupList(List<BrandEntity> brands) {
        List<String> groups = new ArrayList<String>();
        for (BrandEntity brand : brands) {
            if (!groups.contains(brand.getFirst_letter())) {
                groups.add(brand.getFirst_letter());
            }
        }
        return groups;
    }

    /**
     * Each brand goes into every group whose name equals its first_letter. With groups from
     * getGroupList, each brand therefore lands in exactly one child list. An empty group list
     * gives an empty result.
     */
    public static List<List<BrandEntity>> getChildList(List<String> groups, List<BrandEntity> brands) {
        List<List<BrandEntity>> children = new ArrayList<List<BrandEntity>>();
        for (String group : groups) {
            List<BrandEntity> child = new ArrayList<BrandEntity>();
            for (BrandEntity brand : brands) {
                if (group.equals(brand.getFirst_letter())) {
                    child.add(brand);
                }
            }
            children.add(child);
        }
        return children;
    }

    /**
     * Works like getGroupList but keyed by modelYear. A model whose name has no space forms a
     * group named after its whole trimmed name.
     */
    public static List<String> getModelGroupList(List<NetModelEntity> models) {
        List<String> groups = new ArrayList<String>();
        for (NetModelEntity model : models) {
            if (!groups.contains(modelYear(model))) {
                groups.add(modelYear(model));
            }
        }
        return groups;
    }

    public static List<List<NetModelEntity>> getModelChildList(List<String> groups, List<NetModelEntity> models) {
        List<List<NetModelEntity>> children = new ArrayList<List<NetModelEntity>>();
        for (String group : groups) {
            List<NetModelEntity> child = new ArrayList<NetModelEntity>();
            for (NetModelEntity model : models) {
                if (group.equals(modelYear(model))) {
                    child.add(model);
                }
            }
            children.add(child);
        }
        return children;
    }

    /** The model name's first word, its year ("2017款 30 TFSI 进取型" gives "2017款"). */
    private static String modelYear(NetModelEntity model) {
        // Trimming first keeps a leading space from giving an empty year. A name with no space,
        // such as "2017款", returns itself.
        String name = model.getModel_name().trim();
        int space = name.indexOf(' ');
        return space < 0 ? name : name.substring(0, space);
    }
}
