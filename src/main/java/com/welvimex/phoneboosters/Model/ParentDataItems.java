/*
 * Holds one junk group: its id, name, size and check state as Strings, and the ChildDataItems rows
 * shown under it.
 */
package com.welvimex.phoneboosters.Model;

import java.util.ArrayList;

/**
 * One junk group (Cache, Temp Files, ...) with its total size, rows and check state.
 */
public class ParentDataItems {
    private String categoryId;
    private String categoryName;
    /**
     * The group's total size as display text; nothing here adds it up from the rows.
     */
    private String size;
    private String isChecked;
    /**
     * Kept by reference: setSubCategory stores the caller's list, and getSubCategory returns that
     * same list, so an edit made through either side shows in both.
     */
    private ArrayList<ChildDataItems> subCategory;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }

    public ArrayList<ChildDataItems> getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(ArrayList<ChildDataItems> subCategory) {
        this.subCategory = subCategory;
    }
}
