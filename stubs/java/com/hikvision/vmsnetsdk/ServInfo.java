// Stand-in for the Hikvision VMS net SDK (com.hikvision.vmsnetsdk), written for this project: the app uses it only as a type.
package com.hikvision.vmsnetsdk;

public class ServInfo {
}
