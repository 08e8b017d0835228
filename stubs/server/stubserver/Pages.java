/*
 * Stand-in for the app's backend (local runs and tests): the static JSON files (/app/*.json),
 * the plain web pages the app opens in its WebView (agreement, privacy policy, FAQ, the VIP H5
 * pay page, the "youji" page, the table page /shop), uploaded files (/files/*), generated QR
 * images (/qr/*) and the app update package (/app/welnovik.apk). Part of StubServer; replaces the
 * real backend's static files and H5 pages.
 * Data files are the plainest working form, a few entries each, generated here.
 */
package stubserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import stubserver.StubServer.Raw;
import stubserver.StubServer.Req;
import stubserver.StubServer.Route;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

import static stubserver.ShopApi.map;

final class Pages {

    private Pages() {
    }

    /** Alipay industries: id, name, then child id/name pairs. mcc_code = "<id>_<child id>". */
    private static final Object[][] ALIPAY_HANGYE = {
            {1, "餐饮", 101, "中餐", 102, "快餐", 103, "饮品/甜品"},
            {2, "零售", 201, "便利店", 202, "超市", 203, "水果生鲜"},
            {3, "生活服务", 301, "美容美发", 302, "洗衣"},
    };

    /** Regions: province id, name, then cities as {id, name, district id, district name, ...}. */
    private static final Object[][][] REGIONS = {
            {{110000, "北京市"}, {110100, "北京市", 110105, "朝阳区", 110108, "海淀区"}},
            {{310000, "上海市"}, {310100, "上海市", 310115, "浦东新区", 310104, "徐汇区"}},
            {{440000, "广东省"}, {440100, "广州市", 440106, "天河区", 440104, "越秀区"},
                    {440300, "深圳市", 440305, "南山区", 440304, "福田区"}},
    };

    static boolean isAlipayMcc(String mcc) {
        for (Object[] h : ALIPAY_HANGYE) {
            for (int i = 2; i < h.length; i += 2) {
                if (mcc.equals(h[0] + "_" + h[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    static void register(StubServer s) {
        s.route("/app/address.json", r -> {
            List<Object> provinces = new ArrayList<>();
            for (Object[][] p : REGIONS) {
                List<Object> cities = new ArrayList<>();
                for (int c = 1; c < p.length; c++) {
                    List<Object> districts = new ArrayList<>();
                    for (int i = 2; i < p[c].length; i += 2) {
                        districts.add(map("id", p[c][i], "name", p[c][i + 1], "children", List.of()));
                    }
                    cities.add(map("id", p[c][0], "name", p[c][1], "children", districts));
                }
                provinces.add(map("id", p[0][0], "name", p[0][1], "children", cities));
            }
            return json(s, map("code", 200, "message", "", "list", provinces));
        });
        s.route("/app/hangye.json", r -> json(s, map("code", 200, "message", "",
                "data", List.of("餐饮", "食品生鲜", "零售", "休闲娱乐", "生活服务"))));
        s.route("/app/alipayhangye.json", r -> {
            List<Object> data = new ArrayList<>();
            for (Object[] h : ALIPAY_HANGYE) {
                List<Object> list = new ArrayList<>();
                for (int i = 2; i < h.length; i += 2) {
                    list.add(map("id", h[i], "name", h[i + 1]));
                }
                data.add(map("id", h[0], "name", h[1], "list", list));
            }
            return json(s, map("code", 200, "message", "", "data", data));
        });
        s.route("/app/videolist.json", r -> {
            String faq = s.baseUrl() + "/app/changjianwenti.html";
            return json(s, map("code", 200, "message", "", "list", List.of(
                    map("title", "如何添加菜品", "url", faq + "#menu"),
                    map("title", "如何生成餐桌码", "url", faq + "#table"),
                    map("title", "如何扫码收款", "url", faq + "#pay"))));
        });
        s.route("/app/welnovik.apk", r -> updatePackage());
        s.route("/app/appPrivacy.html", r -> page("用户服务协议",
                "<p>欢迎使用本商户管理应用。您注册并使用本应用即表示同意本协议。</p>"
                        + "<p>1. 您应保证注册信息真实，并妥善保管账号和密码。</p>"
                        + "<p>2. 您通过本应用发布的菜品、价格等信息由您负责。</p>"
                        + "<p>3. 会员服务按所购套餐的期限提供。</p>"));
        s.route("/app/appPrivacyxieyi.html", r -> page("隐私政策",
                "<p>我们收集您的手机号用于登录，收集店铺与订单信息用于提供点餐和收款服务。</p>"
                        + "<p>商户入驻资料仅用于向支付机构提交申请。未经您同意，我们不会向第三方提供您的个人信息。</p>"));
        s.route("/app/changjianwenti.html", r -> page("常见问题",
                "<h3 id=\"menu\">如何添加菜品？</h3><p>先在 店铺设置-分类管理 中添加分类，再在 菜单 页点右上角添加菜品。</p>"
                        + "<h3 id=\"table\">如何生成餐桌码？</h3><p>在 餐桌码 页点右上角，输入餐桌号即可生成二维码。</p>"
                        + "<h3 id=\"pay\">如何扫码收款？</h3><p>在 首页-收款 输入金额，扫描顾客的付款码。"
                        + "需先完成微信或支付宝商户申请。</p>"));
        s.route("/", r -> vipPage(s, r));
        s.route("/pg/youji/youji", r -> youjiPage(s, r));
        s.route("/shop", r -> shopPage(s, r));
        s.route("/alipay/auth", r -> page("支付宝授权",
                "<p>支付宝商户授权需要在支付宝中完成，本地服务器未接入支付宝，无法完成授权。</p>"));
        s.route("/wxgzh/auth", r -> page("公众号授权",
                "<p>公众号授权需要公众号管理员在微信中完成，本地服务器未接入微信，无法完成授权。</p>"));
    }

    /** Routes under a path prefix: uploaded files and QR images. */
    static Route prefixRoute(StubServer s, String path) {
        if (path.startsWith("/files/")) {
            return r -> {
                Store.StoredFile f = s.store.files.get(path.substring(7));
                return f == null ? notFound() : new Raw(200, f.contentType, f.bytes);
            };
        }
        if (path.startsWith("/qr/table/") && path.endsWith(".png")) {
            return r -> {
                String[] parts = path.substring(10, path.length() - 4).split("/", 2);
                Store.User u = parts.length == 2 ? user(s, parts[0]) : null;
                String table = parts.length == 2 ? StubServer.decode(parts[1]) : "";
                if (u == null || !u.tables.contains(table)) {
                    return notFound();
                }
                return qrPng(s.baseUrl() + "/shop?shopId=" + u.id + "&canzhuohao=" + StubServer.enc(table));
            };
        }
        if (path.startsWith("/qr/pay/") && path.endsWith(".png")) {
            return r -> {
                Store.User u = user(s, path.substring(8, path.length() - 4));
                return u == null ? notFound() : qrPng(s.baseUrl() + "/shop?shopId=" + u.id + "&canzhuohao=-2");
            };
        }
        return null;
    }

    /**
     * AppVerson's downloadurl: a stand-in update package, so the app's download runs for real. An APK is
     * a zip; this one holds only a note and cannot be installed.
     */
    private static Raw updatePackage() throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bo)) {
            ZipEntry note = new ZipEntry("README.txt");
            note.setTimeLocal(java.time.LocalDateTime.of(2020, 1, 1, 0, 0)); // the same bytes on every request
            zip.putNextEntry(note);
            zip.write("Update package of the stand-in backend (StubServer); not installable.\n"
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return new Raw(200, "application/vnd.android.package-archive", bo.toByteArray());
    }

    static String typeFor(String ext) {
        switch (ext) {
            case ".png": return "image/png";
            case ".jpg": case ".jpeg": return "image/jpeg";
            case ".gif": return "image/gif";
            case ".webp": return "image/webp";
            default: return "application/octet-stream";
        }
    }

    private static Store.User user(StubServer s, String id) {
        try {
            return s.store.users.get(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Raw notFound() {
        return new Raw(404, "text/plain; charset=utf-8", "not found".getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static Raw json(StubServer s, Object o) {
        return new Raw(200, "application/json; charset=utf-8",
                s.gson.toJson(o).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    static Raw qrPng(String text) throws IOException {
        BitMatrix m;
        try {
            m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0,
                    java.util.Collections.singletonMap(EncodeHintType.CHARACTER_SET, "utf-8"));
        } catch (WriterException e) {
            throw new IOException(e);
        }
        // zxing's matrix already holds the quiet zone around the code
        int scale = 8;
        int n = m.getWidth() * scale;
        BufferedImage img = new BufferedImage(n, n, BufferedImage.TYPE_BYTE_BINARY);
        for (int y = 0; y < n; y++) {
            for (int x = 0; x < n; x++) {
                img.setRGB(x, y, m.get(x / scale, y / scale) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bo);
        return new Raw(200, "image/png", bo.toByteArray());
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Raw page(String title, String body) {
        return Raw.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title)
                + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>");
    }

    /** H5PayURL: membership state and plans. Buying is not possible here: no payment channel. */
    private static Raw vipPage(StubServer s, Req r) {
        Store.User u = user(s, r.s("userId"));
        StringBuilder b = new StringBuilder();
        if (u == null) {
            b.append("<p>用户不存在，请重新登录。</p>");
        } else {
            Long end = u.vipExpiry;
            b.append("<p>账号：").append(esc(u.phone)).append("</p><p>会员状态：")
                    .append(end == null ? "未开通" : end <= System.currentTimeMillis() ? "已过期"
                            : "有效期至 " + StubServer.fmt(end)).append("</p>");
        }
        b.append("<ul>");
        for (Store.VipPlan p : s.store.vipPlans) {
            b.append("<li>").append(esc(p.title)).append("：").append(esc(p.paytall)).append("</li>");
        }
        b.append("</ul><p>本地服务器未接入在线支付，无法在此开通或续费会员。</p>");
        return page("开通会员", b.toString());
    }

    /** H5PayURLYouji: the shop's table codes for printing/mailing; requests are not handled here. */
    private static Raw youjiPage(StubServer s, Req r) {
        Store.User u = user(s, r.s("userId"));
        if (u == null) {
            return page("邮寄桌贴", "<p>用户不存在，请重新登录。</p>");
        }
        StringBuilder b = new StringBuilder("<p>店铺：").append(esc(u.shortname)).append("</p><ul>");
        for (String t : u.tables) {
            b.append("<li>").append(esc(t)).append(" <img width=\"120\" src=\"/qr/table/").append(u.id).append('/')
                    .append(esc(StubServer.enc(t))).append(".png\"></li>");
        }
        b.append("</ul><p>本地服务器不处理桌贴邮寄和打印机申请，请联系客服。</p>");
        return page("邮寄桌贴", b.toString());
    }

    /** ErWeiMaUrl (/shop): what a customer sees after scanning a table code — the shop's menu. */
    private static Raw shopPage(StubServer s, Req r) {
        Store.User u = user(s, r.s("shopId"));
        if (u == null) {
            return page("店铺", "<p>店铺不存在。</p>");
        }
        String t = r.s("canzhuohao");
        String where = "-2".equals(t) ? "向商家付款" : t.startsWith("wm") ? "外送" : t.startsWith("dn") ? "店内" : t + "号桌";
        StringBuilder b = new StringBuilder("<p>").append(esc(where)).append(" · 营业时间 ").append(esc(u.oktime)).append("</p>");
        for (Store.Clazz c : s.store.clazzes.values()) {
            if (c.shopId != u.id) {
                continue;
            }
            b.append("<h3>").append(esc(c.classifyname)).append("</h3><ul>");
            for (Store.Good g : s.store.goods.values()) {
                if (g.calss == c.id && g.status == 1) {
                    b.append("<li>").append(esc(g.title)).append(" ").append(new java.math.BigDecimal(g.price).movePointLeft(2).toPlainString()).append("元/")
                            .append(esc(g.unit)).append("</li>");
                }
            }
            b.append("</ul>");
        }
        b.append("<p>本地服务器未接入在线点餐和支付，请到店内下单。</p>");
        return page(u.shortname.isEmpty() ? "店铺" : u.shortname, b.toString());
    }
}
