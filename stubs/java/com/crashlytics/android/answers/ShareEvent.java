// Stand-in for Answers' ShareEvent (Answers is not available here): records the share attributes the app puts.
package com.crashlytics.android.answers;

/** A "Share" event. */
public class ShareEvent extends AnswersEvent<ShareEvent> {
    public ShareEvent() {
        super("Share");
    }

    public ShareEvent putMethod(String method) {
        return put("Method", method);
    }

    public ShareEvent putContentName(String contentName) {
        return put("Content Name", contentName);
    }

    public ShareEvent putContentType(String contentType) {
        return put("Content Type", contentType);
    }

    public ShareEvent putContentId(String contentId) {
        return put("Content Id", contentId);
    }
}
