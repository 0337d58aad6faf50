/*
 * Holds one request record as eighteen string fields, request_id among them as the key, plus a
 * java.util.Date used as a sort key. Timestamps such as createdAt and cancelledAt are plain
 * strings; nothing here parses, validates or compares them, and only orderBy carries a real date.
 * There is no session or DAO link, so saving and loading happen outside this class. Of the two
 * full constructors, the shorter one leaves orderBy null.
 */
package com.solsaro.dao.parent;

/**
 * Entity mapped to table "REQUEST_TT".
 */
public class RequestTT {

    private String request_id;
    private String type;
    private String from_;
    private String to_;
    /**
     * Kept as text rather than a boolean, so whatever value is supplied is stored unchanged.
     */
    private String accepted;
    private String status;
    private String initiator_id;
    private String initiator_name;
    private String klasse_id;
    private String klasse_name;
    private String child_id;
    private String child_name;
    private String child_avatar;
    private String body;
    private String cancelledBy;
    private String cancelledAt;
    private String createdAt;
    private String updatedAt;
    /**
     * The only typed date; it stays null unless set through the full constructor or setOrderBy.
     */
    private java.util.Date orderBy;

    public RequestTT() {
    }

    /**
     * Key-only form; every other field, orderBy included, starts null.
     */
    public RequestTT(String request_id) {
        this.request_id = request_id;
    }

    /**
     * Arguments are assigned in declaration order. With eighteen same-typed String parameters
     * before the Date, swapping two of them still compiles, so callers must follow this order
     * exactly.
     */
    public RequestTT(String request_id, String type, String from_, String to_, String accepted, String status, String initiator_id, String initiator_name, String klasse_id, String klasse_name, String child_id, String child_name, String child_avatar, String body, String cancelledBy, String cancelledAt, String createdAt, String updatedAt, java.util.Date orderBy) {
        this.request_id = request_id;
        this.type = type;
        this.from_ = from_;
        this.to_ = to_;
        this.accepted = accepted;
        this.status = status;
        this.initiator_id = initiator_id;
        this.initiator_name = initiator_name;
        this.klasse_id = klasse_id;
        this.klasse_name = klasse_name;
        this.child_id = child_id;
        this.child_name = child_name;
        this.child_avatar = child_avatar;
        this.body = body;
        this.cancelledBy = cancelledBy;
        this.cancelledAt = cancelledAt;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.orderBy = orderBy;
    }

    /** Older form without orderBy. */
    public RequestTT(String request_id, String type, String from_, String to_, String accepted, String status, String initiator_id, String initiator_name, String klasse_id, String klasse_name, String child_id, String child_name, String child_avatar, String body, String cancelledBy, String cancelledAt, String createdAt, String updatedAt) {
        // Delegates with null for orderBy, so an object built this way has no sort date until
        // setOrderBy is called.
        this(request_id, type, from_, to_, accepted, status, initiator_id, initiator_name, klasse_id, klasse_name, child_id, child_name, child_avatar, body, cancelledBy, cancelledAt, createdAt, updatedAt, null);
    }

    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFrom_() {
        return from_;
    }

    public void setFrom_(String from_) {
        this.from_ = from_;
    }

    public String getTo_() {
        return to_;
    }

    public void setTo_(String to_) {
        this.to_ = to_;
    }

    public String getAccepted() {
        return accepted;
    }

    public void setAccepted(String accepted) {
        this.accepted = accepted;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInitiator_id() {
        return initiator_id;
    }

    public void setInitiator_id(String initiator_id) {
        this.initiator_id = initiator_id;
    }

    public String getInitiator_name() {
        return initiator_name;
    }

    public void setInitiator_name(String initiator_name) {
        this.initiator_name = initiator_name;
    }

    public String getKlasse_id() {
        return klasse_id;
    }

    public void setKlasse_id(String klasse_id) {
        this.klasse_id = klasse_id;
    }

    public String getKlasse_name() {
        return klasse_name;
    }

    public void setKlasse_name(String klasse_name) {
        this.klasse_name = klasse_name;
    }

    public String getChild_id() {
        return child_id;
    }

    public void setChild_id(String child_id) {
        this.child_id = child_id;
    }

    public String getChild_name() {
        return child_name;
    }

    public void setChild_name(String child_name) {
        this.child_name = child_name;
    }

    public String getChild_avatar() {
        return child_avatar;
    }

    public void setChild_avatar(String child_avatar) {
        this.child_avatar = child_avatar;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getCancelledBy() {
        return cancelledBy;
    }

    public void setCancelledBy(String cancelledBy) {
        this.cancelledBy = cancelledBy;
    }

    public String getCancelledAt() {
        return cancelledAt;
    }

    public void setCancelledAt(String cancelledAt) {
        this.cancelledAt = cancelledAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Returns the stored reference itself, so a caller that changes the returned Date also changes
     * this object's value.
     */
    public java.util.Date getOrderBy() {
        return orderBy;
    }

    /**
     * Stores the caller's Date reference as given; because Date is mutable, later changes to that
     * object also show up here.
     */
    public void setOrderBy(java.util.Date orderBy) {
        this.orderBy = orderBy;
    }

}
