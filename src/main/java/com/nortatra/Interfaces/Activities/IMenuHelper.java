/*
 * Accepts a MenuCreator through one setter, which handles options-menu creation and selection.
 */
package com.nortatra.Interfaces.Activities;

public interface IMenuHelper {
    void setMenuCreator(MenuCreator menuCreator);
}
