/*
 * Mutable holder for a code, a name, an int icon value and an active flag. The shorter
 * constructors all delegate to the four-argument one, defaulting the icon to 0 and the flag to
 * false.
 */
package org.brirorix.android.iot.model;

public class IOModel {

    private String code;

    private String name;

    private int icon;

    private boolean isActive;

    public IOModel(String code, String name, int icon, boolean isActive) {
        this.code = code;
        this.name = name;
        this.isActive = isActive;
        this.icon = icon;
    }

    /**
     * The icon defaults to 0 here, while the three-argument int form instead defaults active to
     * false.
     */
    public IOModel(String code, String name, boolean isActive) {
        this(code, name, 0, isActive);
    }

    public IOModel(String code, String name, int icon) {
        this(code, name, icon, false);
    }

    public IOModel(String code, String name) {
        this(code, name, 0, false);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getIcon() {
        return icon;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public boolean isActive() {
        return isActive;
    }
}
