/*
 * Only selected can change, through setSelected. name holds resolved text (SkinPresenter passes
 * getString's result), not a resource id, while icon does hold one.
 */
package com.jalrazo.soundmeter.skin.bean;

/**
 * One entry of the skin grid. The id is the one SkinColors switches on.
 */
public class Skin {

    private int id;
    private int icon;
    private String name;
    private boolean selected;

    public Skin(int id, int icon, String name, boolean selected) {
        this.id = id;
        this.icon = icon;
        this.name = name;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    /**
     * A drawable resource id.
     */
    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
