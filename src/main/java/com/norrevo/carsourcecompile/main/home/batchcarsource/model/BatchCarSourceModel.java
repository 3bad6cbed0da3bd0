package com.norrevo.carsourcecompile.main.home.batchcarsource.model;

/**
 * One batch of cars; the discover tab only counts them.
 */
public class BatchCarSourceModel {
}
