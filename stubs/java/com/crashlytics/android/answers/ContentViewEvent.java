// Stand-in for Answers' ContentViewEvent (Answers is not available here): records the content attributes the app puts.
package com.crashlytics.android.answers;

/** A "Content View" event. */
public class ContentViewEvent extends AnswersEvent<ContentViewEvent> {
    public ContentViewEvent() {
        super("Content View");
    }

    public ContentViewEvent putContentName(String contentName) {
        return put("Content Name", contentName);
    }

    public ContentViewEvent putContentType(String contentType) {
        return put("Content Type", contentType);
    }

    public ContentViewEvent putContentId(String contentId) {
        return put("Content Id", contentId);
    }
}
