/*
 * Adds a list of coupon entries, typed by HomeNewJson's nested CouponListEntity, to the fields
 * inherited from BaseJson.
 */
package com.mitenor.student.bean.coupon;

import com.mitenor.student.bean.BaseJson;
import com.mitenor.student.bean.home.HomeNewJson;

import java.util.ArrayList;

public class CouponAvailable extends BaseJson {
    private ArrayList<HomeNewJson.CouponListEntity> data;

    public void setData(ArrayList<HomeNewJson.CouponListEntity> data) {
        this.data = data;
    }

    public ArrayList<HomeNewJson.CouponListEntity> getData() {
        return data;
    }


}
