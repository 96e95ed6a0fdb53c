/*
 * Plain data holder for a school record. Its String fields are public and set directly, and the id
 * goes to IDObject.
 */
package com.garbenor.socialgov.basedata.modle;

import com.garbenor.core.IDObject;

public class School extends IDObject{
      public String info_principal_name;
      public String sc_organizations;
      public String dept_name;
      public String sc_security;
      public String sc_dept;
      public String address;
      public String sc_student_num;
      public String sc_classic;
      public String sc_divisions;
      public String sc_type;
      public String sc_address_details;

    public School(String id) {
        super(id);
    }
}
