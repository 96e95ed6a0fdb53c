/*
 * Plain data holder for a non-public economic organization, with the id passed to IDObject. Every
 * field is a String except lng and lat.
 */
package com.garbenor.socialgov.basedata.modle;

import com.garbenor.core.IDObject;

/**
 * 非公有制经济组织
 */

public class NoPublic extends IDObject {
    public String com_classic;
    public String com_type;
    public String com_name;
    public String regist_money;
    /**
     * As doubles, lng and lat default to 0.0 when unset, not null like the String fields.
     */
    public double lng;
    public double lat;
    public String address_detail;
    public String regist_time;
    public String business_scope;
    public String info_legal_represent_name;
    public String info_legal_represent_link_phone;
    public String people_num;
    public String license_num;
    public String com_phone;

    public NoPublic(String id) {
        super(id);
    }
}
