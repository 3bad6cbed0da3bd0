package com.norrevo.carsourcecompile.main.home.car_res.util;

import com.example.zhihuangtongerqi.R;

/**
 * The tags a car of a list may carry, and the badge each shows.
 */
public class SearchCarFlagType {

    /** 急售 */
    public static final int URGENT = 1;
    /** 准新车 */
    public static final int NEARLY_NEW = 2;
    /** 已检测 */
    public static final int DETECTED = 3;

    public static int getBgByType(int type) {
        switch (type) {
            case URGENT:
                return R.drawable.car_flag_urgent;
            case NEARLY_NEW:
                return R.drawable.car_flag_nearly_new;
            default:
                return R.drawable.car_flag_detected;
        }
    }
}
