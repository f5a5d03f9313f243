// Stand-in for Answers (com.crashlytics.android.answers): an event telling that a piece of content was viewed.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public class ContentViewEvent {
    private final Map<String, Object> attributes = new LinkedHashMap<>();

    public ContentViewEvent putContentName(String contentName) {
        attributes.put("contentName", contentName);
        return this;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    @Override
    public String toString() {
        return "contentView" + attributes;
    }
}
