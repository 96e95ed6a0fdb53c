/*
 * Wraps one JSON node, copying its id and name into fields and keeping the object itself. Two
 * nodes are equal when they share a non-empty id.
 */
package com.garbenor.tlib.base;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class TreeNode {

    public JSONObject nodeJo;

    public String id;
    public String name;

    public boolean isLeaf;

    public TreeNode(JSONObject ja) {
        this.id = ja.optString("id");
        this.name = ja.optString("name");
        this.nodeJo = ja;
    }

    public void buildParams(HashMap<String, String> params) {
        params.put("id", id);
    }

    public boolean isLeaf() {
        return isLeaf;
    }

    @Override
    public boolean equals(Object o) {
        // A node with an empty id falls back to identity, so it equals only itself.
        if (!TextUtils.isEmpty(id) && o instanceof TreeNode) {
            return TextUtils.equals(id, ((TreeNode) o).id);
        }
        return super.equals(o);
    }
}
