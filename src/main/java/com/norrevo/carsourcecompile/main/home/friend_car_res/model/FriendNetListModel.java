package com.norrevo.carsourcecompile.main.home.friend_car_res.model;

import java.util.List;

/**
 * One page of the friends' car list (/car/v1/friend/list).
 */
public class FriendNetListModel {

    private List<FriendCarResNetModel> cars;

    public List<FriendCarResNetModel> getCars() {
        return cars;
    }
}
