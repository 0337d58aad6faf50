package com.solsaro.util;

import com.android.volley.Request;
import com.solsaro.dao.bean.UserItem;
import com.solsaro.dao.parent.User;
import com.solsaro.ui.BaseApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

/**
 * The utility rules that the jobs rest on: request URLs, the pinyin index of the friend lists,
 * file MD5 and the dates that lists show.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void urlFillsPathAndQuery() {
        Map<String, String> path = new LinkedHashMap<>();
        path.put("id", "p-parent-1");
        path.put("cid", "kid 1");
        Map<String, String> query = new LinkedHashMap<>();
        // A leading "&" on a query key is dropped, so "&page" becomes "page=2".
        query.put("&page", "2");
        query.put("q", "李 a&b");
        // Path values are percent-encoded ("kid 1" becomes "kid%201"). Query values are
        // form-encoded: space becomes "+", "&" becomes "%26", and "李" becomes its UTF-8 bytes.
        assertEquals("http://127.0.0.1:18080/v1/person/p-parent-1/child/kid%201?page=2&q=%E6%9D%8E+a%26b",
                UrlAction.getNewUrl("/v1/person/{id}/child/{cid}", path, query).toString());

        // Volley's form: what fills no placeholder is the query, except for POST (it is the body).
        path.remove("cid");
        path.put("limit", "10");
        // After "{id}" is filled, "limit" fills no placeholder, so for GET it is appended as
        // "?limit=10". For POST it is left out of the URL.
        assertEquals("http://127.0.0.1:18080/v1/person/p-parent-1/friend?limit=10",
                UrlAction.getNewUrl("/v1/person/{id}/friend", Request.Method.GET, path).toString());
        assertEquals("http://127.0.0.1:18080/v1/person/p-parent-1/friend",
                UrlAction.getNewUrl("/v1/person/{id}/friend", Request.Method.POST, path).toString());
    }

    @Test
    public void friendListSortsAndIndexesByPinyinInitial() {
        List<User> users = new ArrayList<>();
        for (String nick : new String[]{"张伟", "bob", "Alice", "李娜", "阿宝", "9号"}) {
            User u = new User();
            u.setUser_id("u-" + nick);
            u.setNickName(nick);
            users.add(u);
        }
        StringBuilder shown = new StringBuilder();
        for (UserItem item : BaseApplication.getInstance().getNetComponent().getFriendDaoHelper().userToGroup(users)) {
            // As the list adapters show them: 1 a section letter, 2 a user, 3 a spacer.
            shown.append(item.getmItemType() == 1 ? "[" + PinYin2Abbreviation.defaultCharCheck(item.getmCharType()) + "]"
                    : item.getmItemType() == 2 ? item.getmFriend().getNickName() : "_").append(' ');
        }
        // The "#" group for names starting with a digit comes first, then letters A–Z. Chinese
        // names sort by their pinyin initial among Latin names: "阿宝" falls under A after "Alice".
        // A spacer closes each group.
        assertEquals("[#] 9号 _ [A] Alice 阿宝 _ [B] bob _ [L] 李娜 _ [Z] 张伟 _ ", shown.toString());
        // Each Chinese character gives its pinyin initial ("李娜" becomes "LN"), Latin letters are
        // upper-cased, and the space is dropped.
        assertEquals("LNLI", PinYin2Abbreviation.cn2py("李娜 Li"));
    }

    @Test
    public void md5OfFile() throws Exception {
        File file = folder.newFile("a.txt");
        Files.write(file.toPath(), "The quick brown fox jumps over the lazy dog".getBytes(StandardCharsets.UTF_8));
        // The digest is the lowercase hex of the file's bytes, 32 digits.
        assertEquals("9e107d9d372bb6826bd81d3542a419d6", Md5Generator.calculateMD5(file));
    }

    @Test
    public void listDates() {
        // The chat list: a message time is stored as text and shown as month, day and time.
        Calendar c = Calendar.getInstance();
        c.set(2016, Calendar.MARCH, 5, 9, 7, 0);
        String stored = TimeAction.getTimeAction().fromatDate(c.getTimeInMillis());
        assertEquals("2016-03-05 09:07:00", stored);
        // Stored as "yyyy-MM-dd HH:mm:ss" and shown as month, day and time: "2016-03-05 09:07:00"
        // becomes "03月05日 09:07".
        assertEquals("03月05日 09:07", DateConverter.generalDateTime(stored).toChineseShortDateTimeString());
        assertEquals("03月05日 09:07", DateFormatAction.getInstance().formatMSG(stored));
        c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 9);
        c.set(Calendar.MINUTE, 7);
        // A time from today shows the time only, without the date.
        assertEquals("09:07", DateFormatAction.getInstance().formatMSG(TimeAction.getTimeAction().fromatDate(c.getTimeInMillis())));

        // Circles and topics: the server's UTC time in the phone's zone.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            // Shanghai is UTC+8, so 13:32:16 UTC becomes 21:32. The pattern drops leading zeros
            // from month and day.
            assertEquals("8月4日 21:32", DateConvertTool.convertServerTimeGMT("2015-08-04T13:32:16.000Z", "M月d日 HH:mm"));
        } finally {
            // The default zone is restored even on failure, so the other tests keep their zone.
            TimeZone.setDefault(zone);
        }
    }
}
