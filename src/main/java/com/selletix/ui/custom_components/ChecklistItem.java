package com.selletix.ui.custom_components;

/**
 * One task of the profile-completion checklist: its title, the help page the info icon opens,
 * and whether the user has done it.
 */
public class ChecklistItem {

    private final String title;
    private final String url;
    private final boolean done;

    public ChecklistItem(String title, String url, boolean done) {
        this.title = title;
        this.url = url;
        this.done = done;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isDone() {
        return done;
    }
}
