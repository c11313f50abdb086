package cn.sharesdk.system.email;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's Email platform: a share target named "Email".
 */
public class Email extends Platform {
    public static final String NAME = "Email";

    public Email() {
        super(NAME);
    }
}
