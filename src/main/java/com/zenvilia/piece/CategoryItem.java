/*
 * A category as listed: an id that can only be set, and the name that CategoryAdapter displays.
 */
package com.zenvilia.piece;

public class CategoryItem {

    private int CategoryId;
    private String CategoryName;

    public void setCategoryId(int categoryId) {
        CategoryId = categoryId;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }
}
