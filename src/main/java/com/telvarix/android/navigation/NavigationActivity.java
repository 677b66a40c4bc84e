/*
 * Keeps a stack of NavigationController screens in one activity, and the top controller owns what
 * is displayed. Pushing a controller shows it at once. Popping removes the top one and asks the
 * one beneath to show itself again. While more than one controller remains, the back key pops
 * instead of leaving the activity.
 */
package com.telvarix.android.navigation;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import java.util.Stack;

public class NavigationActivity extends Activity {
    final protected Stack<NavigationController> mControllerStack;

    /**
     * Returns null when nothing has been pushed.
     */
    public NavigationController currentController() {
        int size = mControllerStack.size();
        return size > 0? mControllerStack.peek(): null;
    }

    public NavigationActivity() {
        mControllerStack = new Stack<NavigationController>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the first key event counts, so holding back does not pop several screens.
            if (event.getRepeatCount() == 0) {
                if (mControllerStack.size() > 1) {
                    popController();
                    return true;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    public void popController() {
        Log.d("NavigationActivity", "popController()");
        mControllerStack.pop();
        showContent();
    }

    public void pushController(NavigationController c) {
        Log.d("NavigationActivity", "pushController()");
        mControllerStack.push(c);
        c.showContent();
    }

    public void showContent() {
        if (mControllerStack.size() > 0) {
            NavigationController top = mControllerStack.peek();
            top.showContent();
        }
    }
}
