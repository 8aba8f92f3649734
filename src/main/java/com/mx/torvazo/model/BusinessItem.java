/*
 * Holds one module entry as public string fields that start empty, and nests further entries in
 * childBusiList, so a set of entries can form a tree of any depth.
 */
package com.mx.torvazo.model;

import java.util.ArrayList;
import java.util.List;

public class BusinessItem {

    // 模块排序值
    public String module_index = "";
    // 模块icon
    public String module_icon = "";
    // 模块类型
    public String module_type = "";
    // 模块名称
    public String module_name = "";
    // 模块GUID
    public String module_code = "";
    // 模块数据
    public String module_data = "";
    // 本地路径
    public String local_path = "";

    public List<BusinessItem> childBusiList = new ArrayList<BusinessItem>();
}
