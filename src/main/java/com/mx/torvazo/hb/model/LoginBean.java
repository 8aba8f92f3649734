/*
 * Wraps the login answer's user object; UserBean carries the account fields that are read back
 * later.
 */
package com.mx.torvazo.hb.model;

import java.io.Serializable;

/**
 * The login answer; only its user part is kept (as JSON in MMKV "ixrelio_userinfo").
 */
public class LoginBean implements Serializable {
    /**
     * There is no setter, so only JSON reading sets it; it is null if the answer has no user
     * object.
     */
    private UserBean user;

    public UserBean getUser() {
        return user;
    }

    /**
     * id, username and seller have setters, so a stored user can be changed in place; mobile and
     * picpath are read-only.
     */
    public static class UserBean implements Serializable {
        private long id;
        private String username;
        private String mobile;
        // head portrait URL
        private String picpath;
        /**
         * Read with isSeller; defaults to false when the field is absent.
         */
        private boolean seller;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getMobile() {
            return mobile;
        }

        public String getPicpath() {
            return picpath;
        }

        public boolean isSeller() {
            return seller;
        }

        public void setSeller(boolean seller) {
            this.seller = seller;
        }
    }
}
