/*
 * Stand-in for citypickerview's XmlParserHandler (the library is not served here): a SAX handler
 * that reads province_data.xml, i.e.
 *   <root><province name="" zipcode=""><city name="" zipcode=""><district name="" zipcode=""/>
 *   </city></province></root>
 * into provinces, their cities and the cities' districts, in file order.
 */
package com.lljjcoder.citypickerview.utils;

import com.lljjcoder.citypickerview.model.CityModel;
import com.lljjcoder.citypickerview.model.DistrictModel;
import com.lljjcoder.citypickerview.model.ProvinceModel;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

public class XmlParserHandler extends DefaultHandler {
    private final List<ProvinceModel> dataList = new ArrayList<>();
    private ProvinceModel province;
    private CityModel city;

    public List<ProvinceModel> getDataList() {
        return dataList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        String tag = qName == null || qName.isEmpty() ? localName : qName;
        String name = attributes.getValue("name");
        String zipcode = attributes.getValue("zipcode");
        if ("province".equals(tag)) {
            province = new ProvinceModel(name, zipcode);
            dataList.add(province);
        } else if ("city".equals(tag) && province != null) {
            city = new CityModel(name, zipcode);
            province.getCityList().add(city);
        } else if ("district".equals(tag) && city != null) {
            city.getDistrictList().add(new DistrictModel(name, zipcode));
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String tag = qName == null || qName.isEmpty() ? localName : qName;
        if ("province".equals(tag)) {
            province = null;
        } else if ("city".equals(tag)) {
            city = null;
        }
    }
}
