/*
 * Value of the layoutType preference that the tests save to select the sky screens.
 */
package app.lib.core.misc.common;

public class AppConstants {

    public static final String SKY_LAYOUT = "layout_sky";
}
