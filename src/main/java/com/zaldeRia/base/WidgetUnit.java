/*
 * Bundles the display settings of one widget: a name, an id, four color ints, a transparency int
 * and a font size. The full constructor sets all of them at once, while the no-argument
 * constructor leaves the ints at 0, the name null and the font size at -1, after which setters
 * change fields one at a time.
 */
package com.zaldeRia.base;

public class WidgetUnit {

    private String widgetName;
    private int widgetId;
    private int mainAccentuateColor;
    private int accentuateColor;
    private int standardColor;
    private int backgroundColor;
    private int transparency;
    /**
     * -1 stays here until the full constructor or setFontSize replaces it, and getFontSize returns
     * it unchanged, so a reader using it as a size has to handle -1 itself.
     */
    private float fontSize = -1;

    public WidgetUnit() {
    }

    /**
     * Arguments are stored as given with no range checks; the passed fontSize overwrites the -1
     * default.
     */
    public WidgetUnit(String widgetName, int widgetId, int mainAccentuateColor, int accentuateColor, int standardColor, int backgroundColor, int transparency, float fontSize) {
        this.widgetName = widgetName;
        this.widgetId = widgetId;
        this.mainAccentuateColor = mainAccentuateColor;
        this.accentuateColor = accentuateColor;
        this.standardColor = standardColor;
        this.backgroundColor = backgroundColor;
        this.transparency = transparency;
        this.fontSize = fontSize;
    }

    public String getWidgetName() {
        // Maps a null name to an empty string so callers never get null here, though
        // setWidgetName(null) still stores null.
        return widgetName == null ? "" : widgetName;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public int getWidgetId() {
        return widgetId;
    }

    public int getMainAccentuateColor() {
        return mainAccentuateColor;
    }

    public int getAccentuateColor() {
        return accentuateColor;
    }

    public int getStandardColor() {
        return standardColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTransparency() {
        return transparency;
    }

    public void setWidgetName(String widgetName) {
        this.widgetName = widgetName;
    }

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    public void setMainAccentuateColor(int mainAccentuateColor) {
        this.mainAccentuateColor = mainAccentuateColor;
    }

    public void setAccentuateColor(int accentuateColor) {
        this.accentuateColor = accentuateColor;
    }

    public void setStandardColor(int standardColor) {
        this.standardColor = standardColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setTransparency(int transparency) {
        this.transparency = transparency;
    }
}
