package com.norvevel.fuelfinder.model.entities.response;

/**
 * The server's answer to a saved user.
 */
public class UserResponse {

    private String status;

    public String getStatus() {
        return status;
    }

    /**
     * Used by RestDataSource to build the error reply it posts when saving fails.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
