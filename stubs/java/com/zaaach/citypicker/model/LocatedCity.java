// Stand-in for CityPicker 2.x (com.zaaach.citypicker, not served): the city the device is in,
// shown at the top of the picker.
package com.zaaach.citypicker.model;

public class LocatedCity extends City {
    public LocatedCity(String name, String province, String code) {
        super(name, province, code);
    }
}
