/*
 * Plain data holder for one terminal record: province, city and region ids and names, a `geo`
 * string array, the terminal's code, name and addresses, and a nested `TerminalInfo` that holds
 * four box-type strings. Values go in through setters and come out through getters with no checks
 * or conversion. `toString` prints every field for logging.
 */
package com.allanor.skuaidi.entry;

import java.util.Arrays;

public class CabinetInfo {
    private String terminal_code;
    private String province_id;
    private String province_name;
    private String city_id;
    private String city_name;
    private String region_id;
    private String region_name;
    /**
     * `setGeo` and `getGeo` pass this array by reference without copying it, so a caller that
     * changes the array afterwards also changes what this object holds.
     */
    private String[] geo;
    private String terminal_name;
    private String terminal_address;
    private String terminal_village_address;
    /**
     * `TerminalInfo` is a non-static inner class, so an instance can only be created from an
     * enclosing `CabinetInfo`, for example `cabinet.new TerminalInfo()`; assigning it here does
     * not require that the instance came from this same cabinet.
     */
    private TerminalInfo terminal_info;

    public void setTerminal_code(String terminal_code) {
        this.terminal_code = terminal_code;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public void setGeo(String[] geo) {
        this.geo = geo;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public void setTerminal_name(String terminal_name) {
        this.terminal_name = terminal_name;
    }

    public void setTerminal_address(String terminal_address) {
        this.terminal_address = terminal_address;
    }

    public void setTerminal_village_address(String terminal_village_address) {
        this.terminal_village_address = terminal_village_address;
    }

    public void setTerminal_info(TerminalInfo terminal_info) {
        this.terminal_info = terminal_info;
    }

    public String getProvince_id() {
        return province_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getRegion_id() {
        return region_id;
    }

    public String getTerminal_name() {
        return terminal_name;
    }

    public String getTerminal_address() {
        return terminal_address;
    }


    public TerminalInfo getTerminal_info() {
        return terminal_info;
    }

    public String getTerminal_village_address() {
        return terminal_village_address;
    }

    public String getRegion_name() {
        return region_name;
    }

    public String[] getGeo() {
        return geo;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getTerminal_code() {
        return terminal_code;
    }

    @Override
    public String toString() {
        // Null string fields appear as 'null' inside the quotes, and a null `geo` prints as null
        // through `Arrays.toString`. `terminal_info` is appended through its own `toString`, which
        // `TerminalInfo` does not override, so only its class name and hash code appear, not the
        // four box values.
        return "CabinetInfo{" +
                "terminal_code='" + terminal_code + '\'' +
                ", province_id='" + province_id + '\'' +
                ", province_name='" + province_name + '\'' +
                ", city_id='" + city_id + '\'' +
                ", city_name='" + city_name + '\'' +
                ", region_id='" + region_id + '\'' +
                ", region_name='" + region_name + '\'' +
                ", geo=" + Arrays.toString(geo) +
                ", terminal_name='" + terminal_name + '\'' +
                ", terminal_address='" + terminal_address + '\'' +
                ", terminal_village_address='" + terminal_village_address + '\'' +
                ", terminal_info=" + terminal_info +
                '}';
    }

    /**
     * Holds four independent box-type strings with plain accessors; any of them may stay null if
     * its setter is never called.
     */
    public class TerminalInfo {
        private String box_type1;
        private String box_type2;
        private String box_type3;
        private String box_type4;

        public void setBox_type1(String box_type1) {
            this.box_type1 = box_type1;
        }

        public void setBox_type2(String box_type2) {
            this.box_type2 = box_type2;
        }

        public void setBox_type3(String box_type3) {
            this.box_type3 = box_type3;
        }

        public void setBox_type4(String box_type4) {
            this.box_type4 = box_type4;
        }

        public String getBox_type1() {
            return box_type1;
        }

        public String getBox_type2() {
            return box_type2;
        }

        public String getBox_type3() {
            return box_type3;
        }

        public String getBox_type4() {
            return box_type4;
        }
    }
}
