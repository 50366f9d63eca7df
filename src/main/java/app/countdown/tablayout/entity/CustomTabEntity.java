/*
 * One tab of a tab layout: its title and its selected and unselected icons.
 */
package app.countdown.tablayout.entity;

import androidx.annotation.DrawableRes;

/**
 * One tab of a CommonTabLayout: its title and its two icons.
 */
public interface CustomTabEntity {

    String getTabTitle();

    @DrawableRes
    int getTabSelectedIcon();

    @DrawableRes
    int getTabUnselectedIcon();
}
