package signin;

/**
 * The setting that the sign-in stand-ins (Facebook, WeChat, QQ, Weibo) read: the system property
 * "signin.<service>", set by a test or a person trying the app to "id" or "id:name". That user is
 * the one who signs in; with no value set, the sign-in is cancelled.
 */
public final class SignInSetting {

    private SignInSetting() {
    }

    /** {id, name} of the user set for the service (name null when not given), or null. */
    public static String[] user(String service) {
        String value = System.getProperty("signin." + service, "");
        if (value.isEmpty()) {
            return null;
        }
        int colon = value.indexOf(':');
        return colon < 0 ? new String[]{value, null} : new String[]{value.substring(0, colon), value.substring(colon + 1)};
    }
}
