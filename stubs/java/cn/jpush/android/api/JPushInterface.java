/*
 * Stand-in for the push service SDK (cn.jpush.android), which no registry here serves. Nothing is
 * sent or received: setAlias only keeps the alias and its sequence number in the public fields
 * below, where runs and tests can read them, and the registration id is a fixed value.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /** The last alias given to setAlias, or null. */
    public static volatile String alias;
    /** The sequence number given with it. */
    public static volatile int aliasSequence;
    /** The registration id this device reports. */
    public static volatile String registrationId = "stub-registration-id";

    private JPushInterface() {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
        JPushInterface.aliasSequence = sequence;
    }

    public static String getRegistrationID(Context context) {
        return registrationId;
    }
}
