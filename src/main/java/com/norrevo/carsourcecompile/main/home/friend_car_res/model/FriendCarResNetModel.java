package com.norrevo.carsourcecompile.main.home.friend_car_res.model;

import com.norrevo.carsourcecompile.main.home.personal_car_res.model.PersonCarNetModel;

/**
 * A car of the friends' car list as the server sends it; the same fields as a personal car.
 */
public class FriendCarResNetModel extends PersonCarNetModel {
}
