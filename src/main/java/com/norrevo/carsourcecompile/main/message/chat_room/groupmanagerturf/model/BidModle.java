package com.norrevo.carsourcecompile.main.message.chat_room.groupmanagerturf.model;

/**
 * A bid command ("24"): the car, the bidder and the price.
 */
public class BidModle {

    public String car_id;
    public String user_id;
    public String price;
}
