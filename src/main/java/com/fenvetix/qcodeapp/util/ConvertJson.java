package com.fenvetix.qcodeapp.util;

import com.alibaba.fastjson.JSON;

import java.util.Set;

/**
 * 集合转 JSON 文本
 */
public class ConvertJson {

    /** 集合转成 JSON 数组，如 ["1","2"] */
    public static String set2json(Set<String> set) {
        return JSON.toJSONString(set);
    }
}
