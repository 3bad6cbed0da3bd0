package com.norrevo.carsourcecompile.recevier.model;

/**
 * Push 10: an inspection report (vin, detect_id).
 */
public class CheckReportModel extends PushModel {

    public String vin;

    public String detect_id;
}
