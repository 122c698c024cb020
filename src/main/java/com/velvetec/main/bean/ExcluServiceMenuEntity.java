/*
 * Describes one menu entry by an int icon resource id, a title and a class name, with a toString
 * that prints all three.
 */
package com.velvetec.main.bean;

/**
 * Because of this annotation, code that uses the class compiles with deprecation warnings; its
 * behaviour is not affected.
 */
@Deprecated
public class ExcluServiceMenuEntity {
    /**
     * Defaults to 0 when never set, while the two String fields default to null.
     */
    private int iconResId;
    private String title;
    private String className;

    public String getClassName() {
        return className;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getTitle() {
        return title;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "ExcluServiceMenuEntity{" +
                "iconResId=" + iconResId +
                ", title='" + title + '\'' +
                ", className='" + className + '\'' +
                '}';
    }
}
