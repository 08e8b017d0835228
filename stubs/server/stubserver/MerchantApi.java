/*
 * Stand-in for the app's backend (local runs and tests): WeChat Pay / Alipay merchant
 * onboarding, mini-program and official-account records, recharge tiers, VIP membership,
 * stored-value members, real-name verification, feedback and the version check. Part of
 * StubServer; replaces the real backend's /jingjian, /bank, /alipay, /mythird, /wxgzh, /vip,
 * /pay, /wxpay, /realname, /liuyan and /appVerson endpoints.
 * Outside services are never pretended: applications are stored and stay under review, OCR
 * answers carry the keys the app reads with empty text, and no payment is ever settled.
 */
package stubserver;

import com.google.gson.JsonObject;
import stubserver.StubServer.Req;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static stubserver.ShopApi.map;
import static stubserver.StubServer.bad;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Adds to the StubServer route table the handlers for merchant onboarding, Alipay signing,
 * mini-program and official-account records, recharge tiers, VIP, members, real-name checks,
 * feedback and the version check. Each handler resolves the caller through r.me() and checks
 * required parameters with need(), which rejects through bad(). It then changes the shared
 * in-memory Store records in place and answers through ok or fail. The four onboarding saves
 * refuse changes once the application state is 1 or 2. submitApplyment requires the legal person,
 * store and bank records, and the subject record for type 0, before it sets state 2. Uploads are
 * saved under a media id in Store.media, which the store-photo, head-image and mini-program routes
 * later require; the VIP payment routes answer fail(503), and nothing in this class sets
 * vipExpiry.
 */
final class MerchantApi {

    private final StubServer s;
    private final Store st;

    private MerchantApi(StubServer s) {
        this.s = s;
        this.st = s.store;
    }

    static void register(StubServer s) {
        new MerchantApi(s).routes();
    }

    private void routes() {
        // ---- onboarding records (each reader answers a one-element list)
        s.route("/jingjian/getBusiness.do", r -> ok("", List.of(subjectJson(r.me()))));
        s.route("/jingjian/getFaren.do", r -> ok("", List.of(r.me().faren)));
        s.route("/jingjian/getMenDian.do", r -> ok("", List.of(r.me().mendian)));
        s.route("/jingjian/getBanckInfo.do", r -> ok("", List.of(r.me().bank)));
        s.route("/jingjian/getOtherInfo.do", r -> ok("", List.of(otherJson(r.me()))));
        s.route("/jingjian/addUpZhuti.do", this::addSubject);
        s.route("/jingjian/addUpFaren.do", this::addFaren);
        s.route("/jingjian/addUpMenDian.do", this::addMendian);
        s.route("/jingjian/addUpBanckInfo.do", this::addBank);
        s.route("/jingjian/addUpOther.do", this::submitApplyment);
        s.route("/jingjian/uploadYyzz.do", r -> ok("上传成功", upload(r, "单位名称", "法人", "社会信用代码", "成立日期",
                "有效期", "地址", "类型")));
        s.route("/jingjian/uploadSfz.do", r -> {
            String side = r.need("id_card_side", "缺少身份证正反面参数");
            if ("front".equals(side)) {
                return ok("上传成功", upload(r, "姓名", "公民身份号码", "住址", "出生", "性别"));
            } else if ("back".equals(side)) {
                return ok("上传成功", upload(r, "签发日期", "失效日期", "签发机关"));
            }
            throw bad("身份证正反面参数不正确");
        });
        s.route("/jingjian/uploadImgeWx.do", r -> ok("上传成功", upload(r)));
        s.route("/jingjian/upMiandianImg.do", r -> {
            Store.User u = r.me();
            String type = r.need("type", "缺少图片类型");
            String wx = media(r.need("wximg", "请先上传图片"));
            String url = r.need("myimg", "请先上传图片");
            if ("1".equals(type)) {
                u.mendian.store_entrance_pic = wx;
                u.mendian.path_imge_mt = url;
            } else if ("2".equals(type)) {
                u.mendian.indoor_pic = wx;
                u.mendian.path_imge_dn = url;
            } else {
                throw bad("图片类型不正确");
            }
            return ok("保存成功");
        });
        s.route("/bank/getBankNames.do", r -> {
            String key = r.s("name");
            List<String> out = new ArrayList<>();
            for (String b : st.bankBranches) {
                if (b.contains(key)) {
                    out.add(b);
                }
            }
            return ok("", out);
        });
        // ---- Alipay
        s.route("/alipay/getAuthURL.do", r -> {
            Store.User u = r.me();
            u.alipayAuthRequested = true;
            return ok("", s.baseUrl() + "/alipay/auth?userId=" + u.id);
        });
        s.route("/jingjian/getAliPayBatchNo.do", this::alipayBatch);
        s.route("/jingjian/addAliPaysign.do", this::alipaySign);
        s.route("/jingjian/getDanMianFu.do", r -> {
            Store.User u = r.me();
            boolean sent = u.alipay != null && u.alipay.submitted;
            return ok("", List.of(map("status", sent ? "audit" : "none")));
        });
        // ---- WeChat mini-program
        s.route("/mythird/uploadimg.do", r -> {
            JsonObject up = upload(r);
            return ok("上传成功", map("media_id", up.get("WXimg_id").getAsString()));
        });
        s.route("/mythird/addUpwxhao.do", r -> miniTask(r, true));
        s.route("/mythird/getMwxCreatState.do", r -> miniTask(r, false));
        s.route("/mythird/getMwxInfo.do", r -> {
            Store.MiniProgram m = mini(r.me());
            return ok("", map("errcode", 0, "errmsg", "ok", "appid", m.appid, "nickname", m.nickname,
                    "principal_name", m.principal_name, "principal_type", m.principal_type,
                    "realname_status", m.realname_status, "account_type", m.account_type,
                    "signature_info", map("signature", m.signature, "modify_quota", m.signature_quota,
                            "modify_used_count", m.signature_used),
                    "head_image_info", map("head_image_url", m.head_image_url, "modify_quota", m.head_quota,
                            "modify_used_count", m.head_used),
                    "nickname_info", map("nickname", m.nickname, "modify_quota", m.nickname_quota,
                            "modify_used_count", m.nickname_used)));
        });
        s.route("/mythird/checkwxverifynickname.do", r -> {
            Store.User u = r.me();
            mini(u);
            return ok("", map("errcode", nicknameError(u, r.need("nick_name", "请输入名称"))));
        });
        s.route("/mythird/setnickname.do", r -> {
            Store.User u = r.me();
            Store.MiniProgram m = mini(u);
            String name = r.need("nick_name", "请输入名称");
            int err = nicknameError(u, name);
            if (err == 0) {
                if (m.nickname_used >= m.nickname_quota) {
                    throw bad("本年度名称修改次数已用完");
                }
                m.nickname = name;
                m.nickname_used++;
            }
            return ok("", map("errcode", err));
        });
        s.route("/mythird/setmwxinfo.do", r -> {
            Store.MiniProgram m = mini(r.me());
            String sig = r.need("signature", "请输入功能介绍");
            if (sig.length() > 120) {
                throw bad("功能介绍不能超过120个字");
            }
            if (m.signature_used >= m.signature_quota) {
                return ok("", map("errcode", 53200));
            }
            m.signature = sig;
            m.signature_used++;
            return ok("", map("errcode", 0));
        });
        s.route("/mythird/setheadimage.do", r -> {
            Store.MiniProgram m = mini(r.me());
            String id = r.s("media_id");
            int err = id.isEmpty() ? 41006 : !st.media.containsKey(id) ? 46001
                    : m.head_used >= m.head_quota ? 53202 : 0;
            if (err == 0) {
                m.head_image_url = st.media.get(id);
                m.head_used++;
            }
            return ok("", map("errcode", err));
        });
        // ---- WeChat official account and recharge tiers
        s.route("/wxgzh/getSQewm.do", r -> {
            Store.User u = r.me();
            if (!u.gzhAppid.isEmpty()) {
                return fail(500, "公众号已授权", map("appid_gzh", u.gzhAppid));
            }
            u.gzhAuthRequested = true;
            return ok("", map("ewmurl", s.baseUrl() + "/wxgzh/auth?userId=" + u.id));
        });
        s.route("/wxgzh/getChongzhiCZList.do", r -> {
            Store.User u = r.me();
            List<Store.Tier> tiers = new ArrayList<>();
            for (Store.Tier t : st.tiers.values()) {
                if (t.shopId == u.id) {
                    tiers.add(t);
                }
            }
            tiers.sort((a, b) -> new java.math.BigDecimal(a.money).compareTo(new java.math.BigDecimal(b.money)));
            List<Object> out = new ArrayList<>();
            for (Store.Tier t : tiers) {
                out.add(map("id", t.id, "money", t.money, "giftmoney", t.giftmoney));
            }
            return ok("", out);
        });
        s.route("/wxgzh/AddUpChongzhiList.do", r -> {
            Store.User u = r.me();
            String money = StubServer.yuanText(r.need("money", "请输入充值金额"), "充值");
            String gift = StubServer.yuanText(r.s("giftmoney").isEmpty() ? "0" : r.s("giftmoney"), "赠送");
            if (StubServer.yuanToCents(money, "充值") <= 0) {
                throw bad("充值金额必须大于0");
            }
            String id = r.s("dbId");
            Store.Tier t = id.isEmpty() ? new Store.Tier() : tier(u, id);
            for (Store.Tier o : st.tiers.values()) {
                if (o != t && o.shopId == u.id && o.money.equals(money)) {
                    throw bad("该充值金额已存在");
                }
            }
            if (id.isEmpty()) {
                t.id = String.valueOf(st.nextId());
                t.shopId = u.id;
                st.tiers.put(t.id, t);
            }
            t.money = money;
            t.giftmoney = gift;
            return ok("保存成功");
        });
        s.route("/wxgzh/deleteCZbyId.do", r -> {
            st.tiers.remove(tier(r.me(), r.need("dbId", "缺少档位id")).id);
            return ok("删除成功");
        });
        // ---- VIP membership: never opened by anything here
        s.route("/vip/getvipPayed.do", this::vipState);
        s.route("/pay/getvip", this::vipState);
        s.route("/vip/getvipinfs.do", r -> ok("", st.vipPlans));
        s.route("/vip/creatOrder.do", r -> {
            Store.VipOrder o = vipOrder(r.me(), r.intp("vipPayId", -1), "");
            return ok("订单已创建", map("id", o.id));
        });
        s.route("/vip/tppayWX.do", r -> {
            Store.User u = r.me();
            Store.VipOrder o = st.vipOrders.get(r.intp("orderId", -1));
            if (o == null || o.userId != u.id) {
                throw bad("订单不存在");
            }
            o.channel = "wx";
            return fail(503, "本地服务器未接入微信支付，订单未支付，会员未开通");
        });
        s.route("/pay/alipaypay", r -> {
            vipOrder(r.me(), r.intp("type", -1), "alipay");
            return fail(503, "本地服务器未接入支付宝支付，订单未支付，会员未开通");
        });
        s.route("/wxpay/wxpay", r -> {
            r.me();
            return fail(503, "本地服务器未接入微信支付，会员未开通");
        });
        s.route("/vip/getUserCList.do", r -> {
            Store.User u = r.me();
            List<Store.Member> all = members(u);
            int size = 20;
            int page = Math.max(1, r.intp("page", 1));
            List<Object> list = new ArrayList<>();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
                Store.Member m = all.get(i);
                list.add(map("created", m.created, "username", m.username, "allmoney", m.allmoney));
            }
            return ok("", map("list", list));
        });
        s.route("/vip/getUserCAll.do", r -> {
            List<Store.Member> all = members(r.me());
            long sum = 0;
            for (Store.Member m : all) {
                sum += m.allmoney;
            }
            return ok("", map("all", sum, "count", all.size()));
        });
        // ---- real name, feedback, version
        s.route("/realname/getrealname", r -> {
            Store.RealName rn = r.me().realName;
            return rn == null ? ok("未认证") : ok("", rn);
        });
        s.route("/realname/addrealname", this::addRealName);
        s.route("/liuyan/addliuyan", r -> {
            Store.Feedback f = new Store.Feedback();
            f.userId = r.me().id;
            f.text = r.need("text", "请输入反馈内容");
            f.wx_qq = r.s("wx_qq");
            f.phone = r.s("phone");
            f.created = StubServer.now();
            st.feedback.add(f);
            return ok("提交成功");
        });
        s.route("/appVerson/getverson.do", r -> ok("", map("verson", st.appVersion,
                "downloadurl", s.baseUrl() + "/app/welnovik.apk", "isforce", st.appForce,
                "content", st.appVersionContent)));
    }

    // ------------------------------------------------------------------ onboarding

    /** Copies the request's values into the record's String fields of the same names. */
    private static void fill(Object rec, Req r) {
        try {
            for (Field f : rec.getClass().getFields()) {
                if (f.getType() == String.class && r.p.containsKey(f.getName())) {
                    String v = r.s(f.getName());
                    f.set(rec, "null".equals(v) ? "" : v);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void editable(Store.User u) {
        if (u.other.state == 2) {
            throw bad("资料审核中，暂不能修改");
        }
        if (u.other.state == 1) {
            throw bad("已审核通过，不能修改");
        }
    }

    private Object subjectJson(Store.User u) {
        JsonObject o = s.gson.toJsonTree(u.subject).getAsJsonObject();
        if (u.mini != null) {
            o.addProperty("mappid", u.mini.appid);
            o.addProperty("mwxewm", u.mini.mwxewm);
            o.addProperty("tyewm", u.mini.tyewm);
        }
        return o;
    }

    private Object otherJson(Store.User u) {
        JsonObject o = s.gson.toJsonTree(u.other).getAsJsonObject();
        o.addProperty("dyj_ns", u.dyj_ns);
        Store.AlipayApply a = u.alipay;
        o.addProperty("batch_no", a != null && a.submitted ? a.batch_no : "");
        o.addProperty("order_status", a != null ? a.order_status : "");
        if (a != null) {
            o.add("alipay_shiwu_body_js", s.gson.toJsonTree(map("account", a.account, "contact_name", a.contact_name)));
        }
        return o;
    }

    private String media(String id) {
        if (!st.media.containsKey(id)) {
            throw bad("图片已失效，请重新上传");
        }
        return id;
    }

    private Object addSubject(Req r) {
        Store.User u = r.me();
        editable(u);
        String type = r.need("subject_type", "请选择主体类型");
        if (!type.equals("SUBJECT_TYPE_ENTERPRISE") && !type.equals("SUBJECT_TYPE_INDIVIDUAL")) {
            throw bad("主体类型不正确");
        }
        r.need("license_copy", "请上传营业执照");
        r.need("merchant_name", "请输入商户名称");
        r.need("legal_person", "请输入法人姓名");
        if (!r.need("license_number", "请输入营业执照号").matches("[0-9A-Z]{15}|[0-9A-Z]{18}")) {
            throw bad("营业执照号应为15位或18位");
        }
        if (!r.need("yyzzyouxiaoqi", "请输入营业期限").matches("[^@]+@.*")) {
            throw bad("请输入营业期限");
        }
        fill(u.subject, r);
        return ok("保存成功");
    }

    private Object addFaren(Req r) {
        Store.User u = r.me();
        editable(u);
        String type = r.s("id_doc_type").isEmpty() ? "IDENTIFICATION_TYPE_IDCARD" : r.s("id_doc_type");
        r.need("id_card_copy", "请上传身份证人像面");
        r.need("id_card_national", "请上传身份证国徽面");
        r.need("id_card_name", "请输入证件姓名");
        String no = r.need("id_card_number", "请输入证件号码");
        if ("IDENTIFICATION_TYPE_IDCARD".equals(type) && !no.matches("\\d{17}[0-9Xx]")) {
            throw bad("身份证号码格式不正确");
        }
        r.need("card_period_begin", "请输入证件有效期");
        r.need("card_period_end", "请输入证件有效期");
        fill(u.faren, r);
        u.faren.id_doc_type = type;
        return ok("保存成功");
    }

    private Object addMendian(Req r) {
        Store.User u = r.me();
        editable(u);
        r.need("biz_store_name", "请输入门店名称");
        r.need("biz_address_code", "请选择门店所在地区");
        r.need("biz_store_address", "请输入门店详细地址");
        r.need("store_entrance_pic", "请上传门头照");
        r.need("indoor_pic", "请上传店内照");
        fill(u.mendian, r);
        return ok("保存成功");
    }

    private Object addBank(Req r) {
        Store.User u = r.me();
        editable(u);
        // The screen shows its default, the personal card, when no type was stored yet.
        String type = r.s("bank_account_type").isEmpty() ? "BANK_ACCOUNT_TYPE_PERSONAL" : r.s("bank_account_type");
        if (!type.equals("BANK_ACCOUNT_TYPE_PERSONAL") && !type.equals("BANK_ACCOUNT_TYPE_CORPORATE")) {
            throw bad("账户类型不正确");
        }
        r.need("account_bank", "请选择开户银行");
        r.need("bank_address_code", "请选择开户地区");
        r.need("account_name", "请输入开户名称");
        if (!r.need("account_number", "请输入银行账号").matches("\\d{8,30}")) {
            throw bad("银行账号格式不正确");
        }
        fill(u.bank, r);
        u.bank.bank_account_type = type;
        return ok("保存成功");
    }

    /** Submits the WeChat Pay applyment: stored and left under review (state 2). */
    private Object submitApplyment(Req r) {
        Store.User u = r.me();
        editable(u);
        r.need("merchant_shortname", "请输入商户简称");
        r.need("service_phone", "请输入客服电话");
        r.need("mobile_phone", "请输入手机号");
        if (!r.need("contact_email", "请输入联系邮箱").contains("@")) {
            throw bad("邮箱格式不正确");
        }
        r.need("qualification_type", "请选择所属行业");
        String type = r.s("type").isEmpty() ? "0" : r.s("type");
        if (!type.equals("0") && !type.equals("1")) {
            throw bad("申请类型不正确");
        }
        if ("0".equals(type) && u.subject.merchant_name.isEmpty()) {
            throw bad("请先完善主体信息");
        }
        if (u.faren.id_card_number.isEmpty()) {
            throw bad("请先完善法人信息");
        }
        if (u.mendian.biz_store_name.isEmpty()) {
            throw bad("请先完善门店信息");
        }
        if (u.bank.account_name.isEmpty()) {
            throw bad("请先完善结算账户信息");
        }
        fill(u.other, r);
        u.other.type = type;
        u.other.state = 2;
        u.other.applyment_state = "APPLYMENT_STATE_AUDITING";
        u.other.reject_reason = "";
        return ok("提交成功，等待审核");
    }

    /** Stores the upload; WXimg_id is a local media id, and the OCR keys asked for come back empty. */
    private JsonObject upload(Req r, String... ocrKeys) {
        int owner;
        try {
            owner = r.me().id;
        } catch (StubServer.ApiError e) {
            owner = 0;
        }
        String url = s.saveFile(StubServer.onlyFile(r), owner);
        String id = "media_" + s.randomHex(12);
        st.media.put(id, url);
        JsonObject d = new JsonObject();
        d.add("img", s.gson.toJsonTree(List.of(url)));
        d.addProperty("WXimg_id", id);
        if (ocrKeys.length > 0) {
            JsonObject words = new JsonObject();
            for (String k : ocrKeys) {
                JsonObject w = new JsonObject();
                w.addProperty("words", "");
                words.add(k, w);
            }
            JsonObject baidu = new JsonObject();
            baidu.add("words_result", words);
            d.add("baidu", baidu);
        }
        return d;
    }

    private Object alipayBatch(Req r) {
        Store.User u = r.me();
        if (u.alipay != null && u.alipay.submitted) {
            throw bad("支付宝申请审核中，请勿重复提交");
        }
        Store.AlipayApply a = new Store.AlipayApply();
        a.account = r.need("account", "支付账号pid为空，请先授权");
        a.contact_name = r.need("contact_name", "请输入联系人姓名");
        a.contact_mobile = r.need("contact_mobile", "请输入联系人手机号");
        a.contact_email = r.need("contact_email", "请输入联系邮箱");
        if (!a.contact_mobile.matches("1\\d{10}")) {
            throw bad("联系人手机号格式不正确");
        }
        if (!a.contact_email.contains("@")) {
            throw bad("邮箱格式不正确");
        }
        a.batch_no = "ALI" + new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date())
                + s.randomDigits(6);
        u.alipay = a;
        return ok("", a.batch_no);
    }

    /** Submits the Alipay signing: stored and left under review (MERCHANT_AUDITING). */
    private Object alipaySign(Req r) {
        Store.User u = r.me();
        Store.AlipayApply a = u.alipay;
        if (a == null || !a.batch_no.equals(r.s("batch_no"))) {
            throw bad("申请批次不存在，请重新提交");
        }
        if (a.submitted) {
            throw bad("支付宝申请审核中，请勿重复提交");
        }
        String mcc = r.need("mcc_code", "请选择行业");
        if (!Pages.isAlipayMcc(mcc)) {
            throw bad("行业不正确");
        }
        String rate = r.need("rate", "缺少费率");
        try {
            new java.math.BigDecimal(rate);
        } catch (NumberFormatException e) {
            throw bad("费率格式不正确");
        }
        a.mcc_code = mcc;
        a.rate = rate;
        a.submitted = true;
        a.order_status = "MERCHANT_AUDITING";
        return ok("申请已提交，等待审核", a.batch_no);
    }

    // ------------------------------------------------------------------ mini-program

    /** addUpwxhao (create=true) stores a creation task; getMwxCreatState reports it, under review. */
    private Object miniTask(Req r, boolean create) {
        Store.User u = r.me();
        String[] keys = create
                ? new String[]{"license_number", "code_type", "merchant_name", "legal_person", "legal_persona_wechat",
                "media_id", "media_id_spxkz"}
                : new String[]{"license_number", "code_type", "merchant_name", "legal_person", "legal_persona_wechat"};
        for (String k : keys) {
            if (r.s(k).isEmpty() || "null".equals(r.s(k))) {
                return ok("缺少参数", map("errcode", 89253));
            }
        }
        if (!create) {
            Store.MiniTask t = u.miniTask;
            if (t == null || !t.license_number.equals(r.s("license_number"))) {
                return ok("未找到该任务", map("errcode", 89250));
            }
            return ok("法人&企业信息一致性校验中", map("errcode", 89252));
        }
        if (!st.media.containsKey(r.s("media_id")) || !st.media.containsKey(r.s("media_id_spxkz"))) {
            return ok("缺少参数", map("errcode", 89253));
        }
        if (!r.s("legal_persona_wechat").matches("[A-Za-z][-_A-Za-z0-9]{5,19}")) {
            return ok("无效微信号", map("errcode", 86004));
        }
        if (u.miniTask != null && System.currentTimeMillis() - u.miniTask.created < 24 * 3600_000L) {
            return ok("该主体已有任务执行中", map("errcode", 89249));
        }
        Store.MiniTask t = new Store.MiniTask();
        t.license_number = r.s("license_number");
        t.code_type = r.s("code_type");
        t.merchant_name = r.s("merchant_name");
        t.legal_person = r.s("legal_person");
        t.legal_persona_wechat = r.s("legal_persona_wechat");
        t.media_id = r.s("media_id");
        t.media_id_spxkz = r.s("media_id_spxkz");
        t.created = System.currentTimeMillis();
        u.miniTask = t;
        u.subject.legal_persona_wechat = t.legal_persona_wechat;
        return ok("已提交，等待法人微信核验", map("errcode", 0));
    }

    private static Store.MiniProgram mini(Store.User u) {
        if (u.mini == null) {
            throw bad("小程序尚未创建");
        }
        return u.mini;
    }

    private int nicknameError(Store.User u, String name) {
        if (name.length() < 2 || name.length() > 30 || !name.matches("[\\p{IsHan}A-Za-z0-9 _-]+")) {
            return 53010;
        }
        for (Store.User o : st.users.values()) {
            if (o != u && o.mini != null && name.equals(o.mini.nickname)) {
                return 53013;
            }
        }
        return 0;
    }

    // ------------------------------------------------------------------ tiers, VIP, members, real name

    private Store.Tier tier(Store.User u, String id) {
        Store.Tier t = st.tiers.get(id);
        if (t == null || t.shopId != u.id) {
            throw bad("充值档位不存在");
        }
        return t;
    }

    private Object vipState(Req r) {
        Store.User u = r.me();
        Long end = u.vipExpiry;
        long now = System.currentTimeMillis();
        if (end == null) {
            return fail(502, "会员未开通");
        }
        if (end <= now) {
            return fail(500, "会员已过期");
        }
        return ok("", map("vipdata", StubServer.fmt(end), "nowtime", StubServer.fmt(now),
                "ordertypeinfo", u.ordertypeinfo));
    }

    private Store.VipOrder vipOrder(Store.User u, int planId, String channel) {
        Store.VipPlan plan = null;
        for (Store.VipPlan p : st.vipPlans) {
            if (p.id == planId) {
                plan = p;
            }
        }
        if (plan == null) {
            throw bad("会员套餐不存在");
        }
        Store.VipOrder o = new Store.VipOrder();
        o.id = st.nextId();
        o.userId = u.id;
        o.planId = plan.id;
        o.created = StubServer.now();
        o.channel = channel;
        st.vipOrders.put(o.id, o);
        return o;
    }

    private List<Store.Member> members(Store.User u) {
        List<Store.Member> all = new ArrayList<>();
        for (Store.Member m : st.members) {
            if (m.shopId == u.id) {
                all.add(m);
            }
        }
        return all;
    }

    private Object addRealName(Req r) {
        Store.User u = r.me();
        if (u.realName != null && u.realName.state == 1) {
            throw bad("认证审核中，请勿重复提交");
        }
        if (u.realName != null && u.realName.state == 3) {
            throw bad("已认证");
        }
        Store.RealName rn = new Store.RealName();
        rn.type = r.need("type", "请选择认证类型");
        if ("1".equals(rn.type)) {
            rn.name = r.need("pname", "请输入姓名");
            rn.bumber = r.need("preal_number", "请输入身份证号");
            if (!rn.bumber.matches("\\d{17}[0-9Xx]")) {
                throw bad("身份证号格式不正确");
            }
        } else if ("2".equals(rn.type)) {
            rn.name = r.need("cname", "请输入企业名称");
            rn.bumber = r.need("creal_number", "请输入统一社会信用代码");
            if (!rn.bumber.matches("[0-9A-Z]{18}")) {
                throw bad("统一社会信用代码应为18位");
            }
        } else {
            throw bad("认证类型不正确");
        }
        if (r.files.size() < 2) {
            throw bad("请上传证件正反面照片");
        }
        for (StubServer.Part f : r.files) {
            rn.images.add(s.saveFile(f, u.id));
        }
        u.realName = rn;
        return ok("提交成功，等待审核");
    }
}
