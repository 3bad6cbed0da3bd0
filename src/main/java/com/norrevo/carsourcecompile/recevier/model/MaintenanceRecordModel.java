package com.norrevo.carsourcecompile.recevier.model;

/**
 * Push 4: a maintenance record query has an answer.
 */
public class MaintenanceRecordModel extends PushModel {
}
