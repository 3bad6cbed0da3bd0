/*
 * Compares series names with a Collator for Locale.CHINA, so Chinese names sort by that locale's
 * collation rules rather than by raw char values.
 */
package com.norrevo.carsourcecompile.common.view.brandview;

import com.norrevo.carsourcecompile.common.db.carbrand.model.SeriesEntity;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders series by name, in Chinese collation order.
 */
public class SeriesCompare implements Comparator<SeriesEntity> {

    private final Collator mCollator = Collator.getInstance(Locale.CHINA);

    @Override
    public int compare(SeriesEntity lhs, SeriesEntity rhs) {
        return mCollator.compare(lhs.getSeries(), rhs.getSeries());
    }
}
