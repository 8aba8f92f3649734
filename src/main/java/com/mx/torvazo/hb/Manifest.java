/*
 * Declares a custom permission name as a string constant for code to use.
 */
package com.mx.torvazo.hb;

public final class Manifest {
    public static final class permission {
        public static final String Study_SERVICE="com.mx.torvazo.service.Study_SERVICE";
    }
}
