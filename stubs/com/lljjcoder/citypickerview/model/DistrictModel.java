/*
 * Stand-in for citypickerview's DistrictModel (the library is not served here): a district's name
 * and code as read from province_data.xml.
 */
package com.lljjcoder.citypickerview.model;

public class DistrictModel {
    private final String name;
    private final String zipcode;

    public DistrictModel(String name, String zipcode) {
        this.name = name;
        this.zipcode = zipcode;
    }

    public String getName() {
        return name;
    }

    public String getZipcode() {
        return zipcode;
    }
}
