/*
 * Carries one server reply as a status word, a message and a Result page, with a no-argument
 * constructor, a field-by-field copy constructor and plain getters and setters.
 */
package com.norvevel.fuelfinder.model.entities.response;

import com.norvevel.fuelfinder.model.entities.Result;

/**
 * The server's envelope for price records: a status word, a message and one page of results.
 */
public class ApiResponse {

    private String status;
    private String message;
    private Result data;

    public ApiResponse() {
    }

    /**
     * Copies the three references, so the copy and the original share the same Result object.
     */
    public ApiResponse(ApiResponse copy) {
        this.status = copy.status;
        this.message = copy.message;
        this.data = copy.data;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Result getData() {
        return data;
    }

    public void setData(Result data) {
        this.data = data;
    }
}
