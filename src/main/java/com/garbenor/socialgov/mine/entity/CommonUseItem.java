/*
 * An IDObject subtype that adds nothing beyond the id given at construction.
 */
package com.garbenor.socialgov.mine.entity;

import com.garbenor.core.IDObject;

public class CommonUseItem extends IDObject {
    public CommonUseItem(String id) {
        super(id);
    }
}
