package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import stubserver.State.Company;
import stubserver.State.Enterprise;
import stubserver.State.Interview;
import stubserver.State.Labor;
import stubserver.State.Notice;
import stubserver.State.Order;
import stubserver.State.SendCar;
import stubserver.State.Track;
import stubserver.State.User;

/**
 * The requests of the stand-in web service (it replaces the app's web service): one method per
 * route, each reading and changing the {@link State}. Called under the state's lock.
 */
class Api {
    private final State s;
    private final StubServer server;
    private final Random random = new Random();

    Api(State s, StubServer server) {
        this.s = s;
        this.server = server;
    }

    static Map<String, Object> env(int code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("Code", code);
        m.put("Message", message);
        m.put("Data", data);
        return m;
    }

    static Map<String, Object> ok(String message, Object data) {
        return env(200, message, data);
    }

    /** The legacy envelope {"result":{..}}. */
    static Map<String, Object> legacy(int code, String message, String mobile) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("IsError", code);
        r.put("InfoMessage", message);
        r.put("IsLogin", 0);
        r.put("UserMobile", mobile);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("result", r);
        return m;
    }

    private static String need(StubServer.Req r, String key) {
        String v = r.get(key);
        if (v.isEmpty()) throw new StubServer.Fail(400, "缺少参数: " + key);
        return v;
    }

    /** The calling user, from UserName / CreatedUser. */
    private User me(StubServer.Req r) {
        String name = r.get("UserName");
        if (name.isEmpty()) name = r.get("CreatedUser");
        if (name.isEmpty()) throw new StubServer.Fail(400, "缺少参数: UserName");
        User u = s.user(name);
        if (u == null) throw new StubServer.Fail(404, "用户不存在");
        return s.fill(u);
    }

    /** The caller's company id; fails when the user has none. */
    private String lcid(User u) {
        if (u.LCID.isEmpty()) throw new StubServer.Fail(403, "您还没有加入公司");
        return u.LCID;
    }

    Object handle(StubServer.Req r) {
        switch (r.route) {
            case "mobileuser/getverifycode": {
                String mobile = need(r, "mobile");
                String code = String.valueOf(100000 + random.nextInt(900000));
                s.codes.put(mobile, code);
                // stands in for the text message: the starter's user reads the code here
                System.out.println("stubserver: SMS to " + mobile + ": " + code);
                Map<String, Object> d = new LinkedHashMap<String, Object>();
                d.put("VerifyCode", code);
                return ok("验证码已发送", d);
            }
            case "mobileuser/bindmobile": {
                String mobile = need(r, "mobile");
                String equipment = need(r, "equipment");
                if (s.codes.remove(mobile) == null) throw new StubServer.Fail(400, "请先获取验证码");
                User u = s.user(mobile);
                if (u == null) {
                    u = new User();
                    u.UserId = s.nextId("U");
                    u.UserName = mobile;
                    s.users.add(u);
                }
                u.equipment = equipment;
                u.IsActivated = 1;
                return ok("绑定成功", null);
            }
            case "mobileuser/login": {
                String mobile = need(r, "mobile");
                User u = s.user(mobile);
                if (u == null || u.equipment.isEmpty() || !u.equipment.equals(r.get("equipment"))) {
                    return env(202, "新设备登录，需要验证码绑定", null);
                }
                Map<String, Object> d = new LinkedHashMap<String, Object>();
                d.put("UserInfo", s.fill(u));
                d.put("RoleList", s.roles);
                List<Notice> unread = new ArrayList<Notice>();
                for (Notice n : notices(u)) {
                    if (n.IsReaded == 0) unread.add(n);
                }
                d.put("NoticeList", unread);
                return ok(u.IsEnabled == 0 ? "你的账号已被禁用" : "登录成功", d);
            }
            case "mobileuser/checkuser": {
                User u = s.user(need(r, "UserName"));
                if (u == null) return env(404, "用户不存在", null);
                if (u.IsEnabled == 0) return env(403, "你的账号已被禁用", null);
                Map<String, Object> d = new LinkedHashMap<String, Object>();
                d.put("UserInfo", s.fill(u));
                d.put("CompanyInfo", s.company(u.LCID));
                d.put("RoleInfo", u.RoleInfo);
                return ok("登录成功", d);
            }
            case "user/loginout":
                return legacy(200, "退出成功", "");
            case "seeker/mobile": {
                String id = need(r, "IdCardNum");
                for (int i = s.interviews.size() - 1; i >= 0; i--) {
                    Interview v = s.interviews.get(i);
                    if (v.IDNum.equalsIgnoreCase(id)) return legacy(200, "查询成功", v.UserMobile);
                }
                return legacy(404, "未找到该身份证号", "");
            }
            case "version/getlatest": {
                State.Version v = s.version;
                byte[] file = v.file.getBytes(StandardCharsets.UTF_8);
                v.Size = file.length;
                v.MD5 = md5(file);
                if (v.DownloadUrl.isEmpty()) v.DownloadUrl = server.baseUrl() + "Version/Download";
                return ok("获取成功", v);
            }
            default:
                return company(r);
        }
    }

    private Object company(StubServer.Req r) {
        switch (r.route) {
            case "company/getallcompanys":
                return ok("获取成功", s.companies);
            case "company/addmycompany": {
                User u = me(r);
                String realName = need(r, "realName");
                String oid = r.get("oid");
                if (oid.isEmpty()) {
                    Company c = new Company();
                    c.LCID = s.nextId("C");
                    c.LaborName = need(r, "laborName");
                    c.Contact = r.get("contact").isEmpty() ? realName : r.get("contact");
                    c.Mobile = r.get("mobile").isEmpty() ? u.UserName : r.get("mobile");
                    c.Province = r.get("province");
                    c.City = r.get("city");
                    c.County = r.get("county");
                    c.Address = r.get("address");
                    s.companies.add(c);
                    u.LCID = c.LCID;
                    u.roleId = s.roles.get(0).RoleId;
                } else {
                    Company c = s.company(oid);
                    if (c == null) throw new StubServer.Fail(404, "公司不存在");
                    for (User a : s.usersOf(c.LCID)) {
                        if (a.roleId.equals(s.roles.get(0).RoleId)) {
                            s.notice(a.UserName, 0, "新成员加入", realName + "(" + u.UserName + ")加入了" + c.LaborName, u.UserName);
                        }
                    }
                    u.LCID = c.LCID;
                    u.roleId = s.roles.get(s.roles.size() > 1 ? 1 : 0).RoleId;
                }
                u.RealName = realName;
                u.IsEnabled = 1;
                return ok(oid.isEmpty() ? "公司创建成功" : "已加入公司", null);
            }
            case "company/getmyenterprises": {
                User u = me(r);
                Map<String, Object> d = new LinkedHashMap<String, Object>();
                d.put("EnterpriseInfo", s.enterprisesOf(u.LCID));
                d.put("LaborInfo", s.laborsOf(u.LCID));
                return ok("获取成功", d);
            }
            case "company/deletemyenterprise": {
                Enterprise e = s.enterprise(lcid(me(r)), need(r, "OID"));
                if (e == null) throw new StubServer.Fail(404, "企业不存在");
                s.enterprises.remove(e);
                return ok("删除成功", null);
            }
            case "company/getmylabors":
            case "company/getmyallcompanylabors":
                return ok("获取成功", s.laborsOf(me(r).LCID));
            case "company/postmylabor": {
                String lcid = lcid(me(r));
                String mobile = need(r, "Mobile");
                String oid = r.get("OID");
                Labor l = null;
                if (oid.isEmpty() || oid.equals("null")) {
                    for (Labor x : s.laborsOf(lcid)) {
                        if (x.Mobile.equals(mobile)) l = x;
                    }
                }
                if (l != null) {
                    // a new entry for a partner already linked updates that link
                } else if (oid.isEmpty() || oid.equals("null")) {
                    l = new Labor();
                    l.OID = s.nextId("LK");
                    l.LCLinkID = s.nextId("LL");
                    l.lcid = lcid;
                    User p = s.user(mobile);
                    Company pc = p == null ? null : s.company(p.LCID);
                    l.LaborName = pc != null ? pc.LaborName : r.get("Contacts");
                    l.partnerLcid = pc != null ? pc.LCID : "";
                    s.labors.add(l);
                } else {
                    l = s.link(lcid, oid);
                    if (l == null) throw new StubServer.Fail(404, "合作商不存在");
                }
                l.Contacts = r.get("Contacts");
                l.Mobile = mobile;
                return ok("保存成功", null);
            }
            case "company/deletemylabor": {
                Labor l = s.link(lcid(me(r)), need(r, "OID"));
                if (l == null) throw new StubServer.Fail(404, "合作商不存在");
                s.labors.remove(l);
                return ok("删除成功", null);
            }
            case "company/urge": {
                User u = me(r);
                User to = s.user(need(r, "Mobile"));
                if (to != null) {
                    s.notice(to.UserName, 0, "催一催", s.laborName(u.LCID) + "的" + u.RealName + "提醒您尽快登录并完善资料", u.UserName);
                }
                return ok("已提醒", null);
            }
            case "company/getmyworkers":
                return ok("获取成功", s.usersOf(me(r).LCID));
            case "company/postmyworker": {
                User u = me(r);
                String lcid = lcid(u);
                String mobile = need(r, "Mobile");
                String realName = need(r, "RealName");
                String roleId = r.get("RoleID");
                User w = s.user(mobile);
                if (w != null && w.LCID.equals(lcid)) throw new StubServer.Fail(409, "该手机号已是本公司员工");
                if (w != null && !w.LCID.isEmpty()) {
                    Notice n = s.notice(mobile, 5, "入职邀请", s.laborName(lcid) + "邀请您加入公司", u.UserName);
                    n.ShowRefuse = 1;
                    n.lcid = lcid;
                    n.roleId = roleId;
                    return ok("该手机号已属于其他公司，已发送邀请", null);
                }
                if (w == null) {
                    w = new User();
                    w.UserId = s.nextId("U");
                    w.UserName = mobile;
                    w.IsActivated = 0;
                    s.users.add(w);
                }
                w.LCID = lcid;
                w.RealName = realName;
                w.roleId = roleId;
                w.IsEnabled = 1;
                return ok("添加成功", null);
            }
            case "company/disablemyworker": {
                String lcid = lcid(me(r));
                User w = s.userById(need(r, "UserID"));
                if (w == null || !w.LCID.equals(lcid)) throw new StubServer.Fail(404, "员工不存在");
                w.IsEnabled = "1".equals(r.get("Type")) ? 0 : 1;
                return ok(w.IsEnabled == 0 ? "账号已禁用" : "账号已启用", null);
            }
            case "company/getmynotices": {
                List<Notice> all = notices(me(r));
                int size = Math.max(1, parseInt(r.get("PageSize"), 10));
                int page = Math.max(1, parseInt(r.get("PageIndex"), 1));
                int from = Math.min(all.size(), (page - 1) * size);
                Map<String, Object> m = ok("获取成功", all.subList(from, Math.min(all.size(), from + size)));
                m.put("PageNum", (all.size() + size - 1) / size);
                m.put("PageIndex", page);
                m.put("PageSize", size);
                m.put("Total", all.size());
                return m;
            }
            case "company/redmynotice": {
                notice(r).IsReaded = 1;
                return ok("已读", null);
            }
            case "company/confirmmynotice": {
                Notice n = notice(r);
                User u = me(r);
                n.Status = "1".equals(need(r, "Status")) ? 1 : 2;
                n.IsReaded = 1;
                if (n.Status == 1 && !n.lcid.isEmpty()) {
                    u.LCID = n.lcid;
                    u.roleId = n.roleId;
                    u.IsEnabled = 1;
                }
                if (!n.CreatedUser.isEmpty()) {
                    s.notice(n.CreatedUser, 0, "通知结果", (u.RealName.isEmpty() ? u.UserName : u.RealName)
                            + (n.Status == 1 ? "同意了" : "拒绝了") + "您的" + n.Title, u.UserName);
                }
                return ok("操作成功", null);
            }
            case "company/ignoreallnotice": {
                for (Notice n : notices(me(r))) {
                    n.IsReaded = 1;
                }
                return ok("已全部标为已读", null);
            }
            default:
                return order(r);
        }
    }

    private List<Notice> notices(User u) {
        List<Notice> list = new ArrayList<Notice>();
        for (Notice n : s.notices) {
            if (n.userName.equals(u.UserName)) list.add(n);
        }
        Collections.reverse(list);
        return list;
    }

    private Notice notice(StubServer.Req r) {
        String oid = need(r, "OID");
        for (Notice n : s.notices) {
            if (n.OID.equals(oid)) return n;
        }
        throw new StubServer.Fail(404, "通知不存在");
    }

    private static int parseInt(String v, int def) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    @SuppressWarnings("unchecked")
    private Object order(StubServer.Req r) {
        switch (r.route) {
            case "order/getorderlist": {
                String lcid = lcid(me(r));
                int orderType = parseInt(r.get("orderType"), 1);
                int dateType = parseInt(r.get("dateType"), 1);
                String date = State.day(dateType - 1);
                Map<String, Map<String, Object>> groups = new LinkedHashMap<String, Map<String, Object>>();
                if (orderType == 1) {
                    for (Enterprise e : s.enterprisesOf(lcid)) {
                        group(groups, e.ENID, e.EnterpriseName, lcid, s.laborName(lcid), lcid, orderType, dateType, date, 1);
                    }
                }
                for (int i = s.orders.size() - 1; i >= 0; i--) {
                    Order o = s.orders.get(i);
                    if (!o.date.equals(date)) continue;
                    o.IsMy = o.lcid.equals(lcid) ? 1 : 0;
                    Map<String, Object> g = null;
                    if (orderType == 1 && o.IsMy == 1 && o.lcLinkId.isEmpty()) {
                        g = group(groups, o.ENID, o.EnterpriseName, lcid, s.laborName(lcid), lcid, orderType, dateType, date, 1);
                    } else if (orderType == 3 && o.IsMy == 1 && !o.lcLinkId.isEmpty()) {
                        g = group(groups, o.ENID, o.EnterpriseName, o.lcLinkId, o.LaborName, lcid, orderType, dateType, date, 1);
                    } else if (orderType == 2 && o.IsMy == 0 && sentTo(o, lcid)) {
                        g = group(groups, o.ENID, o.EnterpriseName, o.lcid, s.laborName(o.lcid), o.lcid, orderType, dateType, date, 0);
                    }
                    if (g != null) ((List<Order>) g.get("OrderList")).add(o);
                }
                return ok("获取成功", new ArrayList<Map<String, Object>>(groups.values()));
            }
            case "order/postrecruitstatus": {
                String lcid = lcid(me(r));
                String date = State.day(parseInt(r.get("DateType"), 1) - 1);
                s.recruit.put(lcid + "|" + need(r, "ENID") + "|" + date, parseInt(need(r, "IsNeeded"), 0));
                return ok("设置成功", null);
            }
            case "order/postmyorder":
                return postOrder(r);
            case "order/disablemyorder": {
                String lcid = lcid(me(r));
                String oid = need(r, "OID");
                for (Order o : s.orders) {
                    if (o.OID.equals(oid) && o.lcid.equals(lcid)) {
                        o.IsEnabled = 0;
                        return ok("订单已作废", null);
                    }
                }
                throw new StubServer.Fail(404, "订单不存在");
            }
            case "order/getlastorder":
            case "order/getlastselforder": {
                String lcid = lcid(me(r));
                String enid = r.get("enid");
                String link = r.route.equals("order/getlastorder") ? "" : need(r, "lcid");
                for (int i = s.orders.size() - 1; i >= 0; i--) {
                    Order o = s.orders.get(i);
                    if (o.lcid.equals(lcid) && o.ENID.equals(enid) && o.lcLinkId.equals(link)) {
                        o.IsMy = 1;
                        return ok("获取成功", o);
                    }
                }
                return ok("暂无订单", null);
            }
            default:
                return sendCar(r);
        }
    }

    /** Whether another company's order names lcid as its self-sent partner or in its ListShift. */
    private boolean sentTo(Order o, String lcid) {
        if (!o.lcLinkId.isEmpty() && lcid.equals(s.partnerOf(s.linkById(o.lcLinkId)))) return true;
        for (JsonElement e : o.ListShift) {
            String id = StubServer.str(e.getAsJsonObject(), "LCID");
            if (!id.isEmpty() && (id.equals(lcid) || lcid.equals(s.partnerOf(s.linkById(id))))) return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> group(Map<String, Map<String, Object>> groups, String enid, String enterpriseName, String groupLcid,
                                      String laborName, String ownerLcid, int orderType, int dateType, String date, int isMy) {
        String key = enid + "|" + groupLcid;
        Map<String, Object> g = groups.get(key);
        if (g == null) {
            g = new LinkedHashMap<String, Object>();
            Integer needed = s.recruit.get(ownerLcid + "|" + enid + "|" + date);
            g.put("IsNeeded", needed == null ? 0 : needed);
            g.put("ENID", enid);
            g.put("EnterpriseName", enterpriseName);
            g.put("LCID", groupLcid);
            g.put("LaborName", laborName);
            g.put("OrderType", orderType);
            g.put("DateType", dateType);
            g.put("IsMy", isMy);
            g.put("OrderList", new ArrayList<Order>());
            groups.put(key, g);
        }
        return g;
    }

    private Object postOrder(StubServer.Req r) {
        User u = me(r);
        String lcid = lcid(u);
        int dateType = parseInt(r.get("DateType"), 1);
        String date = State.day(dateType - 1);
        Enterprise e = s.enterpriseFor(lcid, r.get("ENID"), r.get("EnterpriseName"));
        if (e == null) throw new StubServer.Fail(400, "请选择企业");
        Order o = null;
        for (Order x : s.orders) {
            if (x.OID.equals(r.get("OID")) && x.lcid.equals(lcid) && x.date.equals(date)) o = x;
        }
        if (o == null) {
            o = new Order();
            o.OID = s.nextId("O");
            o.lcid = lcid;
            o.date = date;
            s.orders.add(o);
        }
        Labor link = s.link(lcid, r.get("LCLinkID"));
        o.lcLinkId = link == null ? "" : link.LCLinkID;
        o.LCID = link == null ? lcid : link.LCLinkID;
        o.LaborName = link == null ? s.laborName(lcid) : link.LaborName;
        o.ENID = e.ENID;
        o.EnterpriseName = e.EnterpriseName;
        o.DateType = dateType;
        o.Remark = r.get("Remark");
        o.IsEnabled = 1;
        o.CreatedUser = u.UserName;
        o.CreatedDate = State.now();
        o.ListReturn = StubServer.arr(r.json, "ListReturn");
        o.ListRate = StubServer.arr(r.json, "ListRate");
        o.ListShift = StubServer.arr(r.json, "ListShift");
        o.ListHourly = StubServer.arr(r.json, "ListHourly");
        summarize(o);
        return ok("订单提交成功", null);
    }

    /** Puts the order's lists in the app's keys and makes the summary texts from them. */
    static void summarize(Order o) {
        o.ListReturn = norm(o.ListReturn, "USex", "ReturnDays", "ReturnAmount");
        o.ListRate = norm(o.ListRate, "USex", "ReturnAmount");
        o.ListShift = norm(o.ListShift, "LCID", "LaborName", "ReturnDays", "ReturnAmount");
        o.ListHourly = norm(o.ListHourly, "USex", "HourlyPay", "StartDate", "EndDate");
        o.Return = summary(o.ListReturn, "%s %s天 %s元", "USex", "ReturnDays", "ReturnAmount");
        o.Rate = summary(o.ListRate, "%s %s元", "USex", "ReturnAmount");
        o.Shift = summary(o.ListShift, "%s %s天 %s元", "LaborName", "ReturnDays", "ReturnAmount");
        o.Hourly = summary(o.ListHourly, "%s %s元/小时 %s~%s", "USex", "HourlyPay", "StartDate", "EndDate");
        o.ReturnDate = o.ListReturn.size() == 0 ? "" : StubServer.str(o.ListReturn.get(0).getAsJsonObject(), "ReturnDays");
    }

    /** Copies each item with exactly the given keys (case-insensitive lookup, "" if missing). */
    private static JsonArray norm(JsonArray in, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonElement e : in) {
            if (!e.isJsonObject()) continue;
            JsonObject o = new JsonObject();
            for (String k : keys) {
                o.addProperty(k, StubServer.str(e.getAsJsonObject(), k));
            }
            out.add(o);
        }
        return out;
    }

    private static String summary(JsonArray list, String format, String... keys) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : list) {
            Object[] v = new Object[keys.length];
            for (int i = 0; i < keys.length; i++) {
                String x = StubServer.str(e.getAsJsonObject(), keys[i]);
                v[i] = keys[i].equals("USex") ? ("0".equals(x) ? "男" : "1".equals(x) ? "女" : "不限") : x;
            }
            if (sb.length() > 0) sb.append("<br/>");
            sb.append(String.format(format, v));
        }
        return sb.toString();
    }

    private Object sendCar(StubServer.Req r) {
        switch (r.route) {
            case "sendcar/getsendcarinfo": {
                User u = me(r);
                String date = date(r);
                List<SendCar> list = new ArrayList<SendCar>();
                for (int i = s.sendCars.size() - 1; i >= 0; i--) {
                    SendCar c = s.sendCars.get(i);
                    if (!c.date.equals(date)) continue;
                    if (c.CreatedUser.equals(u.UserName)) {
                        c.Type = 1;
                        c.Mobile = c.ToUserName;
                    } else if (c.ToUserName.equals(u.UserName)) {
                        c.Type = 2;
                        c.Mobile = c.CreatedUser;
                    } else {
                        continue;
                    }
                    list.add(c);
                }
                return ok("获取成功", list);
            }
            case "sendcar/getworkerlist": {
                User u = me(r);
                String id = need(r, "lcid");
                Labor l = s.link(u.LCID, id);
                String partner = l != null ? s.partnerOf(l) : s.company(id) != null ? id : "";
                List<User> list = new ArrayList<User>();
                for (User w : s.usersOf(partner)) {
                    if (w.IsEnabled == 1) list.add(w);
                }
                return ok("获取成功", list);
            }
            case "sendcar/postsendcarinfo": {
                User u = me(r);
                String lcid = lcid(u);
                User to = s.user(need(r, "ConfirmedUser"));
                if (to == null) throw new StubServer.Fail(404, "接车人不存在");
                SendCar c = new SendCar();
                c.OID = s.nextId("S");
                c.lcid = lcid;
                c.date = State.day(0);
                c.CreatedDate = State.now();
                c.CreatedUser = u.UserName;
                c.CreatedRealName = r.get("Contacts").isEmpty() ? u.RealName : r.get("Contacts");
                c.FromLaborName = s.laborName(lcid);
                c.ToUserName = to.UserName;
                c.ToRealName = to.RealName;
                c.toCid = r.get("ToCID");
                c.ToLaborName = r.get("ToLaborName").isEmpty() ? s.laborName(to.LCID) : r.get("ToLaborName");
                c.enid = r.get("ENID");
                c.EnterpriseName = r.get("EnterpriseName");
                c.Address = r.get("Address");
                c.Number = r.get("Number");
                c.BeginTime = r.get("BeginTime");
                c.EndTime = r.get("EndTime");
                c.ForecastArrival = c.EndTime;
                c.Remark = r.get("Remark");
                s.sendCars.add(c);
                s.notice(to.UserName, 0, "派车通知", c.FromLaborName + "的" + c.CreatedRealName + "给您派车: "
                        + c.EnterpriseName + " " + c.Number + "人 " + c.Address, u.UserName);
                return ok("派车成功", null);
            }
            case "sendcar/confirmcarinfo": {
                String oid = need(r, "oid");
                String user = need(r, "ConfirmedUser");
                for (SendCar c : s.sendCars) {
                    if (c.OID.equals(oid)) {
                        if (!c.ToUserName.equals(user)) throw new StubServer.Fail(403, "只有接车人可以接单");
                        User u = s.user(user);
                        c.IsConfirm = 1;
                        c.ConfirmedUser = user;
                        c.ConfirmedRealName = u == null ? "" : u.RealName;
                        c.ConfirmedDate = State.now();
                        return ok("接单成功", null);
                    }
                }
                throw new StubServer.Fail(404, "派车信息不存在");
            }
            default:
                return idCard(r);
        }
    }

    private static String date(StubServer.Req r) {
        String d = State.parseDate(need(r, "date"));
        if (d == null) throw new StubServer.Fail(400, "日期格式错误: " + r.get("date"));
        return d;
    }

    private Interview interview(String oid) {
        for (Interview v : s.interviews) {
            if (v.OID.equals(oid)) return v;
        }
        throw new StubServer.Fail(404, "面试记录不存在");
    }

    private static final String[] STATUS = {"未处理", "未面试", "通过", "未通过", "放弃"};

    private Object idCard(StubServer.Req r) {
        switch (r.route) {
            case "idcard/getreason": {
                List<State.KeyValue> list = s.reasons.get(need(r, "Status"));
                return ok("获取成功", list == null ? new ArrayList<State.KeyValue>() : list);
            }
            case "idcard/gettracklist": {
                String lcid = me(r).LCID;
                String date = date(r);
                List<Interview> list = new ArrayList<Interview>();
                for (int i = s.interviews.size() - 1; i >= 0; i--) {
                    Interview v = s.interviews.get(i);
                    if (lcid.isEmpty() || !v.date.equals(date)) continue;
                    if (v.lcid.equals(lcid)) {
                        v.IsMy = 1;
                    } else if (v.toLcid.equals(lcid) && !v.synced) {
                        v.IsMy = 0;
                    } else {
                        continue;
                    }
                    list.add(v);
                }
                return ok("获取成功", list);
            }
            case "idcard/putinterviewstatus": {
                Interview v = interview(need(r, "oid"));
                int st = parseInt(need(r, "InterviewStatus"), -1);
                if (st < 0 || st > 4) throw new StubServer.Fail(400, "面试状态错误");
                v.InterviewStatus = String.valueOf(st);
                v.Reason = r.get("reason");
                track(v, s.laborName(v.lcid) + " " + STATUS[st], v.lcid);
                return ok("状态已更新", null);
            }
            case "idcard/putusermobile":
                interview(need(r, "OID")).UserMobile = need(r, "Mobile");
                return ok("手机号已保存", null);
            case "idcard/postuserremark":
                interview(need(r, "OID")).Remark = r.get("Remark");
                return ok("备注已保存", null);
            case "idcard/synctracklist": {
                User u = me(r);
                String lcid = lcid(u);
                Interview v = interview(need(r, "oid"));
                if (!v.toLcid.equals(lcid) || v.synced) throw new StubServer.Fail(400, "该名单无需同步");
                Interview c = new Interview();
                c.OID = s.nextId("I");
                c.IDNum = v.IDNum;
                c.UserName = v.UserName;
                c.USex = v.USex;
                c.UserMobile = v.UserMobile;
                c.EnterpriseName = v.EnterpriseName;
                c.enid = v.enid;
                c.FromLaborName = v.FromLaborName;
                c.ToLaborName = v.ToLaborName;
                c.InterviewStatus = v.InterviewStatus;
                c.Reason = v.Reason;
                c.Remark = v.Remark;
                c.ListTrack = new ArrayList<Track>(v.ListTrack);
                c.lcid = lcid;
                c.date = v.date;
                track(c, u.UserName, lcid);
                v.synced = true;
                s.interviews.add(c);
                return ok("同步成功", null);
            }
            case "idcard/checkidcardlist": {
                String lcid = lcid(me(cardUser(r)));
                String today = State.day(0);
                StringBuilder sb = new StringBuilder();
                for (JsonElement e : StubServer.arr(r.json, "data")) {
                    JsonObject o = e.getAsJsonObject();
                    String id = StubServer.str(o, "IDCardNum");
                    for (Interview v : s.interviews) {
                        if (v.IDNum.equalsIgnoreCase(id) && (v.date.equals(today) || !v.lcid.equals(lcid))) {
                            sb.append(sb.length() > 0 ? "，" : "").append(StubServer.str(o, "UserName"))
                                    .append(v.lcid.equals(lcid) ? "今天已录入" : "已由" + s.laborName(v.lcid) + "录入");
                            break;
                        }
                    }
                }
                int unusual = sb.length() > 0 ? 1 : 0;
                Map<String, Object> d = new LinkedHashMap<String, Object>();
                d.put("HasUnusual", unusual);
                Map<String, Object> m = ok(unusual == 1 ? "以下人员信息异常: " + sb : "校验通过", d);
                m.put("HasUnusual", unusual);
                return m;
            }
            case "idcard/postidnum":
                return postIdNum(r);
            default:
                throw new StubServer.Fail(404, "接口不存在: " + r.route);
        }
    }

    /** The uploader of an ID-card body: CreatedUser (or UserName / CreateUser of the first item). */
    private StubServer.Req cardUser(StubServer.Req r) {
        if (r.get("CreatedUser").isEmpty() && r.get("UserName").isEmpty()) {
            JsonArray data = StubServer.arr(r.json, "data");
            if (data.size() > 0) r.p.put("CreatedUser", StubServer.str(data.get(0).getAsJsonObject(), "CreateUser"));
        }
        return r;
    }

    private void track(Interview v, String user, String lcid) {
        Track t = new Track();
        t.CreatedDate = State.now();
        t.CreatedUser = user;
        t.LaborName = s.laborName(lcid);
        v.ListTrack.add(t);
    }

    private Object postIdNum(StubServer.Req r) {
        User u = me(cardUser(r));
        String lcid = lcid(u);
        JsonArray data = StubServer.arr(r.json, "data");
        if (data.size() == 0) throw new StubServer.Fail(400, "没有身份证信息");
        for (JsonElement e : data) {
            JsonObject o = e.getAsJsonObject();
            String id = StubServer.str(o, "IDCardNum");
            if (id.isEmpty()) throw new StubServer.Fail(400, "缺少参数: IDCardNum");
            String date = State.parseDate(StubServer.str(o, "CreateTime"));
            if (date == null) date = State.day(0);
            Interview v = null;
            for (Interview x : s.interviews) {
                if (x.IDNum.equals(id) && x.lcid.equals(lcid) && x.date.equals(date)) v = x;
            }
            if (v == null) {
                v = new Interview();
                v.OID = s.nextId("I");
                v.IDNum = id;
                v.lcid = lcid;
                v.date = date;
                track(v, u.UserName, lcid);
                s.interviews.add(v);
            }
            // a repeated upload keeps what it leaves empty
            v.UserName = or(StubServer.str(o, "UserName"), v.UserName);
            v.USex = or(StubServer.str(o, "UserSex"), v.USex);
            v.UserMobile = or(StubServer.str(o, "UserMobile"), v.UserMobile);
            Enterprise en = s.enterpriseFor(lcid, StubServer.str(o, "EnterpriseID"), StubServer.str(o, "EnterpriseName"));
            if (en != null) {
                v.enid = en.ENID;
                v.EnterpriseName = en.EnterpriseName;
            }
            Labor from = partner(lcid, StubServer.str(o, "FromLCID"), StubServer.str(o, "FromLaborName"), 0);
            Labor to = partner(lcid, StubServer.str(o, "ToLCID"), StubServer.str(o, "ToLaborName"), 1);
            if (from != null) v.FromLaborName = from.LaborName;
            if (to != null) {
                v.ToLaborName = to.LaborName;
                v.toLcid = s.partnerOf(to);
            }
        }
        return ok("上传成功", null);
    }

    /** The company's partner link by id or name; a new link with an empty Mobile for an unknown name. */
    private Labor partner(String lcid, String id, String name, int upDown) {
        Labor l = s.link(lcid, id);
        if (l == null) l = s.link(lcid, name);
        if (l != null || name.isEmpty()) return l;
        l = new Labor();
        l.OID = s.nextId("LK");
        l.LCLinkID = s.nextId("LL");
        l.lcid = lcid;
        l.LaborName = name;
        l.UpDown = upDown;
        Company c = s.companyByName(name);
        l.partnerLcid = c == null ? "" : c.LCID;
        s.labors.add(l);
        return l;
    }

    private static String or(String v, String old) {
        return v.isEmpty() ? old : v;
    }

    private static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
