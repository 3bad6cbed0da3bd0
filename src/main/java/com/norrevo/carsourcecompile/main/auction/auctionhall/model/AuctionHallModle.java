package com.norrevo.carsourcecompile.main.auction.auctionhall.model;

/**
 * The auction entry answer; the discover tab reads its auction_count from the raw data.
 */
public class AuctionHallModle {
}
