/*
 * Extends the common result with a list of countries.
 */
package com.calbedor.autoclub.business.account.bean;

import com.calbedor.autoclub.common.bean.CommonResultEntity;

import java.util.ArrayList;
import java.util.List;

public class GetCountriesResultEntity extends CommonResultEntity {

    /**
     * The list starts empty, so getList returns non-null unless setList is given null.
     */
    private List<CountryEntity> list = new ArrayList<CountryEntity>();

    public List<CountryEntity> getList() {
        return list;
    }

    public void setList(List<CountryEntity> list) {
        this.list = list;
    }

}
