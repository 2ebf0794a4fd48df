/*
 * Stand-in for citypickerview's ProvinceModel (the library is not served here): a province's name,
 * code and cities as read from province_data.xml.
 */
package com.lljjcoder.citypickerview.model;

import java.util.ArrayList;
import java.util.List;

public class ProvinceModel {
    private final String name;
    private final String zipcode;
    private final List<CityModel> cityList = new ArrayList<>();

    public ProvinceModel(String name, String zipcode) {
        this.name = name;
        this.zipcode = zipcode;
    }

    public String getName() {
        return name;
    }

    public String getZipcode() {
        return zipcode;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }
}
