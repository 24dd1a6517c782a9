/*
 * One click listener serves several kinds of chat message, and the type given at construction
 * picks the action. Type 0 opens the message's photo in a full-screen viewer with no transition
 * animation. Type 1 adds the message's product to the basket and opens the basket. Type 2 opens
 * the message's link in a web screen. Any other type shows a loading dialog and fetches the
 * product by id, handing the dialog and id to a ChatProductController.
 */
package app.chat;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import app.shopify.ProductHelper;

import app.callback.AlertDialogHelper;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonBasketActivity;
import com.belrito.base.activity.CommonShowcaseUrlActivity;
import com.belrito.base.activity.Theme2ShowPhotoActivity;
import com.belrito.base.activity.chat.ChatProductController;
import com.belrito.base.activity.chat.ChatScreen;
import com.belrito.base.util.AppUtils;

import model.ChatMessage;

import q9.ID;

public final class ChatClickListener implements View.OnClickListener {
    public final ChatMessage item;
    public final ChatScreen.ChatScreenState holder;
    /**
     * Fixed at construction and read on every click, so one listener instance always performs the
     * same action.
     */
    public final int type;


    public ChatClickListener(ChatScreen.ChatScreenState holder, ChatMessage item, int type) {
        this.type = type;
        this.holder = holder;
        this.item = item;
    }


    @Override
    public final void onClick(View v) {
        // Only 0, 1 and 2 have their own branches; every other value, negative ones included,
        // falls to the product fetch.
        switch (type){
            case 0: {
                ChatScreen.ChatScreenState chatScreenState = holder;
                ChatMessage chatItem = item;
                Intent intent = new Intent(chatScreenState.context, Theme2ShowPhotoActivity.class);
                intent.putExtra("photoUrl", chatItem.photoUrl);
                // The "from" extra tells the photo screen it was opened from chat.
                intent.putExtra("from", "chat");
                chatScreenState.chatScreen.startActivity(intent);
                // Passing 0 for both animations turns off the activity transition animation.
                chatScreenState.chatScreen.overridePendingTransition(0, 0);
                break;
            }
            case 1: {
                ChatScreen.ChatScreenState chatScreenState = holder;
                ChatMessage chatItem = item;
                // This always adds quantity 1 of the first variant, so a product with an empty
                // variant list makes get(0) throw.
                BelritoApplication.instance.addBasketItem(chatItem.product.getVariants().get(0).getVariantId(), 1);
                // The size is checked after the add, so the empty-basket dialog appears only when
                // the add left the basket empty.
                if (BelritoApplication.instance.getBasketItems().size() > 0) {
                    Intent basketIntent = new Intent(chatScreenState.context, CommonBasketActivity.class);
                    chatScreenState.chatScreen.startActivity(basketIntent);
                } else {
                    new AlertDialogHelper(chatScreenState.context).showEmptyBasketDialog();
                }
                break;
            }

            case 2: {
                ChatScreen.ChatScreenState chatScreenState = holder;
                ChatMessage chatItem = item;
                String url = chatItem.linkUrl;
                // A message without a link ignores the click, and no screen opens.
                if (url != null) {
                    Intent linkIntent = new Intent(chatScreenState.context, CommonShowcaseUrlActivity.class);
                    linkIntent.putExtra("url", url);
                    chatScreenState.chatScreen.startActivity(linkIntent);
                }
                break;
            }
            default: {
                ChatScreen.ChatScreenState chatScreenState = holder;
                ChatMessage chatItem = item;
                String id = chatItem.productId;
                AlertDialog alertDialog = AppUtils.createLoadingDialog(chatScreenState.context);
                // The loading dialog is shown before the fetch starts and is passed to the
                // controller together with the raw id string.
                alertDialog.show();
                ID productGraphId = new ID(id);
                ProductHelper.fetchProductById(productGraphId, new ChatProductController(chatScreenState, alertDialog, id));
            }
        }
    }
}
