/*
 * Sorts brands by first_letter with String.compareTo, which compares char values, and breaks ties
 * with a Chinese-locale Collator on the brand name. Two brands under B therefore fall in the
 * collator's order for their names.
 */
package com.norrevo.carsourcecompile.common.view.brandview;

import com.norrevo.carsourcecompile.common.db.carbrand.model.BrandEntity;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders brands by first letter, and brands of one letter by name.
 */
public class FirstLetterCompare implements Comparator<BrandEntity> {

    private final Collator mCollator = Collator.getInstance(Locale.CHINA);

    @Override
    public int compare(BrandEntity lhs, BrandEntity rhs) {
        int byLetter = lhs.getFirst_letter().compareTo(rhs.getFirst_letter());
        return byLetter != 0 ? byLetter : mCollator.compare(lhs.getBrand(), rhs.getBrand());
    }
}
