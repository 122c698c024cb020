/*
 * Holds an index-to-string map as a Serializable object so it can be put in a Bundle; the map
 * reference is kept as given, and serializing works only if the map itself is serializable.
 */
package com.velvetec.main.common.extobj;

import java.io.Serializable;
import java.util.Map;

/**
 * 放进 Bundle 传递的 Map（图片序号 → 图片地址）
 */
public class SerializableMap implements Serializable {

    private Map<Integer, String> map;

    public Map<Integer, String> getMap() {
        return map;
    }

    public void setMap(Map<Integer, String> map) {
        this.map = map;
    }
}
