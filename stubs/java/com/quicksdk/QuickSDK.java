/*
 * Stand-in for the channel SDK's settings object: keeps the screen orientation it is given.
 */
package com.quicksdk;

public class QuickSDK {
    private static QuickSDK instance;
    private boolean isLandScape;

    public static QuickSDK getInstance() {
        if (instance == null) {
            instance = new QuickSDK();
        }
        return instance;
    }

    public void setIsLandScape(boolean isLandScape) {
        this.isLandScape = isLandScape;
    }
}
