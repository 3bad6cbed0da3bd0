package com.norrevo.carsourcecompile.main.personal_center.transactionmanage.my_apply.check_report.activity;

/**
 * The photo browser without a delete button (extras photoList and pos).
 */
public class BrowsePicNoDeleteActivity extends BrowsePicActivity {
}
