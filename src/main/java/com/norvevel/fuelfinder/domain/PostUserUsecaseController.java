/*
 * Saves a user through the REST data source and relays the UserResponse from the REST bus to the
 * UI bus. The instance registers in the constructor and unregisters after the first response.
 */
package com.norvevel.fuelfinder.domain;

import com.norvevel.fuelfinder.common.utils.BusProvider;
import com.norvevel.fuelfinder.model.DataSource;
import com.norvevel.fuelfinder.model.entities.User;
import com.norvevel.fuelfinder.model.entities.response.UserResponse;
import com.norvevel.fuelfinder.model.rest.RestDataSource;
import com.squareup.otto.Subscribe;

public class PostUserUsecaseController implements PostUserUsecase {

    private User user;
    private UserResponse response;

    private final DataSource dataSource;

    /**
     * execute sends the user given here. postUser can also send a different user, and this
     * instance still forwards that response.
     */
    public PostUserUsecaseController (User user) {
        this.dataSource = RestDataSource.getInstance();
        this.user = user;
        BusProvider.getRestBusInstance().register(this);
    }

    @Override
    public void postUser(User user) {
        dataSource.saveUser(user);
    }

    @Override
    @Subscribe
    public void onResultsReceived(UserResponse response) {
        this.response = response;
        sendToPresenter();
    }

    @Override
    public void sendToPresenter() {
        BusProvider.getUIBusInstance().post(response);
        // Unregistering after the post stops later user responses from reaching this instance.
        BusProvider.getRestBusInstance().unregister(this);
    }

    @Override
    public void execute() {
        this.postUser(this.user);
    }
}
