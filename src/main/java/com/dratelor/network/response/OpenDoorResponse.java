/*
 * Declares no members, so Gson fills only fields inherited from BaseResponse.
 */
package com.dratelor.network.response;

public class OpenDoorResponse extends BaseResponse {
}
