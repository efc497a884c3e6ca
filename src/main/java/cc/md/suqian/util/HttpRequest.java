/*
 * Builds requests for the shop's goods service. Most methods return a map from params that holds
 * the full address under RootFragment.getUrlKey() plus the form fields; MallGoodsDetailActivity
 * passes such maps to httpPost. A few return a ready GET address from url, with the fields encoded
 * into the query string. Every address is BASE_URL + API + the method name, so setBaseUrl affects
 * every request built afterwards but not maps that already exist.
 */
package cc.md.suqian.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import zlin.base.RootFragment;
import zlin.custom.HashMap;

/**
 * 服务器接口：每个方法给出请求（地址在 RootFragment.getUrlKey() 下，其余为表单字段），少数直接给出带参数的地址
 */
public class HttpRequest {

	/** 服务器地址 */
	public static String BASE_URL = "http://www.shop.example";
	/**
	 * Placed between the host and the method name: method "login" gives BASE_URL +
	 * "/service/goods/login".
	 */
	public static final String API = "/service/goods/";

	/**
	 * A plain static assignment with no locking; it only affects addresses built after the call.
	 */
	public static void setBaseUrl(String url) {
		BASE_URL = url;
	}

	/**
	 * kv alternates key and value: even indexes are keys, cast to String, and odd indexes are
	 * values. A null value becomes "" and anything else goes through String.valueOf, so ("page",
	 * 2) gives page="2". An odd-length kv throws ArrayIndexOutOfBoundsException, and a non-String
	 * key throws ClassCastException.
	 */
	private static HashMap params(String method, Object... kv) {
		HashMap map = new HashMap();
		map.put(RootFragment.getUrlKey(), BASE_URL + API + method);
		for (int i = 0; i < kv.length; i += 2) {
			map.put((String) kv[i], kv[i + 1] == null ? "" : String.valueOf(kv[i + 1]));
		}
		return map;
	}

	/**
	 * Takes the address out of the map, then appends each remaining field as key=value with the
	 * value URL-encoded in UTF-8, using '?' before the first field and '&' before the rest.
	 * checkCode("a", "b c") gives the address + "?mobile=a&code=b+c". Keys are not encoded, and
	 * field order follows the map's iteration order, which need not match the argument order.
	 */
	private static String url(String method, Object... kv) {
		HashMap map = params(method, kv);
		StringBuilder sb = new StringBuilder(map.remove(RootFragment.getUrlKey()));
		char sep = '?';
		try {
			for (Map.Entry<String, String> e : map.entrySet()) {
				sb.append(sep).append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
				sep = '&';
			}
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this exception cannot be thrown in
			// practice.
			throw new RuntimeException(e);
		}
		return sb.toString();
	}

	/* ---------------- 首页、商品 ---------------- */

	public static HashMap updateVersion() {
		return params("updateVersion");
	}

	public static HashMap newData(int page) {
		// page is sent as decimal text; the other paged list methods below do the same.
		return params("newData", "page", page);
	}

	public static HashMap global(int page) {
		return params("global", "page", page);
	}

	public static HashMap mallBinner() {
		return params("mallBinner");
	}

	public static HashMap MallGoodsList(int page) {
		return params("MallGoodsList", "page", page);
	}

	public static HashMap goodsDetail(String id, String access_token) {
		return params("goodsDetail", "id", id, "access_token", access_token);
	}

	public static HashMap goodsBySubject(String id, int page) {
		return params("goodsBySubject", "id", id, "page", page);
	}

	public static HashMap specialty(int page) {
		return params("specialty", "page", page);
	}

	public static HashMap goodsInSort(String sort_id, int page, String order, boolean global) {
		// The boolean goes as 1 or 0, because params would otherwise write "true" or "false".
		return params("goodsInSort", "sort_id", sort_id, "page", page, "order", order, "global", global ? 1 : 0);
	}

	public static HashMap getCouponsGoods(String coupons_id, int page, String order) {
		return params("getCouponsGoods", "coupons_id", coupons_id, "page", page, "order", order);
	}

	public static HashMap goodsInShop(String order, int page, String shop_id) {
		return params("goodsInShop", "order", order, "page", page, "shop_id", shop_id);
	}

	public static HashMap sortlist() {
		return params("sortlist");
	}

	public static HashMap hotKey(String keyword) {
		return params("hotKey", "keyword", keyword);
	}

	public static HashMap Search(String keyword, int page) {
		return params("Search", "keyword", keyword, "page", page);
	}

	public static HashMap suggest(int page) {
		return params("suggest", "page", page);
	}

	public static HashMap grouplist(int page) {
		return params("grouplist", "page", page);
	}

	public static HashMap getIntegralShopGoods(int page, int size) {
		return params("getIntegralShopGoods", "page", page, "size", size);
	}

	public static HashMap storelist(int page, String lng, String lat) {
		// Coordinates are passed as strings, unchanged apart from null becoming "".
		return params("storelist", "page", page, "lng", lng, "lat", lat);
	}

	public static HashMap marketlist(int page, String lng, String lat) {
		return params("marketlist", "page", page, "lng", lng, "lat", lat);
	}

	public static HashMap getcitys() {
		return params("getcitys");
	}

	/* ---------------- 购物车、订单 ---------------- */

	public static HashMap carList(String access_token) {
		return params("carList", "access_token", access_token);
	}

	public static String cartValid(String access_token, String cid) {
		// Returns a ready GET address with the token and cid in the query string, not a form map.
		return url("cartValid", "access_token", access_token, "cid", cid);
	}

	public static HashMap addToCar(String goods, String access_token) {
		// goods is a JSON array string; MallGoodsDetailActivity sends a Gson-serialized list of
		// CartGoodsBean.
		return params("addToCar", "goods", goods, "access_token", access_token);
	}

	public static HashMap getFreight(String access_token, String cid, String addr_id) {
		return params("getFreight", "access_token", access_token, "cid", cid, "addr_id", addr_id);
	}

	public static HashMap useCoupons(String access_token, String cid) {
		return params("useCoupons", "access_token", access_token, "cid", cid);
	}

	public static HashMap createorder(String invoice_content, String invoice_title, int invoice, String remark, int addr_id,
			String pay, String cid, String coupons_id, String access_token) {
		// invoice and addr_id become decimal text, and any null string such as a missing
		// coupons_id is sent as an empty field.
		return params("createorder", "invoice_content", invoice_content, "invoice_title", invoice_title, "invoice", invoice,
				"remark", remark, "addr_id", addr_id, "pay", pay, "cid", cid, "coupons_id", coupons_id, "access_token", access_token);
	}

	public static HashMap orderList(String access_token, int page, String state) {
		return params("orderList", "access_token", access_token, "page", page, "state", state);
	}

	public static HashMap orderinfo(int type, String access_token) {
		return params("orderinfo", "type", type, "access_token", access_token);
	}

	public static String receive(String access_token, String order_id) {
		// A GET address like cartValid, with both values URL-encoded into the query.
		return url("receive", "access_token", access_token, "order_id", order_id);
	}

	public static HashMap cancelorder(long order_id, String access_token) {
		// The long order id is written as plain decimal text.
		return params("cancelorder", "order_id", order_id, "access_token", access_token);
	}

	public static HashMap comment(long goods_id, String content, int star, String images, String access_token, String order_id) {
		return params("comment", "goods_id", goods_id, "content", content, "star", star, "images", images,
				"access_token", access_token, "order_id", order_id);
	}

	public static HashMap commentList(String goods_id, String access_token) {
		return params("commentList", "goods_id", goods_id, "access_token", access_token);
	}

	public static HashMap toBeCommentList(String access_token, long order_id) {
		return params("toBeCommentList", "access_token", access_token, "order_id", order_id);
	}

	/* ---------------- 地址 ---------------- */

	public static HashMap addrlist(String access_token) {
		return params("addrlist", "access_token", access_token);
	}

	public static HashMap newaddr(String access_token, String name, String mobile, String addr, String province, String city,
			String area, String post, String idCard, String realName) {
		return params("newaddr", "access_token", access_token, "name", name, "mobile", mobile, "addr", addr,
				"province", province, "city", city, "area", area, "post", post, "idCard", idCard, "realName", realName);
	}

	public static HashMap changeaddr(int id, String access_token, String name, String mobile, String addr, String province,
			String city, String area, String post) {
		return params("changeaddr", "id", id, "access_token", access_token, "name", name, "mobile", mobile, "addr", addr,
				"province", province, "city", city, "area", area, "post", post);
	}

	public static HashMap deleteaddr(String access_token, int id) {
		return params("deleteaddr", "access_token", access_token, "id", id);
	}

	/* ---------------- 用户 ---------------- */

	public static HashMap login(String username, String password) {
		return params("login", "username", username, "password", password);
	}

	public static HashMap registUser(String name, String password, int gender, String img, String mobile, String code,
			String invite) {
		return params("registUser", "name", name, "password", password, "gender", gender, "img", img, "mobile", mobile,
				"code", code, "invite", invite);
	}

	/** type 1 注册 2 找回密码 3 修改密码、手机号 */
	public static String sendCode(String mobile, int type) {
		// This overload returns a GET address; the four-argument overload below posts to the same
		// "sendCode" method as a form and adds the image-code fields.
		return url("sendCode", "mobile", mobile, "type", type);
	}

	public static HashMap sendCode(String mobile, int type, String imgCode, String imgName) {
		return params("sendCode", "mobile", mobile, "type", type, "imgCode", imgCode, "imgName", imgName);
	}

	public static HashMap getImgVode() {
		return params("getImgVode");
	}

	public static String checkCode(String mobile, String code) {
		return url("checkCode", "mobile", mobile, "code", code);
	}

	public static String rePassword(String access_token, String oldPassword, String newPassword) {
		// All three values, the token included, end up URL-encoded in the returned address's query
		// string.
		return url("rePassword", "access_token", access_token, "oldPassword", oldPassword, "newPassword", newPassword);
	}

	public static HashMap resetPassword(String mobile, String code, String password) {
		return params("resetPassword", "mobile", mobile, "code", code, "password", password);
	}

	public static HashMap remobile(String access_token, String mobile, String code) {
		return params("remobile", "access_token", access_token, "mobile", mobile, "code", code);
	}

	public static HashMap modifyUserMsg(String access_token, String nickname, String gender, String img, String email,
			String realName, String idCard) {
		return params("modifyUserMsg", "access_token", access_token, "nickname", nickname, "gender", gender, "img", img,
				"email", email, "realName", realName, "idCard", idCard);
	}

	public static HashMap getUserBalance(String access_token, String user_id) {
		return params("getUserBalance", "access_token", access_token, "user_id", user_id);
	}

	public static HashMap signIn(String access_token) {
		return params("signIn", "access_token", access_token);
	}

	public static HashMap getSignInMoneth(String access_token) {
		return params("getSignInMoneth", "access_token", access_token);
	}

	public static HashMap focusList(String access_token) {
		return params("focusList", "access_token", access_token);
	}

	public static HashMap focus(String goods_id, String access_token) {
		// The id is already a string here; MallGoodsDetailActivity builds it by concatenating
		// goods.getId() with "".
		return params("focus", "goods_id", goods_id, "access_token", access_token);
	}

	public static HashMap unfocus(String goods_id, String access_token) {
		return params("unfocus", "goods_id", goods_id, "access_token", access_token);
	}

	public static HashMap coupons2(String access_token) {
		return params("coupons2", "access_token", access_token);
	}

	public static HashMap maincoupons() {
		return params("maincoupons");
	}

	public static HashMap getcoupons(String access_token, String coupons_id) {
		return params("getcoupons", "access_token", access_token, "coupons_id", coupons_id);
	}

	/* ---------------- 其他 ---------------- */

	public static HashMap aboutUs() {
		return params("aboutUs");
	}

	public static HashMap userSay(String access_token, String content) {
		return params("userSay", "access_token", access_token, "content", content);
	}

	public static HashMap message() {
		return params("message");
	}

	/** 签到规则页面 */
	public static String signRule() {
		// There are no fields, so the returned address has no query part.
		return url("signRule");
	}

	/** 我的优惠券页面 */
	public static String share(String access_token) {
		// The query carries only the URL-encoded token.
		return url("share", "access_token", access_token);
	}
}
