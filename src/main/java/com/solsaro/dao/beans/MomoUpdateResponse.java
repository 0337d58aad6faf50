/*
 * Reply with no fields beyond the base code, message and error map.
 */
package com.solsaro.dao.beans;

public class MomoUpdateResponse extends BaseResponse {
}
