package com.welvimex.phoneboosters.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvimex.phoneboosters.Model.AppListMain;
import com.welvimex.phoneboosters.R;
import com.welvimex.phoneboosters.Util.ConstantManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Class for my categories expandablelist adapter
 */
public class MyCategoriesExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * These lists are static, and the constructor writes them through this. Every adapter instance
     * therefore shares the lists passed last.
     */
    public static ArrayList<HashMap<String, String>> parentItems;
    public static ArrayList<ArrayList<HashMap<String, String>>> childItems;
    private LayoutInflater inflater;
    Context activity;
    public HashMap<String, String> child;
    private ArrayList<AppListMain> appListMainArrayList;
    private boolean isFromMyCategoriesFragment;
    public GroupClickListener mGroupListener;
    public ChildClickListener mChildListener;
    public int count = 0;

    // constructor
    public MyCategoriesExpandableListAdapter(Context activity,
                                             ArrayList<HashMap<String, String>> parentItems,
                                             ArrayList<ArrayList<HashMap<String, String>>> childItems,
                                             boolean isFromMyCategoriesFragment,
                                             ArrayList<AppListMain> appListMainArrayList,
                                             GroupClickListener pGroupListener ,ChildClickListener pChildListener) {
        this.parentItems = parentItems;
        this.childItems = childItems;
        this.activity = activity;
        this.appListMainArrayList = appListMainArrayList;
        this.isFromMyCategoriesFragment = isFromMyCategoriesFragment;
        // to get layout inflater from the given activity
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mGroupListener = pGroupListener;
        mChildListener = pChildListener;
    }

    // no group object is provided
    @Override
    public Object getGroup(int groupPosition) {
        // Groups and children are read straight from parentItems and childItems, not through these
        // getters.
        return null;
    }

    // no child object is provided
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    // this returns group item id
    @Override
    public long getGroupId(int groupPosition) {
        // Every id is 0, and hasStableIds reports false.
        return 0;
    }

    // this returns group child id
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    // to check if child is selectable
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable rows. Clicks are handled only by the checkbox listeners.
        return false;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }


    // this returns get number of groups
    @Override
    public int getGroupCount() {
        if (parentItems != null && parentItems.size() > 0) {
            return parentItems.size();
        } else {
            return 0;
        }
    }

    // this returns number of children count of groups
    @Override
    public int getChildrenCount(int groupPosition) {
        // This only checks childItems for null. The group index must exist in childItems.
        if (childItems != null && childItems.get(groupPosition).size() > 0) {
            return childItems.get(groupPosition).size();
        } else {
            return 0;
        }
    }

    // default handling when a group is expanded
    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    // default handling when a group is collapsed
    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }


    // this returns the group view of the expandable list
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {
        View rowView = convertView;
        final ViewHolderParent viewHolderParent;
        // The layout is chosen by isFromMyCategoriesFragment only when a row is first inflated. A
        // recycled row keeps the layout it was created with.
        if (convertView == null) {
            // to check if it is from "my categories"
            if (isFromMyCategoriesFragment) {
                rowView = inflater.inflate(R.layout.group_list_layout_my_categories, null);
            } else {
                rowView = inflater.inflate(R.layout.goup_list_layout_choose_categories, null);
            }
            viewHolderParent = new ViewHolderParent();
            viewHolderParent.header_file_size = rowView.findViewById(R.id.header_file_size);
            viewHolderParent.tvMainCategoryName = rowView.findViewById(R.id.tvMainCategoryName);
            viewHolderParent.cbMainCategory = rowView.findViewById(R.id.cbMainCategory);
            viewHolderParent.ivCategory = rowView.findViewById(R.id.ivCategory);
            rowView.setTag(viewHolderParent);
        } else {
            viewHolderParent = (ViewHolderParent) convertView.getTag();
        }
        // to set the state of the parent checkbox
        if (parentItems.get(groupPosition).get("is_checked").equalsIgnoreCase("YES")) {
            viewHolderParent.cbMainCategory.setChecked(true);
            notifyDataSetChanged();
        } else {
            viewHolderParent.cbMainCategory.setChecked(false);
            notifyDataSetChanged();
        }
        // to set the on click listener to the parent checkbox to set state of all child checkboxes
        viewHolderParent.cbMainCategory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (viewHolderParent.cbMainCategory.isChecked()){
                    // call the listener and pass the checked and unchecked state
                    mGroupListener.onParentClick( 1,   parentItems.get(groupPosition).get("header_file_size") );
                    parentItems.get(groupPosition).put("is_checked", "YES");
                    // Checking or unchecking the parent writes the same state into every child of
                    // this group.
                    for (int i = 0; i < childItems.get(groupPosition).size(); i++) {
                        // check the all the child checkboxes
                        childItems.get(groupPosition).get(i).put("is_checked", "YES");
                    }
                    notifyDataSetChanged();
                } else {
                    // call the listener and pass the checked and unchecked state
                    mGroupListener.onParentClick( 0,   parentItems.get(groupPosition).get("header_file_size") );
                    parentItems.get(groupPosition).put("is_checked", "NO");
                    // uncheck all the child checkboxes
                    for (int j = 0; j < childItems.get(groupPosition).size(); j++) {
                        childItems.get(groupPosition).get(j).put("is_checked", "NO");
                    }
                    notifyDataSetChanged();
                }
            }
        });
        // adding all the expandablelist group checkbox array list to array list
        ConstantManager.childItems = childItems;
        ConstantManager.parentItems = parentItems;
        viewHolderParent.tvMainCategoryName.setText(parentItems.get(groupPosition).get("category_name"));

        String fileSize = parentItems.get(groupPosition).get("header_file_size");
        // An empty header_file_size overrides the is_checked state set above. The checkbox is
        // unchecked, made unclickable and shown as "0MB".
        if(fileSize.equalsIgnoreCase("")){
            viewHolderParent.cbMainCategory.setChecked(false);
            viewHolderParent.cbMainCategory.setClickable(false);
            viewHolderParent.cbMainCategory.setFocusable(false);
            viewHolderParent.header_file_size.setText("0MB");
        } else {
            viewHolderParent.header_file_size.setText(parentItems.get(groupPosition).get("header_file_size"));
        }

        return rowView;
    }

    // this returns the child view of the expandable list group position
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
        View rowView = convertView;
        final ViewHolderChild viewHolderChild;
        child = childItems.get(groupPosition).get(childPosition);
        if (convertView == null) {
            // Every child uses one layout, whatever isFromMyCategoriesFragment is.
            rowView = inflater.inflate(R.layout.child_list_layout_choose_category, null);
            viewHolderChild = new ViewHolderChild();
            viewHolderChild.child_file_size = rowView.findViewById(R.id.child_file_size);
            viewHolderChild.tvSubCategoryName = rowView.findViewById(R.id.tvSubCategoryName);
            viewHolderChild.image_sub_items = rowView.findViewById(R.id.image_sub_items);
            viewHolderChild.cbSubCategory = rowView.findViewById(R.id.cbSubCategory);
            viewHolderChild.viewDivider = rowView.findViewById(R.id.viewDivider);
            rowView.setTag(viewHolderChild);
        } else {
            viewHolderChild = (ViewHolderChild) convertView.getTag();
        }

        // to set the checked and unchecked state of checkbox
        if (childItems.get(groupPosition).get(childPosition).get("is_checked").equalsIgnoreCase("YES")) {
            viewHolderChild.cbSubCategory.setChecked(true);
            viewHolderChild.child_file_size.setText(child.get("file_size"));
            notifyDataSetChanged();
        } else {
            viewHolderChild.cbSubCategory.setChecked(false);
            viewHolderChild.child_file_size.setText(child.get("file_size"));
            notifyDataSetChanged();
        }


        viewHolderChild.tvSubCategoryName.setText(child.get("sub_category_name"));

        // Group 0 rows get the icon of the app whose name equals sub_category_name. Other groups
        // always get a folder icon.
        if (groupPosition == 0) {
            if (appListMainArrayList != null) {
                // A recycled row drops its old icon when no app's name matches.
                viewHolderChild.image_sub_items.setImageDrawable(null);
                for (int i = 0; i < appListMainArrayList.size(); i++) {
                    if (appListMainArrayList.get(i).getAppName().equals(child.get("sub_category_name"))) {
                        viewHolderChild.image_sub_items.setImageDrawable(appListMainArrayList.get(i).getAppIcon());
                    }
                }

            }
        } else {
            viewHolderChild.image_sub_items.setImageResource(R.drawable.ic_folder_black_24dp);
        }
        // to register the on click listener to set the state of child cehckboxes of either checked or unchecked
        viewHolderChild.cbSubCategory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (viewHolderChild.cbSubCategory.isChecked()) {
                    mChildListener.onChildClick(groupPosition, childPosition, 1, childItems.get(groupPosition).get(childPosition).get("file_size"));
                    // count is reset before the recount below, so it reflects only this group's
                    // children.
                    count = 0;
                    // update the state of check inside the array list
                    childItems.get(groupPosition).get(childPosition).put("is_checked", "YES");
                    notifyDataSetChanged();
                } else {
                    mChildListener.onChildClick(groupPosition, childPosition, 0, childItems.get(groupPosition).get(childPosition).get("file_size"));
                    count = 0;
                    //uncheck the state of check inside the array list
                    childItems.get(groupPosition).get(childPosition).put("is_checked", "NO");
                    notifyDataSetChanged();
                }
                for (int i = 0; i < childItems.get(groupPosition).size(); i++) {
                    if (childItems.get(groupPosition).get(i).get("is_checked").equalsIgnoreCase("YES")) {
                        count++;
                    }
                }
                // check the parent only when every child is checked
                if (count == childItems.get(groupPosition).size()) {
                    parentItems.get(groupPosition).put("is_checked", "YES");
                    notifyDataSetChanged();
                } else {
                    parentItems.get(groupPosition).put("is_checked", "NO");
                    notifyDataSetChanged();
                }
                // put the expandablie child array list inside the array list to manage the list in any other fragment
                ConstantManager.childItems = childItems;
                ConstantManager.parentItems = parentItems;

            }
        });

        return rowView;
    }


    // declaring the view holder
    private class ViewHolderChild {
        TextView tvSubCategoryName, child_file_size;
        ImageView image_sub_items;
        CheckBox cbSubCategory;
        View viewDivider;
    }

    // declaring the view holder
    private class ViewHolderParent {
        TextView tvMainCategoryName, header_file_size;
        ImageView ivCategory;
        CheckBox cbMainCategory;
    }


    // click listener for parent list
    public interface GroupClickListener {
        /**
         * check is 1 for checked and 0 for unchecked. fileSize is the raw map string.
         */
        public void onParentClick( int check, String fileSize);
    }

    // click listener for child
    public interface ChildClickListener {
        /**
         * check is 1 for checked and 0 for unchecked. fileSize comes from the child's "file_size"
         * entry.
         */
        public void onChildClick(int groupPosition,int childPosition, int check, String fileSize );

    }

}
