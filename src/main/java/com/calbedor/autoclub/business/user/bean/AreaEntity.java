/*
 * Models a province and city list returned by a server call, plus a flat record of one chosen
 * province and city. The response nests as result, then a ProvinceList holder, then Provinces, and
 * each province carries its own list of Citys. Nothing here fills these fields, so they stay null
 * until another part of the program sets them. Provinces order themselves by their Pinyin string,
 * and ProvinceCityInfo builds the text shown for a chosen province and city.
 */
package com.calbedor.autoclub.business.user.bean;

import com.calbedor.autoclub.common.bean.CommonResultEntity;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

public class AreaEntity extends CommonResultEntity {

    ProvinceList result;

    public ProvinceList getResult() {
        return result;
    }

    public static class ProvinceList {
        List<Provinces> ProvinceList;

        public List<Provinces> getProvinceList() {
            return ProvinceList;
        }
    }

    public static class Provinces implements Serializable, Comparable<Provinces>, Comparator<Provinces> {

        private static final long serialVersionUID = 1L;
        private String ProvinceId;
        private String ProvinceName;
        private String FirstCharacter;
        private String Pinyin;
        private List<Citys> CityList;

        public String getProvinceId() {
            return ProvinceId;
        }

        public String getProvinceName() {
            return ProvinceName;
        }

        public String getFirstCharacter() {
            return FirstCharacter;
        }

        public String getPinyin() {
            return Pinyin;
        }

        public List<Citys> getCityList() {
            return CityList;
        }

        @Override
        public int compare(Provinces arg0, Provinces arg1) {
            // Compares Pinyin with String.compareTo, which is lexicographic by character code and
            // case-sensitive. Both arguments must have a non-null Pinyin, or a
            // NullPointerException is thrown.
            return arg0.getPinyin().compareTo(arg1.getPinyin());
        }

        @Override
        public int compareTo(Provinces obj) {
            // Gives the natural order that Collections.sort uses on a list of Provinces, and
            // matches compare above. For example, "anhui" sorts before "beijing" because 'a'
            // precedes 'b'.
            return this.getPinyin().compareTo(obj.getPinyin());
        }
    }

    public static class Citys implements Serializable, Comparator<Provinces> {

        private static final long serialVersionUID = 1L;
        private String CityId;
        private String CityName;
        private String FirstCharacter;
        private String Pinyin;

        public String getCityId() {
            return CityId;
        }

        public String getCityName() {
            return CityName;
        }

        public String getFirstCharacter() {
            return FirstCharacter;
        }

        public String getPinyin() {
            return Pinyin;
        }

        @Override
        public int compare(Provinces arg0, Provinces arg1) {
            return arg0.getPinyin().compareTo(arg1.getPinyin());
        }
    }

    public static class ProvinceCityInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        public ProvinceCityInfo() {

        }

        /**
         * Keeps the four values as given, with no checks. The no-argument constructor leaves all
         * four null, so provinceName must be set to a non-null value before getShowInfo is called.
         */
        public ProvinceCityInfo(String provinceCode, String provinceName, String cityCode, String cityName) {
            this.provinceCode = provinceCode;
            this.provinceName = provinceName;
            this.cityCode = cityCode;
            this.cityName = cityName;
        }

        private String provinceCode;
        private String provinceName;
        private String cityCode;
        private String cityName;

        public String getShowInfo() {
            // Shows only the city when its name equals the province name, and otherwise joins both
            // with two spaces. Province "A" with city "A" gives "A"; province "A" with city "B"
            // gives "A  B". provinceName must be non-null, or equals throws.
            return provinceName.equals(cityName) ? cityName : provinceName + "  " + cityName;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public void setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }
    }
}
