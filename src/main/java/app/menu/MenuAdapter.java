/*
 * Builds the rows of a drawer-style menu from a mixed list of MenuItem and MenuTitle objects.
 * getView creates each row and fills it through bindItem or bindSelectedItem, depending on the
 * adapter's selection state. For a GROUP item, getView also builds one child row per listed child
 * inside the collapsible container, then shows or hides that container. The public fields
 * expandedId, selectedChildKey and expandedGroups are read on every getView call, so changing them
 * and refreshing the list changes which rows are highlighted or expanded.
 */
package app.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.callback.RealmQueries;

import com.belrito.base.model.FontType;
import com.belrito.base.util.AppUtils;
import com.belrito.base.view.BelritoTextView;

import app.res.R;

import io.realm.RealmObject;
import io.realm.Realm;

import java.util.ArrayList;

import imageloader.ImageRequestFactory;

import app.model.MenuItem;
import app.model.MenuTitle;

public class MenuAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<Object> items;
    /**
     * Compared with each top-level MenuItem's menu id; on a match the row gets the selected colour
     * and the selected icon.
     */
    public String expandedId = "";
    /**
     * Compared with a child row's tag, which is the parent key joined to the menu id; parent key
     * "A" and id "7" give "A7".
     */
    public String selectedChildKey="";
    /**
     * Read once in the constructor; while false, children of type SHOPNEY_MESSAGE get no row.
     */
    public Boolean showMessageMenu=false;
    /**
     * Menu ids of GROUP items whose children are shown with the up arrow; a GROUP item whose id is
     * absent is drawn collapsed with the down arrow.
     */
    public ArrayList<String> expandedGroups = new ArrayList<>();

    public MenuAdapter(Context context, ArrayList<Object> list) {
        this.context = context;
        // Reads the flag from the default Realm instance, so later changes to it are not seen by
        // this adapter.
        showMessageMenu = RealmQueries.get(Realm.getDefaultInstance()).isMessageMenuEnabled();
        // The list is kept by reference, so changes the caller makes to it appear when the list is
        // redrawn.
        items = list;
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it is not stable when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
            // convertView is not reused, so each row is inflated fresh; this keeps child rows from
            // a recycled view from piling up in childLay.
            convertView = layoutInflater.inflate(R.layout.item_menu_theme1, parent, false);
            final LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.gravityLy);
            BelritoTextView tv_menu_item = (BelritoTextView) convertView.findViewById(R.id.menu_item_tv);
            ImageView arrow = (ImageView) convertView.findViewById(R.id.arrow);
            ImageView menuIconIv = (ImageView) convertView.findViewById(R.id.menuIconIv);
            tv_menu_item.applyFont(context, AppUtils.getFont(context, FontType.DEFAULT.toString()));
            tv_menu_item.setGravity(Gravity.CENTER);
            // Default limit for the text width; groups that have an icon lower it to 164dp below.
            tv_menu_item.setMaxWidth(AppUtils.dpToPx(context, 180));
            LinearLayout childLay = (LinearLayout) convertView.findViewById(R.id.collapseMenuLy);
            // Entries that are neither MenuItem nor MenuTitle are returned as inflated, with no
            // text.
            if (items.get(position) instanceof MenuItem) {
                // Rows for which RealmObject.isValid returns false keep the inflated defaults and get no text
                // or colours.
                if (RealmObject.isValid((MenuItem) items.get(position))) {
                    if (expandedId.equals(((MenuItem) items.get(position)).getMenuId())) {
                        bindSelectedItem((MenuItem) items.get(position), tv_menu_item, menuIconIv);
                    } else {
                        bindItem((MenuItem) items.get(position), tv_menu_item, menuIconIv);
                    }

                    // The row's alignment, content description and title are set on both the
                    // selected and the plain path.
                    layout.setGravity(AppUtils.toGravity(((MenuItem) items.get(position)).getAlignment()));
                    convertView.setContentDescription(((MenuItem) items.get(position)).getType());
                    tv_menu_item.setText(((MenuItem) items.get(position)).getTitle());
                    arrow.setVisibility(View.GONE);
                    // Only GROUP items get an arrow and child rows; every other type hides both.
                    if (((MenuItem) items.get(position)).getType().equals("GROUP")) {
                        if (((MenuItem) items.get(position)).isIconTinted()) {
                            // Color.parseColor throws IllegalArgumentException for a text colour
                            // it cannot parse.
                            arrow.setColorFilter(Color.parseColor(((MenuItem) items.get(position)).getTextColor()), PorterDuff.Mode.SRC_IN);
                        } else {
                            arrow.setColorFilter(null);
                        }
                        if (AppUtils.getMenuIconUrl((MenuItem) items.get(position), false) != null) {
                            tv_menu_item.setMaxWidth(AppUtils.dpToPx(context, 164));
                        }
                        // The children given a row, in the order of childLay's views.
                        ArrayList<MenuItem> shownChildren = new ArrayList<>();
                        for (final MenuItem item : ((MenuItem) items.get(position)).getChildren()) {

                            // Message entries are only listed when they are enabled
                            if (item.getType() != null && item.getType().equals("SHOPNEY_MESSAGE") && !showMessageMenu) {
                                continue;
                            }
                            LayoutInflater inflater = LayoutInflater.from(context);
                            LinearLayout childRow = (LinearLayout) inflater.inflate(R.layout.item_child_menu_type1, childLay, false);
                            // The tag is the key that the expanded branch below compares with
                            // selectedChildKey.
                            childRow.setTag(item.getParentKey() + item.getMenuId());
                            BelritoTextView tv_child_menu = (BelritoTextView) childRow.findViewById(R.id.child_menu_item_tv);
                            ImageView childMenuIconIv = (ImageView) childRow.findViewById(R.id.childMenuIconIv);
                            tv_child_menu.setText(item.getTitle());
                            tv_child_menu.applyFont(context, AppUtils.getFont(context, FontType.DEFAULT.toString()));
                            childLay.addView(childRow);
                            // shownChildren and childLay gain an entry in the same step, so index
                            // i names the same child in both. Skipped message entries are absent
                            // from both. With children [A, MSG, B] and the flag off, rows 0 and 1
                            // hold A and B.
                            shownChildren.add(item);
                            childRow.setGravity(AppUtils.toGravity(item.getAlignment()));
                            childRow.setOnClickListener(new ItemClickListener(MenuAdapter.this, item));
                        }
                        // The child rows were built whether or not the group is expanded; this
                        // branch only decides their visibility and colouring.
                        if (expandedGroups.contains(((MenuItem) items.get(position)).getMenuId())) {
                            arrow.setVisibility(View.VISIBLE);
                            arrow.setImageDrawable(context.getResources().getDrawable(R.drawable.up_arrow));
                            childLay.setVisibility(View.VISIBLE);
                            for (int i = 0; i < childLay.getChildCount(); i++) {
                                LinearLayout view = (LinearLayout) childLay.getChildAt(i);
                                BelritoTextView tv_child_menu = (BelritoTextView) view.findViewById(R.id.child_menu_item_tv);
                                ImageView childMenuIconIv = (ImageView) view.findViewById(R.id.childMenuIconIv);

                                // The matching child is drawn with the selected colour and icon;
                                // all its siblings get the plain style.
                                if (selectedChildKey.equals(view.getTag())) {
                                    bindSelectedItem(shownChildren.get(i), tv_child_menu, childMenuIconIv);
                                } else {
                                    bindItem(shownChildren.get(i), tv_child_menu, childMenuIconIv);
                                }
                            }


                        } else {
                            // In a collapsed group the children keep their inflated defaults,
                            // since bindItem is not run on them.
                            arrow.setVisibility(View.VISIBLE);
                            arrow.setImageDrawable(context.getResources().getDrawable(R.drawable.down_arrow));
                            childLay.setVisibility(View.GONE);
                        }
                    } else {
                        childLay.setVisibility(View.GONE);
                        arrow.setVisibility(View.GONE);
                    }
                }
            } else if (items.get(position) instanceof MenuTitle) {
                childLay.setVisibility(View.GONE);
                arrow.setVisibility(View.GONE);
                // A title row borrows its alignment and text colour from the first list entry,
                // which must be a MenuItem, or this cast throws ClassCastException.
                layout.setGravity(AppUtils.toGravity(((MenuItem) items.get(0)).getAlignment()));
                menuIconIv.setVisibility(View.GONE);
                convertView.setContentDescription(((MenuTitle) items.get(position)).contentDescription);
                tv_menu_item.setTextColor(Color.parseColor(((MenuItem) items.get(0)).getTextColor()));
                tv_menu_item.setText(((MenuTitle) items.get(position)).title);
            }
        return convertView;
    }
    /**
     * Colours the text with the selected colour and loads the icon URL chosen with flag true. The
     * icon is tinted the same colour only when isIconTinted is set. When there is no URL, the icon
     * view is hidden.
     */
    public final void bindSelectedItem(MenuItem menuItem,BelritoTextView tv_menu_item,ImageView menuIconIv){
        tv_menu_item.setTextColor(Color.parseColor(menuItem.getSelectedColor()));
        if(AppUtils.getMenuIconUrl(menuItem,true)!=null) {
            menuIconIv.setVisibility(View.VISIBLE);
            ImageRequestFactory.with(context).load(AppUtils.getMenuIconUrl(menuItem,true)).into(menuIconIv);
            if (menuItem.isIconTinted()) {
                menuIconIv.setColorFilter(Color.parseColor(menuItem.getSelectedColor()), PorterDuff.Mode.SRC_IN);
            } else {
                menuIconIv.setColorFilter(null);
            }
        }else menuIconIv.setVisibility(View.GONE);
    }
    /**
     * Mirrors bindSelectedItem but uses the plain text colour and the icon URL chosen with flag
     * false. Both methods set the icon's visibility every time they run.
     */
    public final void bindItem(MenuItem menuItem,BelritoTextView tv_menu_item,ImageView menuIconIv){
        tv_menu_item.setTextColor(Color.parseColor(menuItem.getTextColor()));
        if(AppUtils.getMenuIconUrl(menuItem,false)!=null){
            menuIconIv.setVisibility(View.VISIBLE);
            ImageRequestFactory.with(context).load(AppUtils.getMenuIconUrl(menuItem,false)).into(menuIconIv);
            if (menuItem.isIconTinted()) {
                menuIconIv.setColorFilter(Color.parseColor(menuItem.getTextColor()), PorterDuff.Mode.SRC_IN);
            } else {
                menuIconIv.setColorFilter(null);
            }
        } else menuIconIv.setVisibility(View.GONE);

    }
}
