// Stand-in for Umeng share's Config: whether a missing client sends the user to the app store.
package com.umeng.socialize;

public class Config {
    public static boolean isJumptoAppStore;
}
