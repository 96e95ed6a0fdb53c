/*
 * Verification record for a user: status, remark, signature id JSON and time.
 */
package com.garbenor.waiqing.xunfang.casex;

import com.garbenor.waiqing.model.BaseUser;

public class WritVerify extends BaseUser {
    private static final long serialVersionUID = 1L;
    public String status,remark,sign;
    public long time;

    public WritVerify(String id) {
        super(id);
    }
}
