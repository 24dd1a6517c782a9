/*
 * Click listener for a showcase entry, where an integer type set at construction decides what a
 * tap does. Type 0 opens by action type. Type 2 opens the first child item. Type 3 navigates to
 * the showcase by id. Type 4 starts the portrait capture screen. Type 1, types 5 to 9 and any
 * other value all make the same performAction call with the item's action type, value, title and
 * the item itself. Every branch does one action and returns.
 */
package app.callback;

import android.content.Intent;
import android.view.View;


import app.model.ShowcaseItem;

import com.belrito.base.activity.CaptureActivityPortrait;
import com.belrito.base.fragment.CommonShowcaseFragment;
import com.belrito.base.util.AppUtils;
import com.belrito.base.util.ItemActions;

public final class ClickHandler implements View.OnClickListener {
    public final int type;
    public final ItemActions itemActions;
    public final ShowcaseItem showcaseItem;

    public ClickHandler(ItemActions itemActions, ShowcaseItem showcaseItem, int type) {
        this.type = type;
        this.itemActions = itemActions;
        this.showcaseItem = showcaseItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                itemActions.openAction(showcaseItem.getActionType());
                return;
            case 1:
                itemActions.performAction(showcaseItem.getActionType(), showcaseItem.getActionValue(), showcaseItem.getActionTitle(), showcaseItem);
                return;
            case 2:
                // Only the first child is opened. A null or empty item list makes the tap do
                // nothing.
                if (showcaseItem.getItems() != null && showcaseItem.getItems().size() > 0) {
                    itemActions.openChild(showcaseItem.getItems().get(0), showcaseItem);
                    return;
                }
                return;
            case 3:
                // Passes the showcase id with the "SHOWCASE" tag and null for the four other
                // arguments.
                AppUtils.openDestination(itemActions.activity, showcaseItem.getId(), null, null, null, null, "SHOWCASE");
                return;
            case 4:
                // Both the pending id and the launcher are static fields of
                // CommonShowcaseFragment, shared by every handler. The id is written before the
                // launch, so the most recent click decides which showcase the capture belongs to.
                CommonShowcaseFragment.pendingShowcaseId = showcaseItem.getId();
                Intent intent = new Intent(itemActions.activity, CaptureActivityPortrait.class);
                CommonShowcaseFragment.captureLauncher.launch(intent);
                return;
            case 5:
                itemActions.performAction(showcaseItem.getActionType(), showcaseItem.getActionValue(), showcaseItem.getActionTitle(), showcaseItem);
                return;
            case 6:
                itemActions.performAction(showcaseItem.getActionType(), showcaseItem.getActionValue(), showcaseItem.getActionTitle(), showcaseItem);
                return;
            case 7:
                itemActions.performAction(showcaseItem.getActionType(), showcaseItem.getActionValue(), showcaseItem.getActionTitle(), showcaseItem);
                return;
            case 8:
                itemActions.performAction(showcaseItem.getActionType(), showcaseItem.getActionValue(), showcaseItem.getActionTitle(), showcaseItem);
                return;
            case 9:
                itemActions.performAction(showcaseItem.getActionType(), showcaseItem.getActionValue(), showcaseItem.getActionTitle(), showcaseItem);
                return;
            default:
                itemActions.performAction(showcaseItem.getActionType(), showcaseItem.getActionValue(), showcaseItem.getActionTitle(), showcaseItem);
                return;
        }
    }
}
