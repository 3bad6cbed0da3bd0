package com.norrevo.carsourcecompile.recevier.model;

/**
 * Push 22: a repair-record report is ready.
 */
public class RepairRecordModel extends PushModel {
}
