/*
 * Serializable holder for a push payload: three public strings, userId, type and imId.
 */
package com.easemob.applib.model;

import java.io.Serializable;

public class PushBodyBean implements Serializable {

    private static final long serialVersionUID = -2658953585072639362L;

    public String userId;
    public String type;
    public String imId;
}
