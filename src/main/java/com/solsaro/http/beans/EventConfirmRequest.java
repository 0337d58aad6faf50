/*
 * Request body for confirming an event, carrying a list of children.
 */
package com.solsaro.http.beans;

import java.util.List;

public class EventConfirmRequest {

    public List<String> children;// 与参加事件相关联的孩子_id
}
