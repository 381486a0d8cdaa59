/*
 * Suggestions use case contract: request suggestions, receive the response, then forward it
 * onward.
 */
package com.norvevel.fuelfinder.domain;

import com.norvevel.fuelfinder.model.entities.response.SuggestionsResponse;

public interface GetSuggestionsUsecase extends Usecase {

    void getSuggestions();

    void onSuggestionsReceived(SuggestionsResponse response);

    void sendToPresenter();
}
