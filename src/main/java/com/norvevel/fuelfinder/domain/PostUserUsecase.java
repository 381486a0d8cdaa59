/*
 * User posting use case contract: send a user, receive the user response, then forward it onward.
 */
package com.norvevel.fuelfinder.domain;

import com.norvevel.fuelfinder.model.entities.User;
import com.norvevel.fuelfinder.model.entities.response.UserResponse;

public interface PostUserUsecase extends Usecase {

    void postUser(User user);

    void onResultsReceived(UserResponse response);

    void sendToPresenter();
}
