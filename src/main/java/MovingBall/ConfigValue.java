package MovingBall;

/**
 * Settings handed to the ad library.
 */
public class ConfigValue {

    public static int SmIdint = 1;
    /**
     * Where the ad library asks whether banners are on; it points at this machine.
     */
    public static String OnOffPath = "http://localhost/onoff";
}
