/*
 * Keeps a local greenDAO table of class requests in step with the server and answers "which
 * requests of this class are active on a given day" from it. Reads parse the day as local
 * midnight, query by class id, and can also filter by type and leave out cancelled rows. Each row
 * is then kept only if its from/to range overlaps that day. For writes,
 * saveResponseRequestTTListAndClearInTx first deletes the day's matching rows through
 * removeRequestByGroupAndDate, which reuses getList. saveResponseRequestTTListInTx then converts
 * the response beans and merges each into the table through supplementBean inside one transaction.
 */
package com.solsaro.dao.daoHelpers;

import android.text.TextUtils;

import com.solsaro.dao.beans.ResponseRequestTT;
import com.solsaro.dao.operate.BaseOperations;
import com.solsaro.dao.parent.DaoSession;
import com.solsaro.dao.parent.RequestTT;
import com.solsaro.dao.parent.RequestTTDao;
import com.solsaro.ui.adapter.AdapterRequestTT;
import com.solsaro.util.DateConvertTool;
import com.solsaro.util.GreenDaoHelper;

import de.greenrobot.dao.query.QueryBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class KlassRequestDaoHelper extends BaseOperations<RequestTT> {

    @Inject
    public KlassRequestDaoHelper(DaoSession $DaoSession) {
        super($DaoSession, $DaoSession.getRequestTTDao());
    }


    public List<RequestTT> getRequestTTList() {
        // Rows come back newest-key first, ordered by the request id column in descending order as
        // stored.
        return mDao.queryBuilder().orderDesc(RequestTTDao.Properties.Request_id).list();
    }

    public void updateRequestTT(RequestTT requestTT) {
        // update writes over the row with the same key, so the bean must already exist in the
        // table.
        mDao.update(requestTT);
    }

    public void deleteRequestTT(String request_id) {
        // The key of the table is the request id string.
        mDao.deleteByKey(request_id);
    }

    public void deleteAllRequestTT() {
        mDao.deleteAll();
    }

    /**
     * 获得请求的列表  没有被取消的
     */
    public List<RequestTT> getListNotCancel(String group_id, String dateNow, String... types) {
        // Same query as the full getList, but rows whose status equals the adapter's cancelled
        // status are dropped.
        return getList(group_id, dateNow, false, types);
    }

    /**
     * 获得请求的列表 包括被取消的
     */
    public List<RequestTT> getList(String group_id, String dateNow, String... types) {
        return getList(group_id, dateNow, true, types);
    }

    /**
     * 获得请求的列表
     */
    public List<RequestTT> getList(String group_id, String dateNow, boolean isShowCancel, String... types) {
        // date stays null when dateNow is empty or unparseable, and then the method returns null
        // instead of a list.
        Date date = null;
        Date date_from = null;
        Date date_to = null;
        try {
            if (!TextUtils.isEmpty(dateNow)) {
                // Parsed in the default time zone, so date is local midnight at the start of that
                // day.
                date = new SimpleDateFormat("yyyy-MM-dd").parse(dateNow);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Stays null unless both a class id and a valid day are given; callers must check for
        // null.
        List<RequestTT> returnList = null;
        if (!TextUtils.isEmpty(group_id) && date != null) {
            // The varargs are copied into a list because the in() condition takes a collection.
            List<String> typeListStrings = new ArrayList<>();
            for (String typeString : types
                    ) {
                typeListStrings.add(typeString);
            }
            QueryBuilder<RequestTT> qb = mDao.queryBuilder();
            qb.where(RequestTTDao.Properties.Klasse_id.eq(group_id), RequestTTDao.Properties.Type.in(typeListStrings));
            // 是否显示取消 没有被取消的
            if (!isShowCancel) {
                qb.where(RequestTTDao.Properties.Status.notEq(AdapterRequestTT.REQUEST_STATUS_CANCELLED));
            }
            List<RequestTT> kulist = qb.list();

            // An empty query result is returned as-is, so callers get an empty list rather than
            // null in this case.
            if (kulist != null && !kulist.isEmpty()) {
                returnList = new ArrayList<>();
                for (RequestTT requestTT : kulist) {
                    // Rows with a missing from or to are never returned.
                    if (!TextUtils.isEmpty(requestTT.getFrom_()) && !TextUtils.isEmpty(requestTT.getTo_())) {
                        date_from = DateConvertTool.convertServerTimeGMTToDate(requestTT.getFrom_());
                        date_to = DateConvertTool.convertServerTimeGMTToDate(requestTT.getTo_());
                        // Overlap test with a half-open day: kept if from is before next midnight
                        // and to is at or after this midnight. For example, a request from 23:00
                        // the night before until 01:00 on the asked day is kept, while one that
                        // ends at 23:59 the night before is not.
                        if (date_from != null && date_to != null
                                && date_from.getTime() < nextDayStart(date) && date.getTime() <= date_to.getTime()) {
                            returnList.add(requestTT);
                        }
                    }
                }
            } else {
                returnList = kulist;
            }
        }
        return returnList;
    }

    /**
     * 获得请求的列表
     */
    public List<RequestTT> getList(String group_id, String dateNow) {
        // Same filtering as the typed getList, but every type and status of the class is
        // considered, cancelled rows included.
        Date date = null;
        Date date_from = null;
        Date date_to = null;
        try {
            if (!TextUtils.isEmpty(dateNow)) {
                date = new SimpleDateFormat("yyyy-MM-dd").parse(dateNow);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        List<RequestTT> returnList = null;
        if (!TextUtils.isEmpty(group_id) && date != null) {
            QueryBuilder<RequestTT> qb = mDao.queryBuilder();
            qb.where(RequestTTDao.Properties.Klasse_id.eq(group_id));
            List<RequestTT> kulist = qb.list();

            if (kulist != null && !kulist.isEmpty()) {
                returnList = new ArrayList<>();
                for (RequestTT requestTT : kulist) {
                    if (!TextUtils.isEmpty(requestTT.getFrom_()) && !TextUtils.isEmpty(requestTT.getTo_())) {
                        date_from = DateConvertTool.convertServerTimeGMTToDate(requestTT.getFrom_());
                        date_to = DateConvertTool.convertServerTimeGMTToDate(requestTT.getTo_());
                        if (date_from != null && date_to != null
                                && date_from.getTime() < nextDayStart(date) && date.getTime() <= date_to.getTime()) {
                            returnList.add(requestTT);
                        }
                    }
                }
            } else {
                returnList = kulist;
            }
        }
        return returnList;
    }

    /**
     * Deletes the cached rows of the fetched types for this class and day first, so requests the
     * server no longer returns for that day do not linger, then saves the new ones without clearing
     * the table.
     */
    public List<RequestTT> saveResponseRequestTTListAndClearInTx(String group_id, String dateNow, List<ResponseRequestTT> responseRequestTTList, String... types) {
        // 先删除一次
        removeRequestByGroupAndDate(group_id, dateNow, types);
        // Passes false so the rest of the table, such as other classes and days, survives the
        // write.
        return saveResponseRequestTTListInTx(responseRequestTTList, false);
    }

    public void removeRequestByGroupAndDate(String group_id, String dateNow, String... types) {
        // Uses the variant that includes cancelled rows, so those are deleted as well. getList
        // returns null when the class id or day is invalid, hence the null check.
        List<RequestTT> list = getList(group_id, dateNow, types);
        if (list != null) mDao.deleteInTx(list);
    }

    /**
     * isReplaceDatabase 为 true 时先清空整张表再写入
     *
     * @param responseRequestTTList
     * @param isReplaceDatabase
     * @return
     */
    public List<RequestTT> saveResponseRequestTTListInTx(List<ResponseRequestTT> responseRequestTTList, boolean isReplaceDatabase) {
        // The returned list holds the converted beans as received, not the merged rows read back
        // from the table.
        final List<RequestTT> requestTTList;
        // Null or empty input writes nothing and returns a fresh empty list.
        if (responseRequestTTList != null && responseRequestTTList.size() != 0) {
            requestTTList = new ArrayList<>();
            for (ResponseRequestTT requestTT : responseRequestTTList) {
                // Null entries are skipped. Each other entry is read through initiator, klass and
                // child directly, so all three must be present.
                if (requestTT != null) {
                    requestTTList.add(new RequestTT(requestTT._id,
                            requestTT.type,
                            requestTT.from,
                            requestTT.to,
                            requestTT.accepted,
                            requestTT.status,
                            requestTT.initiator._id,
                            requestTT.initiator.name,

                            requestTT.klass._id,
                            requestTT.klass.name,

                            requestTT.child._id,
                            requestTT.child.name,
                            requestTT.child.avatar,

                            requestTT.body,
                            requestTT.cancelledBy,
                            requestTT.cancelledAt,
                            requestTT.createdAt,
                            requestTT.updatedAt,
                            requestTT.orderBy != null ? DateConvertTool.convertStringDateGMT(requestTT.orderBy) : null));
                }
            }

            // Can only be empty here when every input entry was null, in which case no transaction
            // is opened.
            if (requestTTList != null && requestTTList.size() != 0) {
                GreenDaoHelper.runInTx(mDaoSession, new Runnable() {
                    @Override
                    public void run() {
                        // The wipe runs inside the same transaction as the inserts, so both commit
                        // or fail together.
                        if (isReplaceDatabase) {
                            mDao.deleteAll();
                        }
                        for (RequestTT requestTT : requestTTList) {
                            // Each bean is merged one by one, so fields left null in the response
                            // keep their stored values.
                            KlassRequestDaoHelper.this.supplementBean(requestTT);
                        }
                    }
                });
            }
        } else {
            requestTTList = new ArrayList<>();
        }
        return requestTTList;
    }

    @Override
    public RequestTT checkNULL(RequestTT Bean) {
        // No defaults are applied to request beans; the bean is returned unchanged.
        return Bean;
    }

    /**
     * Adds one calendar day in the default time zone, so for a local midnight it returns the next
     * local midnight. Across a daylight-saving change that span can be 23 or 25 hours.
     */
    private static long nextDayStart(Date day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }


    @Override
    public long supplementBean(RequestTT newBean) {
        // Stays 0 when the bean is null or has no request id, and nothing is written then.
        long insertOrReturnID = 0;

        if (newBean != null && !TextUtils.isEmpty(newBean.getRequest_id())) {
            // loadBean is given the request id; when it yields a row with a non-empty id, the new
            // bean is merged into that row.
            RequestTT outbean = loadBean(newBean.getRequest_id());
            if (outbean != null && !TextUtils.isEmpty(outbean.getRequest_id())) {
                // Only non-null fields overwrite the stored row. createdAt is not among them, so
                // an existing row keeps its stored creation time.
                if (newBean.getType() != null) {
                    outbean.setType(newBean.getType());
                }
                if (newBean.getFrom_() != null) {
                    outbean.setFrom_(newBean.getFrom_());
                }
                if (newBean.getTo_() != null) {
                    outbean.setTo_(newBean.getTo_());
                }
                if (newBean.getAccepted() != null) {
                    outbean.setAccepted(newBean.getAccepted());
                }
                if (newBean.getStatus() != null) {
                    outbean.setStatus(newBean.getStatus());
                }
                if (newBean.getInitiator_id() != null) {
                    outbean.setInitiator_id(newBean.getInitiator_id());
                }
                if (newBean.getInitiator_name() != null) {
                    outbean.setInitiator_name(newBean.getInitiator_name());
                }
                if (newBean.getKlasse_id() != null) {
                    outbean.setKlasse_id(newBean.getKlasse_id());
                }
                if (newBean.getKlasse_name() != null) {
                    outbean.setKlasse_name(newBean.getKlasse_name());
                }
                if (newBean.getChild_id() != null) {
                    outbean.setChild_id(newBean.getChild_id());
                }
                if (newBean.getChild_name() != null) {
                    outbean.setChild_name(newBean.getChild_name());
                }
                if (newBean.getChild_avatar() != null) {
                    outbean.setChild_avatar(newBean.getChild_avatar());
                }
                if (newBean.getBody() != null) {
                    outbean.setBody(newBean.getBody());
                }
                if (newBean.getCancelledBy() != null) {
                    outbean.setCancelledBy(newBean.getCancelledBy());
                }
                if (newBean.getCancelledAt() != null) {
                    outbean.setCancelledAt(newBean.getCancelledAt());
                }
                if (newBean.getUpdatedAt() != null) {
                    outbean.setUpdatedAt(newBean.getUpdatedAt());
                }
                if (newBean.getOrderBy() != null) {
                    outbean.setOrderBy(newBean.getOrderBy());
                }
                // Returns the row id reported by insertOrReplace for the merged row.
                insertOrReturnID = mDao.insertOrReplace(outbean);
            } else {
                // With no stored row, the new bean is written whole.
                insertOrReturnID = mDao.insertOrReplace(newBean);
            }
        }
        return insertOrReturnID;
    }
}
