package com.solsaro.dao.beans;

/**
 * Stores the push client id on the person: name "gtClientId", value the id.
 */
public class GTPushRequest extends UserUpdateInfoRequest {
}
