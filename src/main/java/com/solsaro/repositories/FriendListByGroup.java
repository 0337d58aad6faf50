/*
 * Declares an empty public class with no fields or methods.
 */
package com.solsaro.repositories;

public class FriendListByGroup {

}
