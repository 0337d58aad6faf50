package com.solsaro.dao.beans;

/**
 * Changes one field of a parent's link to a kid (e.g. name "describe", the relation).
 */
public class KidUpdateToUserResponse extends UserUpdateInfoRequest {
}
