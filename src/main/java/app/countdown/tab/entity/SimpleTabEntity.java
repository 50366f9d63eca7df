/*
 * Tab entity with a title and two icon resource ids given once at construction. It answers
 * CustomTabEntity straight from its fields.
 */
package app.countdown.tab.entity;

import app.countdown.tablayout.entity.CustomTabEntity;

/**
 * A tab with fixed title and icons. The constructor takes the unselected icon before the selected
 * one.
 */
public class SimpleTabEntity implements CustomTabEntity {

    /**
     * The fields are public and not final, so a tab's title or icons can still be changed after it
     * is built.
     */
    public String title;
    public int unSelectedIcon;
    public int selectedIcon;

    public SimpleTabEntity(String title, int unSelectedIcon, int selectedIcon) {
        this.title = title;
        this.unSelectedIcon = unSelectedIcon;
        this.selectedIcon = selectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unSelectedIcon;
    }
}
