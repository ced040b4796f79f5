/*
 * Holds the app's appearance state in public fields. resetVariableColor() turns the chosen theme
 * and accent index into the three colour strings the app reads.
 */
package com.zendevo.zendevo.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's look: the theme in use (themeStyle 0 light, 1 dark), the user's theme choice
 * (appThemeMode 0 follows the system, 1 light, 2 dark), the chosen accent colour and the accent
 * colours the bundled settings offer, plus the kinds of device that can be added.
 */
public class AppSetting {

    public int themeStyle = 0;
    public int appThemeMode = 0;
    public int essentialColorMode = 0;
    public int addDeviceType = 0;

    /**
     * One array per theme (light, dark); each holds three colours per accent colour: normal,
     * pressed, disabled.
     */
    public List<String[]> blocks = new ArrayList<>();

    /**
     * Defaults, kept until resetVariableColor() finds a non-null colour for the current choice.
     */
    public String variableColorNor = "#007AFF";
    public String variableColorPress = "#0062CC";
    public String variableColorDisable = "#80007AFF";

    /**
     * Takes the accent colours of the current theme and colour choice from blocks; colours that
     * are not given keep their value.
     */
    public void resetVariableColor() {
        // A themeStyle with no array in blocks, such as any value while blocks is still empty,
        // leaves all three colours unchanged.
        if (themeStyle < 0 || themeStyle >= blocks.size()) {
            return;
        }
        String[] colors = blocks.get(themeStyle);
        // Each accent takes three slots, so essentialColorMode 2 reads colors[6], [7] and [8]. The
        // array then needs at least 9 entries, or the check below returns with nothing changed.
        int first = essentialColorMode * 3;
        if (colors == null || first < 0 || first + 2 >= colors.length) {
            return;
        }
        if (colors[first] != null) {
            variableColorNor = colors[first];
        }
        if (colors[first + 1] != null) {
            variableColorPress = colors[first + 1];
        }
        if (colors[first + 2] != null) {
            variableColorDisable = colors[first + 2];
        }
    }
}
