/*
 * Single callback; SideBar calls it with each newly touched letter.
 */
package com.valletro.building.mylibrary.tools;

/**
 * 取值回调: passes one chosen value, e.g. the letter touched on the SideBar.
 */
public interface ValueListener {
    void onValue(String value);
}
