/*
 * Stand-in for the app's backend (local runs and tests): accounts, shop settings, menu
 * (categories, units, goods and their attributes), orders, pay-code collection, statistics and
 * table QR codes. Part of StubServer; replaces the real backend's /users, /user, /manage321,
 * /goods, /clazz, /danwei, /order, /wallte, /orderTime and /canZhuoHao endpoints.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.bad;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

final class ShopApi {

    private final StubServer s;
    private final Store st;
    private int orderSeq;

    private ShopApi(StubServer s) {
        this.s = s;
        this.st = s.store;
    }

    static void register(StubServer s) {
        new ShopApi(s).routes();
    }

    private void routes() {
        // ---- accounts
        s.route("/users/sendSMS.do", this::sendSms);
        s.route("/users/login.do", this::login);
        s.route("/users/register.do", this::register);
        s.route("/users/passworChange.do", this::passwordChange);
        s.route("/user/upuserinfo", this::upUserInfo);
        s.route("/users/loginOut.do", r -> {
            st.tokens.remove(r.header("mkw-token"));
            return ok("已退出登录");
        });
        s.route("/users/deleteAccount.do", this::deleteAccount);
        s.route("/users/getusers", r -> {
            Store.User me = r.me();
            List<Object> list = new ArrayList<>();
            for (Store.User u : st.users.values()) {
                if (u.referrerId != null && u.referrerId == me.id) {
                    list.add(map("id", u.id, "created", u.created, "username", u.phone));
                }
            }
            return ok("", list);
        });
        s.route("/manage321/login123.do", this::manageLogin);
        // ---- shop settings
        s.route("/users/getMerchantName.do", r -> ok("", r.me().shortname));
        s.route("/users/setMerchantName.do", r -> {
            Store.User u = r.me();
            String name = r.need("merchantName", "请输入店铺名称");
            if (name.length() > 30) {
                throw bad("店铺名称不能超过30个字");
            }
            u.shortname = name;
            return ok("保存成功", name);
        });
        s.route("/users/getyoufei.do", r -> ok("", r.me().youfei));
        s.route("/users/setyoufei.do", r -> {
            Store.User u = r.me();
            u.youfei = StubServer.yuanText(r.need("youfei", "请输入配送费"), "配送费");
            return ok("保存成功", u.youfei);
        });
        s.route("/users/setZuidiJE.do", r -> {
            Store.User u = r.me();
            u.zuidije = StubServer.yuanText(r.need("zuidije", "请输入最低消费金额"), "最低消费");
            return ok("保存成功", u.zuidije);
        });
        s.route("/users/setOkTime.do", r -> {
            Store.User u = r.me();
            String t = r.need("okTime", "请选择营业时间");
            // the app's picker (OkTimeSetingDialog) offers 24:00 as well
            if (!t.matches("(([01]\\d|2[0-3]):[0-5]\\d|24:00)-(([01]\\d|2[0-3]):[0-5]\\d|24:00)")) {
                throw bad("营业时间格式应为 08:00-21:30");
            }
            u.oktime = t;
            return ok("保存成功");
        });
        s.route("/users/getDianPuInfo.do", r -> {
            Store.User u = r.me();
            return ok("", map("shortname", u.shortname, "youfei", u.youfei, "zuidije", u.zuidije, "oktime", u.oktime));
        });
        s.route("/users/getDYJ.do", r -> {
            Store.User u = r.me();
            return ok("", map("dyj_type", u.dyj_type, "dyj_ns", u.dyj_ns, "dyj_ns_key", u.dyj_ns_key,
                    "dyj_times", u.dyj_times, "dyj_ns2", u.dyj_ns2, "dyj_ns_key2", u.dyj_ns_key2,
                    "dyj_times2", u.dyj_times2));
        });
        s.route("/users/setDYJ.do", r -> setPrinter(r, false));
        s.route("/users/setDYJ2.do", r -> setPrinter(r, true));
        // ---- categories and units
        s.route("/clazz/getclazzList.do", r -> {
            Store.User u = r.me();
            List<Object> list = new ArrayList<>();
            for (Store.Clazz c : clazzesOf(u)) {
                list.add(map("id", c.id, "shopid", String.valueOf(c.shopId), "classifyname", c.classifyname));
            }
            return ok("", list);
        });
        s.route("/clazz/creatclazz.do", r -> {
            Store.User u = r.me();
            String name = r.need("classifyname", "请输入分类名称");
            for (Store.Clazz c : clazzesOf(u)) {
                if (c.classifyname.equals(name)) {
                    throw bad("分类已存在");
                }
            }
            st.addClazz(u, name);
            return ok("添加成功");
        });
        s.route("/clazz/deletClazz.do", r -> {
            Store.User u = r.me();
            Store.Clazz c = clazz(u, r);
            for (Store.Good g : st.goods.values()) {
                if (g.calss == c.id) {
                    throw bad("该分类下还有菜品，请先删除菜品");
                }
            }
            st.clazzes.remove(c.id);
            return ok("删除成功");
        });
        s.route("/clazz/upClazzName.do", r -> {
            Store.User u = r.me();
            Store.Clazz c = clazz(u, r);
            String name = r.need("clazzName", "请输入分类名称");
            for (Store.Clazz o : clazzesOf(u)) {
                if (o != c && o.classifyname.equals(name)) {
                    throw bad("分类已存在");
                }
            }
            c.classifyname = name;
            return ok("修改成功");
        });
        s.route("/clazz/tpTop.do", r -> {
            clazz(r.me(), r).sort = st.nextId();
            return ok("置顶成功");
        });
        s.route("/danwei/getdanwei.do", r -> {
            List<Object> list = new ArrayList<>();
            for (String d : r.me().units) {
                list.add(map("danwei", d));
            }
            return ok("", list);
        });
        s.route("/danwei/creatdanwei.do", r -> {
            Store.User u = r.me();
            String t = r.need("title", "请输入单位名称");
            if (u.units.contains(t)) {
                throw bad("单位已存在");
            }
            u.units.add(t);
            return ok("添加成功");
        });
        s.route("/danwei/deletdanwei.do", r -> {
            if (!r.me().units.remove(r.need("title", "请选择单位"))) {
                throw bad("单位不存在");
            }
            return ok("删除成功");
        });
        // ---- goods
        s.route("/goods/getGoodlistByClazzId.do", r -> {
            Store.User u = r.me();
            Store.Clazz c = clazz(u, r);
            List<Store.Good> list = new ArrayList<>();
            for (Store.Good g : st.goods.values()) {
                if (g.calss == c.id) {
                    list.add(g);
                }
            }
            list.sort(Comparator.comparingLong((Store.Good g) -> -g.sort).thenComparingLong(g -> g.id));
            List<Object> out = new ArrayList<>();
            for (Store.Good g : list) {
                out.add(goodJson(g));
            }
            return ok("", out);
        });
        s.route("/goods/getGoodInfoById.do", r -> ok("", goodJson(good(r.me(), r))));
        s.route("/goods/creatgood.do", this::saveGood);
        s.route("/goods/deletGood.do", r -> {
            st.goods.remove(good(r.me(), r).id);
            return ok("删除成功");
        });
        s.route("/goods/tpTop.do", r -> {
            good(r.me(), r).sort = st.nextId();
            return ok("置顶成功");
        });
        s.route("/goods/shangxiajiaGoods.do", r -> {
            Store.Good g = good(r.me(), r);
            int status = r.intp("status", -1);
            if (status < 0 || status > 2) {
                throw bad("状态不正确");
            }
            g.status = status;
            return ok(status == 1 ? "已上架" : "已下架");
        });
        s.route("/goods/upload.do", r -> {
            int owner = owner(r);
            if (r.files.isEmpty()) {
                throw bad("请选择要上传的图片");
            }
            List<String> urls = new ArrayList<>();
            for (StubServer.Part p : r.files) {
                urls.add(s.saveFile(p, owner));
            }
            return ok("上传成功", urls);
        });
        s.route("/goods/getGoodShuxingById.do", r -> {
            Store.Good g = good(r.me(), r);
            List<Object> out = new ArrayList<>();
            for (Store.Prop p : g.props) {
                List<Object> vals = new ArrayList<>();
                for (Store.PropValue v : p.values) {
                    vals.add(map("id", v.id, "name", v.name));
                }
                out.add(map("id", p.id, "name", p.name, "values", vals));
            }
            return ok("", out);
        });
        s.route("/goods/addShuxingName.do", r -> {
            Store.Good g = good(r.me(), r);
            String name = r.need("name", "请选择属性名称");
            if (g.props.size() >= 2) {
                throw bad("每个菜品最多添加2个属性");
            }
            for (Store.Prop p : g.props) {
                if (p.name.equals(name)) {
                    throw bad("该属性已存在");
                }
            }
            Store.Prop p = new Store.Prop();
            p.id = st.nextId();
            p.name = name;
            g.props.add(p);
            return ok("添加成功");
        });
        s.route("/goods/addShuxingNameVaue.do", r -> {
            Store.Prop p = prop(r.me(), r);
            String name = r.need("name", "请输入属性值");
            for (Store.PropValue v : p.values) {
                if (v.name.equals(name)) {
                    throw bad("该属性值已存在");
                }
            }
            Store.PropValue v = new Store.PropValue();
            v.id = st.nextId();
            v.name = name;
            p.values.add(v);
            return ok("添加成功");
        });
        s.route("/goods/deltShuxingNameVaue.do", r -> {
            Store.Prop p = prop(r.me(), r);
            int valueId = r.intp("valueId", -1);
            if (!p.values.removeIf(v -> v.id == valueId)) {
                throw bad("属性值不存在");
            }
            return ok("删除成功");
        });
        s.route("/goods/deltShuxingNameAndVaue.do", r -> {
            Store.User u = r.me();
            Store.Prop p = prop(u, r);
            for (Store.Good g : st.goods.values()) {
                g.props.remove(p);
            }
            return ok("删除成功");
        });
        // ---- orders
        s.route("/order/creatOder2.do", this::createOrder);
        s.route("/order/getorder.do", this::listOrders);
        s.route("/order/getoderInfoByid.do", r -> {
            Store.Order o = order(r.me(), r.need("orderId", "缺少订单号"));
            return ok("", map("order_id", o.order_id, "canzhuohao", o.canzhuohao, "status", o.status,
                    "payment", o.payment, "giftmoney", o.giftmoney, "payment_type", o.payment_type,
                    "pay_order", o.pay_order, "create_time", o.create_time, "name", o.name, "phone", o.phone,
                    "address", o.address, "youfei", o.youfei, "beizutext", o.beizutext, "shopjson", o.shopjson,
                    "paymentnumber", o.paymentnumber));
        });
        s.route("/order/oderOk.do", r -> {
            Store.Order o = order(r.me(), r.need("OderId", "缺少订单号"));
            o.status = 3;
            return ok("订单已完成");
        });
        s.route("/order/payUpXanjin.do", r -> {
            Store.Order o = order(r.me(), r.need("OderId", "缺少订单号"));
            if (o.status >= 2) {
                throw bad("订单已支付");
            }
            o.status = 2;
            o.payment_type = 3;
            o.paidAt = System.currentTimeMillis();
            return ok("已确认现金收款");
        });
        s.route("/order/deleteoder.do", r -> {
            st.orders.remove(order(r.me(), r.need("OderId", "缺少订单号")).order_id);
            return ok("删除成功");
        });
        s.route("/order/payforCode.do", this::payForCode);
        s.route("/order/getPayforCodeStatewx.do", r -> payState(r, 201));
        s.route("/order/getPayforCodeState_aliy.do", r -> payState(r, 202));
        s.route("/order/getToji.do", this::stats);
        s.route("/wallte/getwalltes.do", this::wallet);
        s.route("/orderTime/getList.do", r -> {
            Store.User u = r.me();
            List<Store.Reservation> all = new ArrayList<>();
            for (Store.Reservation x : st.reservations) {
                if (x.shopId == u.id) {
                    all.add(0, x);
                }
            }
            int size = 10;
            int page = Math.max(1, r.intp("page", 1));
            List<Object> list = new ArrayList<>();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
                Store.Reservation x = all.get(i);
                list.add(map("order_number", x.order_number, "renshu", x.renshu, "order_time", x.order_time,
                        "create_time", x.create_time, "phone", x.phone, "beizuxm", x.beizuxm));
            }
            return ok("", map("pages", (all.size() + size - 1) / size, "list", list));
        });
        // ---- tables
        s.route("/canZhuoHao/getcanzhuohao.do", r -> {
            Store.User u = r.me();
            List<Object> list = new ArrayList<>();
            for (String t : u.tables) {
                list.add(map("canzhuohao", t, "imgurl", s.baseUrl() + "/qr/table/" + u.id + "/" + StubServer.enc(t) + ".png"));
            }
            return ok("", list);
        });
        s.route("/canZhuoHao/creatcanzhuohao.do", r -> {
            Store.User u = r.me();
            String t = r.need("canzuohao", "请输入餐桌号");
            if (!t.matches("[A-Za-z0-9]{1,10}")) {
                throw bad("餐桌号只能是1到10位字母或数字");
            }
            if (u.tables.contains(t)) {
                throw bad("餐桌号已存在");
            }
            u.tables.add(t);
            return ok("添加成功");
        });
        s.route("/canZhuoHao/delete2weima.do", r -> {
            if (!r.me().tables.remove(r.need("canzhuohao", "请选择餐桌号"))) {
                throw bad("餐桌号不存在");
            }
            return ok("删除成功");
        });
        s.route("/canZhuoHao/getShouKuangMa.do", r -> {
            Store.User u = r.me();
            return ok("", List.of(map("canzhuohao", "-2", "imgurl", s.baseUrl() + "/qr/pay/" + u.id + ".png")));
        });
    }

    // ------------------------------------------------------------------ accounts

    private Object sendSms(Req r) {
        String phone = r.need("phone", "请输入手机号");
        String type = r.need("type", "缺少验证码类型");
        if (!phone.matches("1\\d{10}")) {
            throw bad("手机号格式不正确");
        }
        if (!type.matches("[123]")) {
            throw bad("验证码类型不正确");
        }
        boolean known = st.userByPhone(phone) != null;
        if ("2".equals(type) && known) {
            throw bad("该手机号已注册");
        }
        if (!"2".equals(type) && !known) {
            throw bad("该手机号未注册");
        }
        String code = s.randomDigits(6);
        st.sms.put(phone + "#" + type, new Store.Sms(code, System.currentTimeMillis() + 5 * 60_000));
        System.out.println("[stub-sms] 未发送短信（本地服务器）：手机 " + phone + " 类型 " + type + " 验证码 " + code);
        return ok("验证码已生成（本地服务器不发短信，验证码见服务器控制台）");
    }

    private void checkSms(String phone, String type, String code, boolean md5) {
        Store.Sms rec = st.sms.get(phone + "#" + type);
        boolean good = rec != null && rec.expires > System.currentTimeMillis()
                && (md5 ? StubServer.md5(rec.code).equalsIgnoreCase(code) : rec.code.equals(code));
        if (!good) {
            throw bad("验证码错误或已过期");
        }
        st.sms.remove(phone + "#" + type);
    }

    private Object loginData(String token, Store.User u) {
        return map("token", token, "user", map("id", u.id, "username", u.username, "phone", u.phone, "email", u.email));
    }

    private Object login(Req r) {
        String phone = r.need("phone", "请输入手机号");
        Store.User u = st.userByPhone(phone);
        if (u == null) {
            throw bad("该手机号未注册");
        }
        String pw = r.s("password");
        String code = r.s("smsCode");
        if (pw.isEmpty() && !code.isEmpty()) {
            checkSms(phone, "1", code, false);
        } else if (pw.isEmpty()) {
            throw bad("请输入密码");
        } else if (!pw.equalsIgnoreCase(u.password)) {
            throw bad("手机号或密码错误");
        }
        String token = s.randomHex(16);
        st.tokens.put(token, u.id);
        return ok("登录成功", loginData(token, u));
    }

    private Object register(Req r) {
        String phone = r.need("phone", "请输入手机号");
        String pw = r.need("password", "请输入密码");
        String code = r.need("smsCode", "请输入验证码");
        if (!phone.matches("1\\d{10}")) {
            throw bad("手机号格式不正确");
        }
        if (st.userByPhone(phone) != null) {
            throw bad("该手机号已注册");
        }
        if (!pw.matches("[0-9a-fA-F]{32}")) {
            throw bad("密码格式不正确");
        }
        checkSms(phone, "2", code, false);
        st.addUser(phone, pw);
        return ok("注册成功");
    }

    private Object passwordChange(Req r) {
        Store.User u = r.me();
        String np = r.need("newpassword", "请输入新密码");
        String code = r.need("password", "请输入验证码");
        if (!np.matches("[0-9a-fA-F]{32}")) {
            throw bad("密码格式不正确");
        }
        checkSms(u.phone, "3", code, true);
        u.password = np.toLowerCase();
        st.tokens.values().removeIf(id -> id == u.id);
        return ok("密码修改成功，请重新登录");
    }

    private Object upUserInfo(Req r) {
        Store.User u = r.me();
        String phone = r.need("phone", "请输入手机号");
        String name = r.need("username", "请输入用户名");
        String email = r.s("email");
        if (!phone.matches("1\\d{10}")) {
            throw bad("手机号格式不正确");
        }
        Store.User other = st.userByPhone(phone);
        if (other != null && other != u) {
            throw bad("该手机号已被其他账号使用");
        }
        if (name.length() < 4 || name.length() > 20) {
            throw bad("用户名长度应为4到20个字符");
        }
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+")) {
            throw bad("邮箱格式不正确");
        }
        u.phone = phone;
        u.username = name;
        u.email = email;
        return ok("修改成功", map("user", map("id", u.id, "username", u.username, "phone", u.phone, "email", u.email)));
    }

    private Object deleteAccount(Req r) {
        Store.User u = r.me();
        if (!r.need("password", "请输入密码").equalsIgnoreCase(u.password)) {
            throw bad("密码错误");
        }
        st.users.remove(u.id);
        st.tokens.values().removeIf(id -> id == u.id);
        st.clazzes.values().removeIf(c -> c.shopId == u.id);
        st.goods.values().removeIf(g -> g.shopId == u.id);
        st.orders.values().removeIf(o -> o.shopId == u.id);
        st.tiers.values().removeIf(t -> t.shopId == u.id);
        st.members.removeIf(m -> m.shopId == u.id);
        st.reservations.removeIf(x -> x.shopId == u.id);
        return ok("账号已注销");
    }

    private Object manageLogin(Req r) {
        String name = r.need("username", "请输入用户名");
        String pw = r.need("pasword", "请输入密码");
        String stored = st.admins.get(name);
        if (stored == null || !stored.equalsIgnoreCase(pw)) {
            throw bad("用户名或密码错误");
        }
        List<Object> list = new ArrayList<>();
        for (Store.User u : st.users.values()) {
            list.add(map("id", u.id, "created", u.created, "username", u.phone,
                    "password", StubServer.aesEncrypt(u.password)));
        }
        return ok("", list);
    }

    private Object setPrinter(Req r, boolean second) {
        Store.User u = r.me();
        String ns = r.need("dyj_ns", "请输入打印机编号");
        String key = r.need("dyj_ns_key", "请输入打印机密钥");
        int times = r.intp("dyj_times", 1);
        if (times < 1 || times > 5) {
            throw bad("打印联数应为1到5");
        }
        if (!r.s("dyj_type").isEmpty() && !"1".equals(r.s("dyj_type"))) {
            throw bad("暂只支持商鹏打印机");
        }
        if (second) {
            u.dyj_ns2 = ns;
            u.dyj_ns_key2 = key;
            u.dyj_times2 = String.valueOf(times);
        } else {
            u.dyj_ns = ns;
            u.dyj_ns_key = key;
            u.dyj_times = String.valueOf(times);
        }
        return ok("添加成功");
    }

    // ------------------------------------------------------------------ menu

    private List<Store.Clazz> clazzesOf(Store.User u) {
        List<Store.Clazz> list = new ArrayList<>();
        for (Store.Clazz c : st.clazzes.values()) {
            if (c.shopId == u.id) {
                list.add(c);
            }
        }
        list.sort(Comparator.comparingLong((Store.Clazz c) -> -c.sort).thenComparingInt(c -> c.id));
        return list;
    }

    private Store.Clazz clazz(Store.User u, Req r) {
        Store.Clazz c = st.clazzes.get(r.intp("clazzId", -1));
        if (c == null || c.shopId != u.id) {
            throw bad("分类不存在");
        }
        return c;
    }

    private Store.Good good(Store.User u, Req r) {
        Store.Good g = st.goods.get(r.longp("goodId", "缺少菜品id"));
        if (g == null || g.shopId != u.id) {
            throw bad("菜品不存在");
        }
        return g;
    }

    private Store.Prop prop(Store.User u, Req r) {
        int id = r.intp("propertyid", -1);
        for (Store.Good g : st.goods.values()) {
            if (g.shopId == u.id) {
                for (Store.Prop p : g.props) {
                    if (p.id == id) {
                        return p;
                    }
                }
            }
        }
        throw bad("属性不存在");
    }

    private Map<String, Object> goodJson(Store.Good g) {
        List<Object> materials = new ArrayList<>();
        for (Store.Prop p : g.props) {
            if (p.values.isEmpty()) {
                continue;
            }
            List<Object> vals = new ArrayList<>();
            for (Store.PropValue v : p.values) {
                vals.add(map("name", v.name, "is_selected", false));
            }
            materials.add(map("name", p.name, "values", vals));
        }
        Store.Clazz c = st.clazzes.get(g.calss);
        return map("id", g.id, "title", g.title, "price", g.price, "unit", g.unit, "sell_point", g.sell_point,
                "image", g.image, "status", g.status, "classname", c == null ? "" : c.classifyname,
                "calss", g.calss, "materials", materials);
    }

    private Object saveGood(Req r) {
        Store.User u = r.me();
        String title = r.need("title", "请输入菜品名称");
        int price = StubServer.yuanToCents(r.need("price", "请输入价格"), "价格");
        Store.Clazz c = st.clazzes.get(r.intp("classid", -1));
        if (c == null || c.shopId != u.id) {
            throw bad("请选择分类");
        }
        String id = r.s("goodId");
        Store.Good g;
        if (id.isEmpty() || "0".equals(id)) {
            g = st.addGood(u, c, title, price, r.s("unit"), r.s("sell_point"));
        } else {
            g = good(u, r);
            g.title = title;
            g.price = price;
            g.calss = c.id;
            g.unit = r.s("unit");
            g.sell_point = r.s("sell_point");
        }
        String img = r.s("imageurl");
        g.image = "null".equals(img) ? "" : img;
        return ok(id.isEmpty() || "0".equals(id) ? "添加成功" : "修改成功");
    }

    private int owner(Req r) {
        try {
            return r.me().id;
        } catch (ApiError e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ orders

    private String newOrderId() {
        String id;
        do {
            id = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date())
                    + String.format("%04d", ++orderSeq % 10000);
        } while (st.orders.containsKey(id));
        return id;
    }

    private Store.Order newOrder(Store.User u, String table) {
        Store.Order o = new Store.Order();
        o.order_id = newOrderId();
        o.shopId = u.id;
        o.canzhuohao = table;
        o.created = System.currentTimeMillis();
        o.create_time = StubServer.fmt(o.created);
        st.orders.put(o.order_id, o);
        return o;
    }

    private Store.Order order(Store.User u, String id) {
        Store.Order o = st.orders.get(id);
        if (o == null || o.shopId != u.id) {
            throw bad("订单不存在");
        }
        return o;
    }

    private Object createOrder(Req r) {
        Store.User u = r.me();
        String table = r.s("canzuohao").isEmpty() ? "dn" : r.s("canzuohao");
        if (!u.tables.contains(table) && !table.startsWith("wm") && !table.startsWith("dn")) {
            throw bad("餐桌号不存在");
        }
        JsonArray attrs;
        try {
            JsonElement e = JsonParser.parseString(r.need("attrs", "购物车为空"));
            attrs = e.getAsJsonArray();
        } catch (RuntimeException e) {
            if (e instanceof ApiError) {
                throw e;
            }
            throw bad("购物车数据格式错误");
        }
        if (attrs.size() == 0) {
            throw bad("购物车为空");
        }
        JsonArray lines = new JsonArray();
        int total = 0;
        int count = 0;
        for (JsonElement e : attrs) {
            JsonObject a;
            long id;
            int n;
            try {
                a = e.getAsJsonObject();
                id = a.has("id") ? a.get("id").getAsLong() : -1;
                n = a.has("numbers") ? a.get("numbers").getAsInt() : 0;
            } catch (RuntimeException ex) {
                throw bad("购物车数据格式错误");
            }
            Store.Good g = st.goods.get(id);
            if (g == null || g.shopId != u.id) {
                throw bad("菜品不存在");
            }
            if (g.status != 1) {
                throw bad("菜品已下架：" + g.title);
            }
            if (n < 1 || n > 999) {
                throw bad("菜品数量不正确：" + g.title);
            }
            JsonObject line = new JsonObject();
            line.addProperty("id", g.id);
            line.addProperty("numbers", n);
            line.addProperty("price", g.price);
            line.addProperty("name", g.title);
            line.addProperty("materials_text", a.has("materials_text") && a.get("materials_text").isJsonPrimitive()
                    ? a.get("materials_text").getAsString() : "");
            line.addProperty("image", g.image);
            line.addProperty("sell_point", g.sell_point);
            line.addProperty("unit", g.unit);
            lines.add(line);
            total += g.price * n;
            count += n;
        }
        double fee = 0;
        if (table.startsWith("wm")) {
            if (total < StubServer.yuanToCents(u.zuidije, "最低消费")) {
                throw bad("未达到最低消费金额" + u.zuidije + "元");
            }
            fee = Double.parseDouble(u.youfei);
        }
        Store.Order o = newOrder(u, table);
        JsonObject sj = new JsonObject();
        sj.add("list", lines);
        o.shopjson = s.gson.toJson(sj);
        o.youfei = fee;
        o.payment = total + (int) Math.round(fee * 100);
        o.paymentnumber = count;
        return ok("下单成功", o.order_id);
    }

    private Object listOrders(Req r) {
        Store.User u = r.me();
        String state = r.s("state").isEmpty() ? "0" : r.s("state");
        int page = Math.max(1, r.intp("page", 1));
        int size = Math.min(100, Math.max(1, r.intp("pageSize", 10)));
        List<Store.Order> all = new ArrayList<>();
        for (Store.Order o : st.orders.values()) {
            boolean in = "1".equals(state) ? o.status <= 1 : "2".equals(state) ? o.status == 2
                    : !"3".equals(state) || o.status == 3;
            if (o.shopId == u.id && in) {
                all.add(0, o);
            }
        }
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            Store.Order o = all.get(i);
            list.add(map("order_id", o.order_id, "canzhuohao", o.canzhuohao, "create_time", o.create_time,
                    "status", o.status, "payment", o.payment, "paymentnumber", o.paymentnumber, "shopjson", o.shopjson));
        }
        return ok("", map("list", list));
    }

    /**
     * Customer pay codes: the code is checked (WeChat 10-15…, Alipay 25-30…, 16-24 digits) and
     * kept on the order, but no payment channel is reached, so the order stays unpaid and the
     * answer is "pending" (201 WeChat / 202 Alipay) with the order id.
     */
    private Object payForCode(Req r) {
        Store.User u = r.me();
        String code = r.need("payCode", "请扫描顾客付款码");
        int channel;
        if (code.matches("1[0-5]\\d{14,22}")) {
            channel = 1;
        } else if (code.matches("(2[5-9]|30)\\d{14,22}")) {
            channel = 2;
        } else {
            throw bad("无效的付款码");
        }
        Store.Order o;
        if (!r.s("orderId").isEmpty()) {
            o = order(u, r.s("orderId"));
            if (o.status >= 2) {
                throw bad("订单已支付");
            }
        } else {
            int cents = StubServer.yuanToCents(r.need("allpay", "请输入收款金额"), "收款");
            if (cents <= 0) {
                throw bad("收款金额必须大于0");
            }
            o = newOrder(u, "-1");
            o.payment = cents;
        }
        o.payCode = code;
        o.payChannel = channel;
        // a pending order carries its channel: OderInfoActivity's 刷新 re-checks by payment_type
        o.payment_type = channel;
        return fail(channel == 1 ? 201 : 202, "已收到付款码，但本地服务器未接入" + (channel == 1 ? "微信" : "支付宝")
                + "支付，订单未支付", o.order_id);
    }

    private Object payState(Req r, int pending) {
        Store.Order o = order(r.me(), r.need("orderId", "缺少订单号"));
        if (o.status >= 2) {
            return ok("支付成功", o.order_id);
        }
        return fail(pending, "订单未支付", o.order_id);
    }

    private static long dayStart(LocalDate d) {
        return d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static LocalDate month(String ym) {
        if (ym.length() >= 7) {
            try {
                return LocalDate.parse(ym.substring(0, 7) + "-01");
            } catch (RuntimeException e) {
                throw bad("月份格式应为 yyyy-MM-dd");
            }
        }
        return LocalDate.now().withDayOfMonth(1);
    }

    private Object stats(Req r) {
        Store.User u = r.me();
        LocalDate today = LocalDate.now();
        LocalDate from;
        LocalDate to = today.plusDays(1);
        switch (r.s("type")) {
            case "0": from = today; break;
            case "1": from = today.minusDays(1); to = today; break;
            case "2": from = today.minusDays(6); break;
            case "3": from = today.minusDays(29); break;
            case "5": from = month(r.need("myYm", "请选择月份")); to = from.plusMonths(1); break;
            default: throw bad("统计类型不正确");
        }
        long a = dayStart(from);
        long b = dayStart(to);
        int[] sum = new int[4];
        int[] num = new int[4];
        for (Store.Order o : st.orders.values()) {
            long t = o.paidAt != null ? o.paidAt : o.created;
            if (o.shopId != u.id || o.status < 2 || t < a || t >= b) {
                continue;
            }
            sum[0] += o.payment;
            num[0]++;
            if (o.payment_type >= 1 && o.payment_type <= 3) {
                sum[o.payment_type] += o.payment;
                num[o.payment_type]++;
            }
        }
        return ok("", List.of(map("paymentallAll", sum[0], "numbersallAll", num[0], "paymentallWx", sum[1],
                "numbersallWX", num[1], "paymentallZfb", sum[2], "numbersallZfb", num[2], "paymentallXJ", sum[3],
                "numbersallXJ", num[3])));
    }

    private Object wallet(Req r) {
        Store.User u = r.me();
        LocalDate m = month(r.s("myYM"));
        long a = dayStart(m);
        long b = dayStart(m.plusMonths(1));
        List<Store.Order> paid = new ArrayList<>();
        int all = 0;
        for (Store.Order o : st.orders.values()) {
            long t = o.paidAt != null ? o.paidAt : o.created;
            if (o.shopId == u.id && o.status >= 2 && t >= a && t < b) {
                paid.add(0, o);
                all += o.payment;
            }
        }
        int size = 20;
        int page = Math.max(1, r.intp("page", 1));
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(paid.size(), page * size); i++) {
            Store.Order o = paid.get(i);
            list.add(map("order_id", o.order_id, "payment", o.payment, "create_time", o.create_time,
                    "payment_type", o.payment_type));
        }
        return ok("", map("all", all, "count", paid.size(), "list", list));
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
