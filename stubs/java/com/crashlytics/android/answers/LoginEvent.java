// Stand-in for Answers' LoginEvent (Answers is not available here): records the login method and outcome.
package com.crashlytics.android.answers;

/** A "Login" event. */
public class LoginEvent extends AnswersEvent<LoginEvent> {
    public LoginEvent() {
        super("Login");
    }

    public LoginEvent putMethod(String method) {
        return put("Method", method);
    }

    public LoginEvent putSuccess(boolean success) {
        return put("Success", String.valueOf(success));
    }
}
