package com.norvevel.fuelfinder.model.entities.response;

import java.util.List;

/**
 * Search suggestions: station names and towns matching what the user typed.
 */
public class SuggestionsResponse {

    private String status;
    private List<String> data;

    /**
     * Null on the error reply, which never sets it; ServerSuggestions.show then shows an empty
     * list.
     */
    public List<String> getData() {
        return data;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
