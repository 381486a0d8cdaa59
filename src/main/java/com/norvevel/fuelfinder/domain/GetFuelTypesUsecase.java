/*
 * Fuel type use case contract: request the list, receive the response, then forward it onward.
 */
package com.norvevel.fuelfinder.domain;

import com.norvevel.fuelfinder.model.entities.response.FuelTypeResponse;

public interface GetFuelTypesUsecase extends Usecase {

    void getFuelTypes();

    void onFuelTypesReceived(FuelTypeResponse response);

    void sendToPresenter();
}
