/*
 * A drawer entry that pairs a title resource with an Action callback; the item only holds it, and
 * the code handling the selection calls execute.
 */
package com.syrara.android.logbook.ui.drawer;

/**
 * Runs an action in place.
 */
public class ActionNavDrawerItem implements INavDrawerItem {
    public interface Action {
        void execute();
    }

    private final int titleId;
    private final Action action;

    public ActionNavDrawerItem(int titleId, Action action) {
        this.titleId = titleId;
        this.action = action;
    }

    @Override
    public int getTitleId() {
        return titleId;
    }

    public Action getAction() {
        return action;
    }
}
