/*
 * Holds one junk row. Every field, including size and check state, is a String, so callers parse
 * and format the values themselves. No constructor sets anything, so each field stays null until
 * its setter runs.
 */
package com.welvimex.phoneboosters.Model;

/**
 * One row of a junk group: a cache folder or a file, with its size and check state.
 */
public class ChildDataItems {
    private String subId;
    private String appIcon;
    private String subCategoryName;
    private String categoryId;
    /**
     * The check state is kept as text, not as a boolean; this class does not interpret it.
     */
    private String isChecked;
    /**
     * The size is already formatted text and is not parsed here.
     */
    private String mFileSize;
    /**
     * The file path or name is kept as text; the class does not open or check it.
     */
    private String mFile;

    public String getSubId() {
        return subId;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }

    public String getmFileSize() {
        return mFileSize;
    }

    public void setmFileSize(String mFileSize) {
        this.mFileSize = mFileSize;
    }

    public String getmFile() {
        return mFile;
    }

    public void setmFile(String mFile) {
        this.mFile = mFile;
    }
}
