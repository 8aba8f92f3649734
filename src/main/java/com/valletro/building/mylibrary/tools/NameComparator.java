/*
 * Sorts Contact objects by their sort-letter string, treating a null letter as "#".
 */
package com.valletro.building.mylibrary.tools;

import com.valletro.building.mylibrary.model.Contact;

import java.util.Comparator;

/**
 * 按首字母排序: A to Z by sort letter, with "#" (names not starting with a letter) last.
 */
public class NameComparator implements Comparator<Contact> {

    @Override
    public int compare(Contact o1, Contact o2) {
        String l1 = o1.getSortLetter() == null ? "#" : o1.getSortLetter();
        String l2 = o2.getSortLetter() == null ? "#" : o2.getSortLetter();
        if (l1.equals(l2)) {
            return 0;
        }
        // These checks come after the equality test, so two "#" letters still compare equal.
        if ("#".equals(l1)) {
            return 1;
        }
        if ("#".equals(l2)) {
            return -1;
        }
        // Plain String order by character code, so "B" sorts before "a".
        return l1.compareTo(l2);
    }
}
