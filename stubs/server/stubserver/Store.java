/*
 * Stand-in for the app's backend (local runs and tests): the in-memory state of StubServer.
 * It replaces the real backend's database. Everything is public so that test code can read it
 * and set up cases the endpoints never produce (a paid or expired VIP membership, a finished
 * mini-program, an authorized official account, reservations, stored-value members).
 * Endpoints run under this object's monitor; test code that writes while the server runs should
 * do the same: synchronized (server.store) { ... }.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {

    // Demo account used by the login screen's "体验" button (LoginActivity: 13800000000 / md5("123456")).
    public static final String DEMO_PHONE = "13800000000";
    public static final String DEMO_PASSWORD_MD5 = "e10adc3949ba59abbe56e057f20f883e";
    // Account for ManageActivity (login123): username "admin", password md5("admin123").
    public static final String ADMIN_NAME = "admin";
    public static final String ADMIN_PASSWORD_MD5 = "0192023a7bbd73250516f069df18b500";

    public final Map<Integer, User> users = new LinkedHashMap<>();
    /** token (sent back as the mkw-token header) to user id */
    public final Map<String, Integer> tokens = new LinkedHashMap<>();
    /** SMS codes by phone + "#" + type (1 login, 2 register, 3 password change) */
    public final Map<String, Sms> sms = new LinkedHashMap<>();
    /** ManageActivity accounts: username to md5 password */
    public final Map<String, String> admins = new LinkedHashMap<>();
    public final Map<Integer, Clazz> clazzes = new LinkedHashMap<>();
    public final Map<Long, Good> goods = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final List<Reservation> reservations = new ArrayList<>();
    public final List<Member> members = new ArrayList<>();
    public final Map<String, Tier> tiers = new LinkedHashMap<>();
    public final List<VipPlan> vipPlans = new ArrayList<>();
    public final Map<Integer, VipOrder> vipOrders = new LinkedHashMap<>();
    public final Map<String, StoredFile> files = new LinkedHashMap<>();
    /** WeChat-style media ids (WXimg_id, media_id) handed out by the uploads, to the file's URL */
    public final Map<String, String> media = new LinkedHashMap<>();
    public final List<Feedback> feedback = new ArrayList<>();
    public final List<String> bankBranches = new ArrayList<>();
    /** Latest app version served by /appVerson/getverson.do (the app's own is 1.2.0). */
    public String appVersion = "1.2.0";
    public String appVersionContent = "";
    public String appForce = "0";

    private int seq = 100;

    public int nextId() {
        return ++seq;
    }

    Store() {
        admins.put(ADMIN_NAME, ADMIN_PASSWORD_MD5);
        vipPlans.add(new VipPlan(1, "月卡", "30元"));
        vipPlans.add(new VipPlan(2, "季卡", "80元"));
        vipPlans.add(new VipPlan(3, "半年卡", "150元"));
        vipPlans.add(new VipPlan(4, "年卡", "280元"));
        for (String b : new String[]{"中国工商银行北京朝阳支行", "中国工商银行上海浦东分行", "中国建设银行北京西城支行",
                "中国建设银行广州天河支行", "中国农业银行深圳南山支行", "中国银行杭州西湖支行", "招商银行成都高新支行",
                "交通银行南京鼓楼支行"}) {
            bankBranches.add(b);
        }
        User demo = addUser(DEMO_PHONE, DEMO_PASSWORD_MD5);
        demo.shortname = "体验店";
        demo.units.add("份");
        demo.units.add("杯");
        demo.units.add("个");
        demo.tables.add("1");
        demo.tables.add("2");
        Clazz hot = addClazz(demo, "热菜");
        Clazz drink = addClazz(demo, "饮品");
        addGood(demo, hot, "宫保鸡丁", 2800, "份", "经典川菜");
        addGood(demo, hot, "鱼香肉丝", 2600, "份", "酸甜微辣");
        addGood(demo, drink, "柠檬茶", 800, "杯", "现泡");
        members.add(new Member(demo.id, "2024-01-05 12:00:00", "13900001111", 12000));
        members.add(new Member(demo.id, "2024-02-10 18:30:00", "13900002222", 5000));
        reservations.add(new Reservation(demo.id, "YY" + nextId(), "4", "2030-01-01 18:00", "2024-03-01 10:00:00",
                "13900003333", "靠窗"));
    }

    /** Creates a user with the default shop setup (tables "wm" and "dn"). */
    public User addUser(String phone, String passwordMd5) {
        User u = new User();
        u.id = nextId();
        u.created = System.currentTimeMillis();
        u.phone = phone;
        u.username = phone;
        u.password = passwordMd5.toLowerCase();
        u.tables.add("wm");
        u.tables.add("dn");
        users.put(u.id, u);
        return u;
    }

    public Clazz addClazz(User u, String name) {
        Clazz c = new Clazz();
        c.id = nextId();
        c.shopId = u.id;
        c.classifyname = name;
        clazzes.put(c.id, c);
        return c;
    }

    public Good addGood(User u, Clazz c, String title, int priceCents, String unit, String sellPoint) {
        Good g = new Good();
        g.id = nextId();
        g.shopId = u.id;
        g.calss = c.id;
        g.title = title;
        g.price = priceCents;
        g.unit = unit;
        g.sell_point = sellPoint;
        goods.put(g.id, g);
        return g;
    }

    public User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    public static final class User {
        public int id;
        public long created;
        public String phone;
        public String username;
        public String email = "";
        /** md5 hex, lower case, as the app sends it */
        public String password;
        public Integer referrerId;
        /** VIP membership end, epoch millis; null = never opened. No endpoint or setting writes it. */
        public Long vipExpiry;
        public String ordertypeinfo = "1";
        public String shortname = "";
        /** delivery fee and minimum order, in yuan as typed */
        public String youfei = "0";
        public String zuidije = "0";
        public String oktime = "08:00-21:30";
        public String dyj_type = "1", dyj_ns = "", dyj_ns_key = "", dyj_times = "1";
        public String dyj_ns2 = "", dyj_ns_key2 = "", dyj_times2 = "1";
        public final List<String> units = new ArrayList<>();
        /** table numbers ("wm" delivery, "dn" in-store, others real tables) */
        public final List<String> tables = new ArrayList<>();
        public final Subject subject = new Subject();
        public final Faren faren = new Faren();
        public final Mendian mendian = new Mendian();
        public final Bank bank = new Bank();
        public final Other other = new Other();
        public AlipayApply alipay;
        public boolean alipayAuthRequested;
        public MiniTask miniTask;
        /** set only by test code: a created mini-program */
        public MiniProgram mini;
        public boolean gzhAuthRequested;
        /** set only by test code: the authorized official account's appid */
        public String gzhAppid = "";
        public RealName realName;
    }

    public static final class Sms {
        public String code;
        public long expires;

        public Sms(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    public static final class Clazz {
        public int id;
        public int shopId;
        public String classifyname;
        public long sort;
    }

    public static final class Good {
        public long id;
        public int shopId;
        public int calss;
        public String title = "", unit = "", sell_point = "", image = "";
        /** cents */
        public int price;
        /** 1 on shelf, 0 (or 2) off */
        public int status = 1;
        public long sort;
        public final List<Prop> props = new ArrayList<>();
    }

    public static final class Prop {
        public int id;
        public String name;
        public final List<PropValue> values = new ArrayList<>();
    }

    public static final class PropValue {
        public int id;
        public String name;
    }

    public static final class Order {
        public String order_id;
        public int shopId;
        public String canzhuohao = "dn";
        public String create_time;
        public long created;
        /** 0|1 unpaid, 2 paid, 3 finished */
        public int status = 1;
        /** cents */
        public int payment;
        public int giftmoney;
        public int paymentnumber;
        public String shopjson = "";
        /** 1 WeChat, 2 Alipay, 3 cash, 4 member balance, 0 none */
        public int payment_type;
        public String pay_order = "";
        public String name = "", phone = "", address = "", beizutext = "";
        public double youfei;
        public Long paidAt;
        /** last customer pay code scanned for it and its channel (1 WeChat, 2 Alipay); never settles */
        public String payCode = "";
        public int payChannel;
    }

    public static final class Reservation {
        public int shopId;
        public String order_number, renshu, order_time, create_time, phone, beizuxm;

        public Reservation(int shopId, String orderNumber, String renshu, String orderTime, String createTime,
                           String phone, String beizuxm) {
            this.shopId = shopId;
            this.order_number = orderNumber;
            this.renshu = renshu;
            this.order_time = orderTime;
            this.create_time = createTime;
            this.phone = phone;
            this.beizuxm = beizuxm;
        }
    }

    public static final class Member {
        public int shopId;
        public String created, username;
        /** stored balance, cents */
        public long allmoney;

        public Member(int shopId, String created, String username, long allmoney) {
            this.shopId = shopId;
            this.created = created;
            this.username = username;
            this.allmoney = allmoney;
        }
    }

    public static final class Tier {
        public String id;
        public int shopId;
        /** yuan as typed */
        public String money, giftmoney;
    }

    public static final class VipPlan {
        public int id;
        public String title, paytall;

        public VipPlan(int id, String title, String paytall) {
            this.id = id;
            this.title = title;
            this.paytall = paytall;
        }
    }

    public static final class VipOrder {
        public int id;
        public int userId;
        public int planId;
        public String created;
        public String channel;
        public boolean paid;
    }

    public static final class StoredFile {
        public String id, name, contentType;
        public int owner;
        public byte[] bytes;
    }

    public static final class Feedback {
        public int userId;
        public String wx_qq, phone, text, created;
    }

    public static final class Subject {
        public String merchant_name = "", legal_person = "", license_number = "", license_adrees = "",
                yyzzyouxiaoqi = "", license_copy = "", license_copyimgurl = "", subject_type = "",
                mappid = "", legal_persona_wechat = "", mwxewm = "", tyewm = "";
    }

    public static final class Faren {
        public String id_card_name = "", id_card_number = "", card_period_begin = "", card_period_end = "",
                path_imge_zm = "", path_imge_fm = "", id_card_copy = "", id_card_national = "", id_doc_type = "",
                id_card_address = "";
    }

    public static final class Mendian {
        public String biz_store_name = "", biz_address_code = "", biz_store_address = "", city_area = "",
                store_entrance_pic = "", indoor_pic = "", path_imge_mt = "", path_imge_dn = "", syt_wx_id = "",
                path_imge_syt = "", xkz_wx_id = "", path_imge_xkz = "", sales_scenes_type = "";
    }

    public static final class Bank {
        public String bank_account_type = "", account_bank = "", bank_name = "", bank_address_code = "",
                city_area = "", account_name = "", account_number = "";
    }

    /** WeChat Pay applyment: 0 to submit, 2 under review, 1 approved, 3 rejected */
    public static final class Other {
        public int state;
        public String applyment_state = "", sign_url = "", reject_reason = "", confirm_url = "",
                alipay_merchant_pid = "", merchant_shortname = "", mobile_phone = "", service_phone = "",
                contact_email = "", qualification_type = "", type = "";
    }

    public static final class AlipayApply {
        public String batch_no, account, contact_name, contact_mobile, contact_email;
        public String mcc_code = "", rate = "", order_status = "";
        public boolean submitted;
    }

    public static final class MiniTask {
        public String license_number, code_type, merchant_name, legal_person, legal_persona_wechat,
                media_id, media_id_spxkz;
        public long created;
    }

    public static final class MiniProgram {
        public String appid = "", nickname = "", principal_name = "", signature = "", head_image_url = "";
        public int principal_type = 1, realname_status = 1, account_type = 2;
        public int nickname_quota = 2, nickname_used, signature_quota = 5, signature_used, head_quota = 5, head_used;
        /** QR image URLs of the mini-program and its trial version */
        public String mwxewm = "", tyewm = "";
    }

    public static final class RealName {
        /** 1 under review, 2 rejected, 3 verified */
        public int state = 1;
        public String reason = "", type = "", name = "", bumber = "";
        /** URLs of the ID photos sent with the application (front, back) */
        public final List<String> images = new ArrayList<>();
    }
}
