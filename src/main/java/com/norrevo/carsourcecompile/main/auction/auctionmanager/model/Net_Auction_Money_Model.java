package com.norrevo.carsourcecompile.main.auction.auctionmanager.model;

/**
 * The user's auction deposit as /auctionhall/v1/insurance_detail gives it.
 */
public class Net_Auction_Money_Model {

    private String total_money;

    public String getTotal_money() {
        return total_money;
    }
}
