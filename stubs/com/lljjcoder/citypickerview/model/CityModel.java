/*
 * Stand-in for citypickerview's CityModel (the library is not served here): a city's name, code and
 * districts as read from province_data.xml.
 */
package com.lljjcoder.citypickerview.model;

import java.util.ArrayList;
import java.util.List;

public class CityModel {
    private final String name;
    private final String zipcode;
    private final List<DistrictModel> districtList = new ArrayList<>();

    public CityModel(String name, String zipcode) {
        this.name = name;
        this.zipcode = zipcode;
    }

    public String getName() {
        return name;
    }

    public String getZipcode() {
        return zipcode;
    }

    public List<DistrictModel> getDistrictList() {
        return districtList;
    }
}
