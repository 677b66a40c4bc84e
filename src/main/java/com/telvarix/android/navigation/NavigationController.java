/*
 * Screen base for the navigation stack; refresh support defaults off.
 */
package com.telvarix.android.navigation;

public abstract class NavigationController {
    public abstract void showContent();

    public boolean hasRefresh() {
        return false;
    }

    public void refresh() { }
}
