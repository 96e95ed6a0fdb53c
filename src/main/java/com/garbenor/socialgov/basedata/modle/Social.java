/*
 * Plain data holder for a social organization. Six of its field names match keys used in
 * ObtainSocialFileds.
 */
package com.garbenor.socialgov.basedata.modle;

import com.garbenor.core.IDObject;

public class Social extends IDObject{
    public String social_organizations_name;
    public String social_code;
    public String establish_time;
    public String social_type;
    public String registration_admin;
    public String info_legal_represent_name;
    public String address;

    public Social(String id) {
        super(id);
    }
}
