/*
 * A friends' list row that carries a FriendCarResNetModel as its bind model and returns that type
 * from getBindModel, so callers skip their own cast.
 */
package com.norrevo.carsourcecompile.main.home.friend_car_res.model;

import com.norrevo.carsourcecompile.main.home.personal_car_res.model.PersonCarResModel;

/**
 * A row of the friends' car list, bound to its FriendCarResNetModel.
 */
public class FriendCarResModel extends PersonCarResModel {

    public FriendCarResModel(FriendCarResNetModel bindModel, String picUrl, String carDec, String carAddress,
                             String registrationTime, String mile, String publishTime, String carPrice) {
        super(bindModel, picUrl, carDec, carAddress, registrationTime, mile, publishTime, carPrice);
    }

    /**
     * The cast matches because this class's only constructor takes a FriendCarResNetModel.
     */
    @Override
    public FriendCarResNetModel getBindModel() {
        return (FriendCarResNetModel) super.getBindModel();
    }
}
