package com.norrevo.carsourcecompile.main.auction.auctionhall.groupauctionowner.actiongroupdetail.addmembers;

/**
 * A buyer of /auctionhall/v1/search that can be added to an auction hall.
 */
public class AddmembersPersonModel {

    public String user_id;
    public String user_name;
    public String head_img;
    public String city;
    public String brand;
    public String price;
}
