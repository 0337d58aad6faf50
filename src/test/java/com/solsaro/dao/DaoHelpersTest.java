/*
 * Parses server answers with Gson, saves them into the local database through the DAO helpers and
 * reads them back along the relations that the screens use. The first test reaches the helpers
 * through the application's component. The second builds a DaoSession by hand from DatabaseModule
 * on the database file helpers-test.db and wires the circle helper from its comment and point
 * helpers, which share one UserDaoHelper.
 */
package com.solsaro.dao;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solsaro.AppTestSupport;
import com.solsaro.DaggerComponentBase;
import com.solsaro.android.parent2.DatabaseModule;
import com.solsaro.dao.beans.CircleInfoResponse;
import com.solsaro.dao.beans.GroupInfoResponse;
import com.solsaro.dao.daoHelpers.CircleCommentDaoHelper;
import com.solsaro.dao.daoHelpers.CircleDaoHelper;
import com.solsaro.dao.daoHelpers.CirclePointDaoHelper;
import com.solsaro.dao.daoHelpers.UserDaoHelper;
import com.solsaro.dao.parent.Circle;
import com.solsaro.dao.parent.DaoSession;
import com.solsaro.dao.parent.Group;
import com.solsaro.dao.parent.Kid;
import com.solsaro.dao.parent.KidUser;
import com.solsaro.ui.BaseApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The local database's helper jobs that the screens rest on, on Robolectric's SQLite. */
public class DaoHelpersTest extends AppTestSupport {

    /**
     * Gson reads this JSON with single quotes and unquoted names, and the teacher id p-teacher-1
     * is the one that the staff lookup below searches for.
     */
    static final String KLASS = "[{_id:'kl-1',name:'小一班',emname:'klass-small-1',teachers:[{_id:'p-teacher-1',nickname:'王老师',emname:'t1'}],"
            + "children:[{_id:'kid-1',name:'李明',parents:[{_id:'p-parent-1',nickname:'明明爸爸',emname:'p1',relation:'father'}]}]}]";

    /**
     * The circle nests its author, one comment and one point, and the test reads each of them back
     * through its relation.
     */
    static final String CIRCLE = "{_id:'c-1',type:'Normal',createdAt:'Sat, 12 Dec 2026 08:00:00 GMT',from:{_id:'p-teacher-1',nickname:'王老师'},"
            + "content:{text:'春游'},comments:[{_id:'cc-1',personId:'p-parent-2',nickname:'红红妈妈',content:'真开心'}],"
            + "points:[{_id:'cp-1',personId:'p-parent-1',number:5}]}";

    /** A class from the server saved as the app saves it (ChatRequest.getGroup): its kids, their parents, its teachers. */
    @Test
    public void classSavedWithKidsParentsAndTeachers() {
        DaggerComponentBase app = ((BaseApplication) RuntimeEnvironment.getApplication()).getNetComponent();
        List<GroupInfoResponse> klasses = new Gson().fromJson(KLASS, new TypeToken<List<GroupInfoResponse>>() {}.getType());
        app.getKlassGroupDaoHelper().saveGroupRequestListInTx(klasses, false);

        // Finding the class by the teacher's user id checks the staff link that the save wrote.
        List<Group> taught = app.getKlassGroupStaffDaoHelper().getAllBeanToGroupByUserId("p-teacher-1");
        assertEquals("小一班", taught.get(0).getName());
        // The path goes from the group's kid link to the kid, then from the kid to its parent link
        // and that link's user, so each level of the nested answer must have been saved.
        Kid kid = taught.get(0).getGroupKids().get(0).getKid();
        assertEquals("李明", kid.getName());
        KidUser parent = kid.getParents().get(0);
        assertEquals("father", parent.getRelation());
        assertEquals("明明爸爸", parent.getUser().getNickName());
    }

    /** A circle with its comments and points, through a DaoSession as DatabaseModule makes it. */
    @Test
    public void circleSavedWithCommentsAndPoints() {
        DatabaseModule module = new DatabaseModule("helpers-test.db");
        // The helper, master and session are chained in the order that DatabaseModule's provide
        // methods need.
        DaoSession session = module.provideDaoSession(module.provideDaoMaster(module.provideOpenHelper(RuntimeEnvironment.getApplication())));
        UserDaoHelper users = new UserDaoHelper(session);
        CircleDaoHelper circles = new CircleDaoHelper(session, users,
                new CircleCommentDaoHelper(session, users), new CirclePointDaoHelper(session, users));
        circles.saveCircleInfoResponseInTx(new Gson().fromJson(CIRCLE, CircleInfoResponse.class), false);

        // Clearing the session drops the objects it holds from the save, so the reads below come
        // from the database.
        session.clear();
        Circle circle = circles.loadAllByCreateAtDesc().get(0);
        assertEquals("王老师", circle.getUser().getNickName());
        assertEquals("真开心", circle.getCircleCommentList().get(0).getContent());
        assertEquals("红红妈妈", circle.getCircleCommentList().get(0).getUser().getNickName());
        // getNumber returns an Integer, so it is compared with a boxed 5.
        assertEquals(Integer.valueOf(5), circle.getCirclePointList().get(0).getNumber());
    }
}
