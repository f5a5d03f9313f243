// Stand-in for Answers (com.crashlytics.android.answers): analytics kit; it keeps the events it is given (Answers.EVENTS) for tests to read.
package com.crashlytics.android.answers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.fabric.sdk.android.Kit;

public class Answers extends Kit {
    private static final Answers INSTANCE = new Answers();

    /** Stand-in only: events logged, oldest first. */
    public static final List<Object> EVENTS = Collections.synchronizedList(new ArrayList<Object>());

    public static Answers getInstance() {
        return INSTANCE;
    }

    @Override
    public String getIdentifier() {
        return "com.crashlytics.sdk.android:answers";
    }

    public void logContentView(ContentViewEvent event) {
        EVENTS.add(event);
    }
}
