/*
 * A single shared, stateless instance that hands name conversion to
 * HanZiToPinYin.converterToSpell; getInstance always returns that same object.
 */
package com.valletro.building.mylibrary.tools;

import com.mx.torvazo.utils.HanZiToPinYin;

/**
 * 汉字转拼音: the full pinyin of a name in lower case ("张三" -> "zhangsan"), through the
 * app's HanZiToPinYin.
 */
public class PinyinHelper {

    private static final PinyinHelper INSTANCE = new PinyinHelper();

    public static PinyinHelper getInstance() {
        return INSTANCE;
    }

    public String getPinyin(String chinese) {
        return HanZiToPinYin.converterToSpell(chinese);
    }
}
