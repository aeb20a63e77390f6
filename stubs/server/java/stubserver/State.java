package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory state of the stand-in web service (it replaces the app's web service for tests and
 * local runs). Loaded from the seed file stubserver/seed.json. Fields named in PascalCase are the
 * JSON keys the app reads; lower-case fields are internal and never sent (see StubServer.OUT).
 * Tests may change anything here, e.g. {@code state.version.UpdateVersion = 2} or
 * {@code state.user("13800000003").IsEnabled = 0}.
 */
public class State {

    public static class Role {
        public String RoleId = "";
        public String RoleName = "";
    }

    public static class Company {
        public String LCID = "";
        public String LaborName = "";
        public String Contact = "";
        public String Mobile = "";
        public String Province = "";
        public String City = "";
        public String County = "";
        public String Address = "";
    }

    public static class User {
        public String Id = "";
        public String UserId = "";
        public String UserName = "";
        public String RealName = "";
        public String Mobile = "";
        public String LCID = "";
        public String LaborName = "";
        public int IsEnabled = 1;
        public int IsActivated = 1;
        public Role RoleInfo;
        public String roleId = "";
        /** the bound device; empty = none yet, so the first login answers 202 */
        public String equipment = "";
    }

    /** An enterprise linked to a company (GetMyEnterprises.EnterpriseInfo). */
    public static class Enterprise {
        public String OID = "";
        public String ENID = "";
        public String EnterpriseName = "";
        public String lcid = "";
    }

    /** A partner link of a company (LaborInfoEntity). */
    public static class Labor {
        public String OID = "";
        public String LCLinkID = "";
        public String LaborName = "";
        public String Contacts = "";
        public String Mobile = "";
        public int IsActivated;
        public int UpDown;
        public String lcid = "";
        /** the partner's company, when known */
        public String partnerLcid = "";
    }

    public static class Notice {
        public String OID = "";
        public int Type;
        public String Title = "";
        public String Message = "";
        public String CreatedDate = "";
        public String CreatedUser = "";
        public int IsReaded;
        public int Status;
        public int ShowRefuse;
        public String userName = "";
        /** invite action: company and role given when agreed */
        public String lcid = "";
        public String roleId = "";
        public int day;
    }

    public static class Order {
        public String OID = "";
        public String ENID = "";
        public String LCID = "";
        public String EnterpriseName = "";
        public String LaborName = "";
        public String ReturnDate = "";
        public String Rate = "";
        public String Return = "";
        public String Shift = "";
        public String Remark = "";
        public int DateType = 1;
        public int IsMy;
        public int IsEnabled = 1;
        public String Hourly = "";
        public String CreatedDate = "";
        public String CreatedUser = "";
        public JsonArray ListHourly = new JsonArray();
        public JsonArray ListRate = new JsonArray();
        public JsonArray ListReturn = new JsonArray();
        public JsonArray ListShift = new JsonArray();
        public String lcid = "";
        public String lcLinkId = "";
        public String date = "";
        public int day;
    }

    public static class SendCar {
        public String Mobile = "";
        public String OID = "";
        public String EnterpriseName = "";
        public int Type;
        public String FromLaborName = "";
        public String ToLaborName = "";
        public String Number = "";
        public String Address = "";
        public String BeginTime = "";
        public String EndTime = "";
        public String Remark = "";
        public String CreatedUser = "";
        public String CreatedRealName = "";
        public String CreatedDate = "";
        public String ToUserName = "";
        public String ToRealName = "";
        public int IsConfirm;
        public String ConfirmedUser = "";
        public String ConfirmedRealName = "";
        public String ConfirmedDate = "";
        public String ForecastArrival = "";
        public String enid = "";
        public String toCid = "";
        public String lcid = "";
        public String date = "";
        public int day;
    }

    public static class Track {
        public String CreatedDate = "";
        public String CreatedUser = "";
        public String LaborName = "";
    }

    public static class Interview {
        public String OID = "";
        public String IDNum = "";
        public String UserName = "";
        public String USex = "";
        public String UserMobile = "";
        public String EnterpriseName = "";
        public String FromLaborName = "";
        public String ToLaborName = "";
        public String InterviewStatus = "0";
        public String Reason = "";
        public String Remark = "";
        public int IsMy;
        public List<Track> ListTrack = new ArrayList<Track>();
        public String lcid = "";
        public String toLcid = "";
        public String enid = "";
        public String date = "";
        public boolean synced;
        public int day;
    }

    public static class KeyValue {
        public String Key = "";
        public String Value = "";
    }

    public static class Version {
        public long Size;
        public String MD5 = "";
        public String APPID = "";
        public String APPKey = "";
        public String APPName = "";
        public String ClientVersion = "1.0";
        public String DownloadUrl = "";
        public int UpdateVersion = 1;
        public int UpdateType = 1;
        public String UpdateLog = "";
        public String UpdateTime = "";
        /** content served by Version/Download */
        public String file = "";
    }

    public List<Role> roles = new ArrayList<Role>();
    public List<Company> companies = new ArrayList<Company>();
    public List<User> users = new ArrayList<User>();
    public List<Enterprise> enterprises = new ArrayList<Enterprise>();
    public List<Labor> labors = new ArrayList<Labor>();
    public List<Notice> notices = new ArrayList<Notice>();
    public List<Order> orders = new ArrayList<Order>();
    public List<SendCar> sendCars = new ArrayList<SendCar>();
    public List<Interview> interviews = new ArrayList<Interview>();
    /** interview reasons by Status ("3" 未通过, "4" 放弃) */
    public Map<String, List<KeyValue>> reasons = new HashMap<String, List<KeyValue>>();
    /** IsNeeded by "lcid|ENID|yyyy-MM-dd" */
    public Map<String, Integer> recruit = new HashMap<String, Integer>();
    public Version version = new Version();
    /** verification codes by mobile */
    public Map<String, String> codes = new HashMap<String, String>();
    public int seq = 1000;

    static State load() {
        InputStream in = State.class.getResourceAsStream("/stubserver/seed.json");
        if (in == null) {
            throw new IllegalStateException("stubserver/seed.json not on the classpath");
        }
        State s = new Gson().fromJson(new InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8), State.class);
        // seed rows carry a day offset from today; resolve it to a date
        for (Order o : s.orders) {
            o.date = day(o.day);
            if (o.CreatedDate.isEmpty()) o.CreatedDate = day(Math.min(o.day, 0)) + " 08:30:00";
        }
        for (SendCar c : s.sendCars) {
            c.date = day(c.day);
            if (c.CreatedDate.isEmpty()) c.CreatedDate = c.date + " 08:00:00";
        }
        for (Interview i : s.interviews) {
            i.date = day(i.day);
            for (Track t : i.ListTrack) {
                if (t.CreatedDate.isEmpty()) t.CreatedDate = i.date + " 09:00:00";
            }
        }
        for (Notice n : s.notices) {
            if (n.CreatedDate.isEmpty()) n.CreatedDate = day(n.day) + " 10:00:00";
        }
        return s;
    }

    // ---- helpers ----

    public synchronized String nextId(String prefix) {
        return prefix + (++seq);
    }

    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** yyyy-MM-dd from yyyy-MM-dd, yyyy/M/d, yyyyMMdd (a time part is ignored); null if unreadable. */
    static String parseDate(String s) {
        if (s == null) return null;
        s = s.trim();
        if (s.indexOf(' ') > 0) s = s.substring(0, s.indexOf(' '));
        String[] fs = {"yyyy-M-d", "yyyy/M/d", "yyyyMMdd"};
        for (String f : fs) {
            try {
                SimpleDateFormat p = new SimpleDateFormat(f);
                p.setLenient(false);
                java.text.ParsePosition pos = new java.text.ParsePosition(0);
                Date d = p.parse(s, pos);
                if (d != null && pos.getIndex() == s.length()) {
                    return new SimpleDateFormat("yyyy-MM-dd").format(d);
                }
            } catch (RuntimeException ignored) {
            }
        }
        return null;
    }

    public User user(String userName) {
        if (userName == null) return null;
        for (User u : users) {
            if (u.UserName.equals(userName.trim())) return u;
        }
        return null;
    }

    public User userById(String id) {
        for (User u : users) {
            if (u.UserId.equals(id) || u.Id.equals(id)) return u;
        }
        return null;
    }

    public Company company(String lcid) {
        for (Company c : companies) {
            if (c.LCID.equals(lcid)) return c;
        }
        return null;
    }

    public Company companyByName(String name) {
        for (Company c : companies) {
            if (c.LaborName.equals(name)) return c;
        }
        return null;
    }

    public Role role(String id) {
        for (Role r : roles) {
            if (r.RoleId.equals(id)) return r;
        }
        return null;
    }

    /** Fills the derived fields of a user (LaborName, Mobile, RoleInfo, Id). */
    public User fill(User u) {
        Company c = company(u.LCID);
        u.LaborName = c == null ? "" : c.LaborName;
        u.Mobile = u.UserName;
        u.Id = u.UserId;
        Role r = role(u.roleId);
        if (r == null) {
            r = new Role();
        }
        u.RoleInfo = r;
        return u;
    }

    /** The link of company lcid with the given OID, LCLinkID, partner LCID or name. */
    public Labor link(String lcid, String idOrName) {
        if (idOrName == null || idOrName.isEmpty()) return null;
        for (Labor l : labors) {
            if (l.lcid.equals(lcid) && (l.OID.equals(idOrName) || l.LCLinkID.equals(idOrName)
                    || l.partnerLcid.equals(idOrName) || l.LaborName.equals(idOrName))) {
                return l;
            }
        }
        return null;
    }

    public Labor linkById(String id) {
        for (Labor l : labors) {
            if (l.OID.equals(id) || l.LCLinkID.equals(id)) return l;
        }
        return null;
    }

    /** The partner company behind a link: set, by name, or by the contact's company. */
    public String partnerOf(Labor l) {
        if (l == null) return "";
        if (!l.partnerLcid.isEmpty()) return l.partnerLcid;
        Company c = companyByName(l.LaborName);
        if (c != null) return c.LCID;
        User u = user(l.Mobile);
        return u == null ? "" : u.LCID;
    }

    public Labor fill(Labor l) {
        User u = user(l.Mobile);
        l.IsActivated = u != null && u.IsActivated == 1 ? 1 : 0;
        return l;
    }

    public Enterprise enterprise(String lcid, String enidOrOid) {
        for (Enterprise e : enterprises) {
            if (e.lcid.equals(lcid) && (e.ENID.equals(enidOrOid) || e.OID.equals(enidOrOid))) return e;
        }
        return null;
    }

    /** The company's enterprise by ENID or else by name; a new one (and link) for an unknown name. */
    public Enterprise enterpriseFor(String lcid, String enid, String name) {
        Enterprise e = enid == null || enid.isEmpty() ? null : enterprise(lcid, enid);
        if (e != null) return e;
        if (name == null || name.isEmpty()) return null;
        String known = null;
        for (Enterprise x : enterprises) {
            if (x.EnterpriseName.equals(name)) {
                if (x.lcid.equals(lcid)) return x;
                known = x.ENID;
            }
        }
        e = new Enterprise();
        e.OID = nextId("EL");
        e.ENID = known != null ? known : enid != null && !enid.isEmpty() ? enid : nextId("EN");
        e.EnterpriseName = name;
        e.lcid = lcid;
        enterprises.add(e);
        return e;
    }

    public Notice notice(String toUser, int type, String title, String message, String from) {
        Notice n = new Notice();
        n.OID = nextId("N");
        n.userName = toUser;
        n.Type = type;
        n.Title = title;
        n.Message = message;
        n.CreatedUser = from == null ? "" : from;
        n.CreatedDate = now();
        notices.add(n);
        return n;
    }

    public List<User> usersOf(String lcid) {
        List<User> list = new ArrayList<User>();
        for (User u : users) {
            if (!lcid.isEmpty() && u.LCID.equals(lcid)) list.add(fill(u));
        }
        return list;
    }

    public List<Labor> laborsOf(String lcid) {
        List<Labor> list = new ArrayList<Labor>();
        for (Labor l : labors) {
            if (!lcid.isEmpty() && l.lcid.equals(lcid)) list.add(fill(l));
        }
        return list;
    }

    public List<Enterprise> enterprisesOf(String lcid) {
        List<Enterprise> list = new ArrayList<Enterprise>();
        for (Enterprise e : enterprises) {
            if (!lcid.isEmpty() && e.lcid.equals(lcid)) list.add(e);
        }
        return list;
    }

    public String laborName(String lcid) {
        Company c = company(lcid);
        return c == null ? "" : c.LaborName;
    }
}
