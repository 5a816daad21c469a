package com.mibefen.bkbdev.listpad.model;

public final class TodoList {

    public long id;
    private int state;
    public int icon;
    public String title;
    public int totalCount;
    private int completedCount;


    /**
     * The name argument is stored in title, and iconRes in icon.
     */
    public TodoList(long id, String name, int iconRes, int total, int completed) {

        this.id = id;
        // Every new list starts at state 0; the constructor cannot set any other value.
        this.state = 0;
        this.icon = iconRes;
        this.title = name;
        this.totalCount = total;
        this.completedCount = completed;
    }
}
