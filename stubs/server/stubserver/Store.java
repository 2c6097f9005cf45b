/*
 * Test-only stand-in for the app's backend: the in-memory store behind StandInServer and one handler per path the
 * app's threads call. Seeded from stubs/server/seed.json; every reply is built from the current data.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

class Store {

	private interface Api {
		JsonElement run(JsonObject user, JsonObject body);
	}

	/** What a path needs: nothing, or a session, and what it answers without one. */
	private static final int ANON = 0, ACT = 1, LIST = 2, SHOP = 3;

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final Random random = new Random();
	private final String base;
	private final Map<String, Object[]> routes = new HashMap<String, Object[]>();
	private final Map<String, JsonObject> sessions = new HashMap<String, JsonObject>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, Instant> codeExpiry = new HashMap<String, Instant>();
	private final Map<String, String> resetPasswords = new HashMap<String, String>();
	private final List<JsonObject> users, addresses, marks, apartments, ads, articles, replies, brands, groups, items,
			orders, gifts, express, micShopTypes, micShops, micItems;
	private final List<JsonObject> collections = new ArrayList<JsonObject>(), suggestions = new ArrayList<JsonObject>();
	private final JsonObject series;
	private JsonObject version;
	private int seq = 10000;

	Store(JsonObject seed, String base) {
		this.base = base;
		users = list(seed, "users");
		addresses = list(seed, "addresses");
		marks = list(seed, "marks");
		apartments = list(seed, "apartments");
		ads = list(seed, "ads");
		articles = list(seed, "articles");
		replies = list(seed, "replies");
		brands = list(seed, "brands");
		groups = list(seed, "groups");
		items = list(seed, "items");
		orders = list(seed, "orders");
		gifts = list(seed, "gifts");
		express = list(seed, "express");
		micShopTypes = list(seed, "micShopTypes");
		micShops = list(seed, "micShops");
		micItems = list(seed, "micItems");
		series = seed.getAsJsonObject("series");
		version = seed.getAsJsonObject("version");
		for (JsonObject it : items) {
			it.addProperty("Brand", integer(find(groups, "Id", integer(it, "Group")), "Brand"));
		}
		// seeded orders name only brand, items and quantities; the rest comes from the catalogue
		for (JsonObject o : orders) {
			JsonObject user = find(users, "ID", integer(o, "User"));
			JsonArray lines = new JsonArray();
			for (JsonElement l : o.getAsJsonArray("Lines")) {
				JsonObject item = find(items, "Id", l.getAsJsonArray().get(0).getAsInt());
				lines.add(orderLine(item, null, l.getAsJsonArray().get(1).getAsDouble(), decimal(item, "Price"), ""));
			}
			fillOrder(o, user, text(user, "Name"), text(user, "Phone"), defaultAddress(user), lines);
		}
		routes();
	}

	// ---------------------------------------------------------------- entry points used by StandInServer

	/** The JSON reply for an API path, or null when no thread calls such a path. */
	synchronized String call(String path, String sid, String body) {
		Object[] route = routes.get(path.replaceAll(".*?([^/]+/[^/]+)/?$", "$1"));
		if (route == null) {
			return null;
		}
		JsonObject user = sid == null ? null : sessions.get(sid);
		int kind = (Integer) route[0];
		if (kind != ANON && user == null) {
			return kind == LIST ? "[]" : kind == SHOP ? "{\"ID\":0,\"Items\":\"[]\"}"
					: result(false, "请先登录", null).toString();
		}
		JsonObject b = new JsonObject();
		try {
			JsonElement parsed = JsonParser.parseString(body);
			if (parsed.isJsonObject()) {
				b = parsed.getAsJsonObject();
			}
		} catch (RuntimeException e) {
			// not JSON: the handlers see an empty body
		}
		return gson.toJson(((Api) route[1]).run(user, b));
	}

	/** Records an uploaded picture on the article, shop or item it names; Msg = its URL. */
	synchronized String upload(String kind, int id, String sid, String ext, byte[] data, Map<String, byte[]> pictures) {
		JsonObject user = sessions.get(sid);
		if (user == null) {
			return result(false, "请先登录", null).toString();
		}
		JsonObject target = kind.equals("articleimage") ? find(articles, "ID", id)
				: kind.equals("micshopimage") ? find(micShops, "ID", id) : find(micItems, "ID", id);
		if (target != null && kind.equals("micitemimage")) {
			target = integer(find(micShops, "ID", integer(target, "HeadID")), "User") == integer(user, "ID")
					? target : null;
		} else if (target != null && integer(target, "User") != integer(user, "ID")) {
			target = null;
		}
		if (target == null) {
			return result(false, "没有找到要上传图片的对象", null).toString();
		}
		String name = "up" + (++seq) + "." + ext;
		pictures.put(name, data);
		if (kind.equals("micitemimage")) {
			target.getAsJsonArray("Images").add(name);
		} else {
			target.addProperty("Pic", name);
		}
		return result(true, url(name), null).toString();
	}

	synchronized String smsCode(String phone) {
		return codes.get(phone);
	}

	synchronized String lastPassword(String phone) {
		return resetPasswords.get(phone);
	}

	synchronized void setVersion(String number, int isUpdate, String msg, String url) {
		version = new JsonObject();
		version.addProperty("Number", number);
		version.addProperty("IsUpdate", isUpdate);
		version.addProperty("Msg", msg);
		version.addProperty("Url", url);
	}

	// ---------------------------------------------------------------- the paths (service/action, any letter case)

	private void routes() {
		// account
		on("CZWservice/Login", ANON, (u, b) -> login(text(b, "pUserName"), text(b, "pPassWord")));
		on("JHSservice/TCMSNAuthentic", ANON, (u, b) -> {
			String phone = text(b, "phoneNum");
			if (!phone.matches("1\\d{10}")) {
				return result(false, "手机号码格式不正确", null);
			}
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(phone, code);
			codeExpiry.put(phone, Instant.now().plusSeconds(600));
			System.out.println("[stand-in server] SMS to " + phone + ": code " + code);
			return result(true, "验证码已发送", null);
		});
		on("CZWservice/TCRegister", ANON, (u, b) -> register(b.has("pUser") ? inner(b, "pUser").getAsJsonObject() : b));
		on("CZWservice/TCFindPassword", ANON, (u, b) -> {
			String phone = text(b, "phoneNum");
			JsonObject user = find(users, "Phone", phone);
			if (user == null) {
				return result(false, "该手机号未注册", null);
			}
			String pwd = String.format("%06d", random.nextInt(1000000));
			user.addProperty("Password", pwd);
			resetPasswords.put(phone, pwd);
			System.out.println("[stand-in server] SMS to " + phone + ": new password " + pwd);
			return result(true, "新密码已发送到您的手机", null);
		});
		on("JHSService/ChangePassword", ACT, (u, b) -> {
			if (text(b, "pPassWord").isEmpty()) {
				return result(false, "密码不能为空", null);
			}
			u.addProperty("Password", text(b, "pPassWord"));
			return result(true, "密码修改成功", null);
		});
		on("JHSService/PostSuggestion", ACT, (u, b) -> {
			if (text(b, "pInterID").trim().isEmpty()) {
				return result(false, "请填写反馈内容", null);
			}
			suggestions.add(obj("User", integer(u, "ID"), "Text", text(b, "pInterID"), "Date", now()));
			return result(true, "感谢您的反馈", null);
		});
		on("czwservice/tcGetVersion", ANON, (u, b) -> withUrl(version.deepCopy(), "Url"));

		// points
		on("JHSService/DaySignIn", ACT, (u, b) -> award(u, "SignDate", "每日签到", 5, "今天已经签到过了"));
		on("JHSService/ShareGetMark", ACT, (u, b) -> award(u, "ShareDate", "分享应用", 2,
				"今天已获得过分享积分"));
		on("JHSService/TCGetMarkProduct", ANON, (u, b) -> page(map(gifts, this::gift), b));
		on("JHSService/ExchangeMarkProduct", ACT, (u, b) -> {
			JsonObject g = find(gifts, "Id", integer(b, "pItemID"));
			if (g == null) {
				return result(false, "礼品不存在", null);
			}
			if (integer(g, "Stock") <= 0) {
				return result(false, "礼品已兑完", null);
			}
			if (integer(u, "Points") < integer(g, "Points")) {
				return result(false, "积分不足", null);
			}
			g.addProperty("Stock", integer(g, "Stock") - 1);
			u.addProperty("Points", integer(u, "Points") - integer(g, "Points"));
			marks.add(obj("User", integer(u, "ID"), "Thing", text(g, "Name"), "Marks", -integer(g, "Points"),
					"Date", now()));
			return result(true, "兑换成功", text(u, "Points"));
		});
		on("JHSService/GetExchangeRecord", LIST, (u, b) -> {
			List<JsonObject> mine = map(mine(marks, u), m -> pick(m, "Thing", "Marks", "Date"));
			Collections.reverse(mine);
			return array(mine);
		});

		// delivery addresses
		on("JHSService/GetAddress", LIST, (u, b) -> array(map(mine(addresses, u),
				a -> pick(a, "ID", "UserName", "Phone", "Address", "Default"))));
		on("JHSService/AddAddress", ACT, (u, b) -> {
			if (text(b, "pAddress").isEmpty() || text(b, "pPhone").isEmpty()) {
				return result(false, "请填写地址和电话", null);
			}
			boolean first = mine(addresses, u).isEmpty();
			addresses.add(obj("ID", ++seq, "User", integer(u, "ID"),
					"UserName", text(b, "pUserName").isEmpty() ? text(u, "Name") : text(b, "pUserName"),
					"Phone", text(b, "pPhone"), "Address", text(b, "pAddress"), "Default", first ? 1 : 0));
			return result(true, "添加成功", null);
		});
		on("JHSService/UpdateAddress", ACT, (u, b) -> {
			JsonObject a = own(addresses, u, integer(b, "pID"));
			if (a == null || text(b, "pAddress").isEmpty() || text(b, "pPhone").isEmpty()) {
				return result(false, a == null ? "地址不存在" : "请填写地址和电话", null);
			}
			a.addProperty("UserName", text(b, "pUserName"));
			a.addProperty("Phone", text(b, "pPhone"));
			a.addProperty("Address", text(b, "pAddress"));
			return result(true, "修改成功", null);
		});
		on("JHSService/UpdateAddressDefault", ACT, (u, b) -> {
			JsonObject a = own(addresses, u, integer(b, "pID"));
			if (a == null) {
				return result(false, "地址不存在", null);
			}
			for (JsonObject x : mine(addresses, u)) {
				x.addProperty("Default", x == a ? 1 : 0);
			}
			return result(true, "已设为默认地址", null);
		});
		on("JHSService/DeleteAddress", ACT, (u, b) -> {
			JsonObject a = own(addresses, u, integer(b, "pID"));
			if (a == null) {
				return result(false, "地址不存在", null);
			}
			addresses.remove(a);
			List<JsonObject> rest = mine(addresses, u);
			if (integer(a, "Default") == 1 && !rest.isEmpty()) {
				rest.get(0).addProperty("Default", 1);
			}
			return result(true, "删除成功", null);
		});

		// collections: type 0 brand, 2 monthly apartment, 3 daily apartment
		on("CZWService/AddCollection", ACT, (u, b) -> {
			int type = integer(b, "pType"), id = integer(b, "pItemID");
			JsonObject target = type == 0 ? find(brands, "Id", id)
					: type == 2 || type == 3 ? find(apartments, "ID", id) : null;
			if (target == null || type != 0 && integer(target, "Mode") != type - 2) {
				return result(false, "收藏的对象不存在", null);
			}
			for (JsonObject c : mine(collections, u)) {
				if (integer(c, "Type") == type && integer(c, "ItemID") == id) {
					return result(false, "已经收藏过了", null);
				}
			}
			collections.add(obj("User", integer(u, "ID"), "Type", type, "ItemID", id));
			return result(true, "收藏成功", null);
		});
		on("JHSService/DeleteCollection", ACT, (u, b) -> {
			JsonObject hit = null;
			for (JsonObject c : mine(collections, u)) {
				if (integer(c, "ItemID") == integer(b, "pID") && (hit == null || integer(c, "Type") == 0)) {
					hit = c;
				}
			}
			if (hit == null) {
				return result(false, "没有这个收藏", null);
			}
			collections.remove(hit);
			return result(true, "已取消收藏", null);
		});
		on("JHSService/GetBrandCollection", LIST, (u, b) -> array(collected(u, 0, brands, "Id", this::brand)));
		on("CZWService/GetApartmentCollection", LIST, (u, b) -> {
			List<JsonObject> rows = collected(u, 2, apartments, "ID", this::head);
			rows.addAll(collected(u, 3, apartments, "ID", this::head));
			return array(rows);
		});

		// apartments (Mode 0, monthly) and hotels (Mode 1, daily)
		on("CZWService/TCGetMonthlyApartmentListByClass", ANON, (u, b) -> page(map(filter(apartments,
				a -> integer(a, "Mode") == 0 && inPrice(a, b) && match(b, "pArea", a, "Area")
				&& match(b, "pRoom", a, "Room") && match(b, "pClass", a, "Class") && match(b, "pType", a, "Type")),
				this::head), b));
		on("CZWService/TCGetDailyApartmentListByClass", ANON, (u, b) -> page(map(filter(apartments,
				a -> integer(a, "Mode") == 1 && inPrice(a, b) && match(b, "pArea", a, "Area")
				&& match(b, "pKey", a, "Room") && match(b, "pStart", a, "Class")), this::head), b));
		on("CZWService/TCGetApartmentListByName", ANON, (u, b) -> page(map(filter(apartments,
				a -> text(a, "Name").contains(text(b, "pName")) && match(b, "pArea", a, "Area")), this::head), b));
		on("CZWservice/TCGetApartmentListByIDs", ANON, (u, b) -> {
			JsonArray out = new JsonArray();
			if (b.has("pIDs") && b.get("pIDs").isJsonArray()) {
				for (JsonElement id : b.getAsJsonArray("pIDs")) {
					JsonObject a = find(apartments, "ID", (int) number(text(id)));
					if (a != null) {
						out.add(head(a));
					}
				}
			}
			return out;
		});
		on("CZWService/TCGetApartmentSeries", ANON, (u, b) -> series(b));
		on("ItemService/TCGetSeries", ANON, (u, b) -> series(b));
		on("czwservice/TCGetMapPoint", ANON, (u, b) -> {
			JsonObject a = find(apartments, "ID", integer(b, "pID"));
			if (a == null) {
				return obj("ID", 0, "Name", "", "Address", "", "Latitude", 0.0, "Longitude", 0.0);
			}
			return obj("ID", integer(a, "ID"), "Name", text(a, "Name"), "Address", text(a, "Area") + text(a, "Address"),
					"Latitude", a.get("Lat").getAsDouble(), "Longitude", a.get("Lng").getAsDouble());
		});
		on("CZWService/GetMyApartmentList", LIST, (u, b) -> array(map(filter(apartments,
				a -> integer(a, "Owner") == integer(u, "ID")), a -> {
			JsonObject m = pick(head(a), "ID", "Name", "PicUrl", "Note", "Area", "OverRating");
			m.addProperty("IsRent", integer(a, "IsRent"));
			JsonArray rooms = new JsonArray();
			for (JsonObject r : rooms(a)) {
				rooms.add(obj("ID", integer(r, "ID"), "Name", text(r, "Name"),
						"PicUrl", url("room" + integer(r, "ID") + ".jpg"), "Note", text(r, "Note"),
						"IsRent", integer(r, "IsRent")));
			}
			m.addProperty("Entry", gson.toJson(rooms));
			return m;
		})));
		on("CZWService/ModMyApartment", ACT, (u, b) -> {
			JsonObject target = null;
			for (JsonObject a : filter(apartments, a -> integer(a, "Owner") == integer(u, "ID"))) {
				if (integer(b, "pType") == 0 && integer(a, "ID") == integer(b, "pID")) {
					target = a;
				}
				for (JsonObject r : rooms(a)) {
					if (integer(b, "pType") == 1 && integer(r, "ID") == integer(b, "pID")) {
						target = r;
					}
				}
			}
			if (target == null) {
				return result(false, "只能修改自己的房屋", null);
			}
			target.addProperty("IsRent", integer(b, "pIsRent") == 1 ? 1 : 0);
			return result(true, integer(b, "pIsRent") == 1 ? "已设为可租" : "已设为满租", null);
		});
		on("CZWService/TCNewGetAds", ANON, (u, b) -> array(map(ads, a -> {
			JsonObject o = withUrl(pick(a, "ID", "Number", "Url", "IsUrl"), "Url");
			o.addProperty("ImageUrl", url("ad" + text(a, "Number") + ".jpg"));
			return o;
		})));
		on("JHSService/TCGetGuestItem", ANON, (u, b) -> array(map(apartments, a -> pick(a, "ID", "Name"))));

		// brands, item groups and items
		on("JHSService/TCGetBrandByClasses", ANON, (u, b) -> page(map(filter(brands, x -> match(b, "pArea", x, "Area")
				&& match(b, "pCompanyName", x, "CompanyName") && text(x, "Name").contains(text(b, "pSearchContent"))),
				this::brand), b));
		on("JhsService/TCGetBrandByID", ANON, (u, b) -> {
			JsonObject x = find(brands, "Id", integer(b, "pBrandID"));
			return x == null ? JsonNull.INSTANCE : brand(x);
		});
		on("JHSService/TCGetBrandAll", ANON, (u, b) -> array(map(brands, this::brand)));
		on("JHSService/testGetSeller", ANON, (u, b) -> page(map(brands, this::brand), b));
		on("JHSService/testGetThreeSeller", ANON, (u, b) -> page(map(filter(brands,
				x -> !text(x, "IsRight").equals("0")), this::brand), obj("pPageSize", 3)));
		on("JHSService/TCSearchBrand", ANON, (u, b) -> array(map(filter(brands,
				x -> text(x, "Name").contains(text(b, "pKey"))), this::brand)));
		on("ItemService/TCSearchBrandByName", ANON, (u, b) -> array(map(filter(brands,
				x -> text(x, "Name").contains(text(b, "pKey"))), this::brand)));
		on("ItemService/TCGetBrandDetailed", ANON, (u, b) -> {
			JsonObject x = find(brands, "Id", integer(b, "brandID"));
			JsonObject o = x == null ? obj("Id", 0) : brand(x);
			o.addProperty("Image", x == null ? "" : url("brand" + integer(x, "Id") + ".jpg"));
			return o;
		});
		on("JHSService/testGetItems", ANON, (u, b) -> page(map(filter(groups,
				g -> integer(g, "Brand") == integer(b, "pBrandID")), this::groupRow), b));
		on("JHSService/TCGetItemGroup", ANON, (u, b) -> array(map(filter(items,
				it -> integer(it, "Brand") == integer(b, "pBrandID") && text(it, "Group").equals(text(b, "pGroup"))),
				this::item)));
		on("JHSService/TCGetItemGroupByName", ANON, (u, b) -> page(map(filter(items,
				it -> integer(it, "Brand") == integer(b, "pBrandID")
				&& (text(b, "pGroup").isEmpty() || text(it, "Group").equals(text(b, "pGroup")))
				&& text(it, "Name").contains(text(b, "pName"))), this::item), b));
		on("JHSService/TCGetItemsByName", ANON, (u, b) -> page(map(filter(items,
				it -> (integer(b, "pBrandID") == 0 || integer(it, "Brand") == integer(b, "pBrandID"))
				&& text(it, "Name").contains(text(b, "pName"))), this::item), b));
		on("JHSService/testGetItemsNoBrandID", ANON, (u, b) -> page(map(items, this::item), b));
		on("ItemService/tcNewGetItemsByClasses", ANON, (u, b) -> page(map(filter(items,
				it -> (integer(b, "pBrandID") == 0 || integer(it, "Brand") == integer(b, "pBrandID"))
				&& (text(b, "pType").equals("0") || text(b, "pType").isEmpty()
				|| text(it, "Group").equals(text(b, "pType")))
				&& decimal(it, "Price") >= decimal(b, "pMinPrice")
				&& (decimal(b, "pMaxPrice") <= 0 || decimal(it, "Price") <= decimal(b, "pMaxPrice"))), this::item), b));

		// orders
		on("JHSservice/SubmitOrder", ACT, this::submitOrder);
		on("JHSService/GetOrders", LIST, (u, b) -> {
			List<JsonObject> mine = map(mine(orders, u), this::orderHead);
			Collections.reverse(mine);
			return page(mine, b);
		});
		on("JHSService/GetOrderDetails", LIST, (u, b) -> {
			JsonObject o = own(orders, u, integer(b, "pOrderID"));
			return o == null ? new JsonArray() : o.getAsJsonArray("Lines").deepCopy();
		});
		on("JHSService/CancelOrder", ACT, (u, b) -> {
			JsonObject o = own(orders, u, integer(b, "pInterID"));
			if (o == null) {
				return result(false, "订单不存在", null);
			}
			if (integer(o, "State") != 0) {
				return result(false, text(find(brands, "Id", integer(o, "Brand")), "Tel"), null);
			}
			orders.remove(o);
			return result(true, "订单已取消", null);
		});
		on("JHSService/HurryUpOrder", ACT, (u, b) -> {
			JsonObject o = own(orders, u, integer(b, "pInterID"));
			if (o == null || integer(o, "State") != 0) {
				return result(false, o == null ? "订单不存在" : "订单已确认", null);
			}
			o.addProperty("Hurry", integer(o, "Hurry") + 1);
			return result(true, "已提醒商家尽快处理", null);
		});

		// micro-shops
		on("JHSService/GetMicShopDetail", SHOP, (u, b) -> {
			JsonObject shop = find(micShops, "User", integer(u, "ID"));
			if (shop == null) {
				return obj("ID", 0, "Items", "[]");
			}
			JsonObject o = pick(shop, "ID", "Name", "Note", "Phone", "Address", "Number", "Custom1", "IsUsed");
			o.addProperty("PicUrl", url(text(shop, "Pic").isEmpty() ? "micshop.png" : text(shop, "Pic")));
			o.addProperty("Items", gson.toJson(array(map(filter(micItems,
					it -> integer(it, "HeadID") == integer(shop, "ID")), this::micItem))));
			return o;
		});
		on("JHSservice/CreateNewMicShop", ACT, (u, b) -> {
			JsonObject p = b.has("pMicShop") ? inner(b, "pMicShop").getAsJsonObject() : b;
			return saveMicShop(u, integer(p, "ID"), text(p, "Name"), text(p, "Note"), text(p, "Phone"),
					text(p, "Address"), p);
		});
		on("JHSService/CreateMicShop", ACT, (u, b) -> saveMicShop(u, integer(b, "pID"), text(b, "pName"),
				text(b, "pDescription"), text(b, "pTel"), text(b, "pAddress"), null));
		on("JHSservice/CreateMicShopItem", ACT,
				(u, b) -> saveMicItem(u, b.has("pEntry") ? inner(b, "pEntry").getAsJsonObject() : b));
		on("JHSService/DelMicShopItem", ACT, (u, b) -> {
			JsonObject it = find(micItems, "ID", integer(b, "pID"));
			if (it == null || integer(find(micShops, "ID", integer(it, "HeadID")), "User") != integer(u, "ID")) {
				return result(false, "商品不存在", null);
			}
			micItems.remove(it);
			return result(true, "删除成功", null);
		});
		on("JHSService/TCGetMicShopType", ANON, (u, b) -> array(micShopTypes));
		on("JHSService/TCGetMicItemDetail", ANON, (u, b) -> {
			JsonObject it = find(micItems, "ID", integer(b, "pItemID"));
			return it == null ? obj("ID", 0, "Images", "") : micItem(it);
		});

		// forum
		on("JHSService/TCGetArticleHead", ANON, (u, b) -> {
			List<JsonObject> rows = map(filter(articles, a -> text(a, "Title").contains(text(b, "pTitle"))),
					this::articleHead);
			Collections.reverse(rows);
			return page(rows, b);
		});
		on("JHSService/AddArticle", ACT, (u, b) -> {
			if (text(b, "pTitle").trim().isEmpty() || text(b, "pArticle").trim().isEmpty()) {
				return result(false, "标题和内容不能为空", null);
			}
			int id = ++seq;
			articles.add(obj("ID", id, "Title", text(b, "pTitle"), "User", integer(u, "ID"), "Date", now(),
					"ReadTime", 0, "IsGood", 0, "Body", text(b, "pArticle")));
			return result(true, String.valueOf(id), null);
		});
		on("JHSservice/AddReply", ACT, (u, b) -> {
			JsonObject r = b.has("pReply") ? inner(b, "pReply").getAsJsonObject() : b;
			JsonObject a = find(articles, "ID", integer(r, "HeadID"));
			JsonObject floor = find(replies, "ID", integer(r, "FloorReplyID"));
			if (a == null || text(r, "Reply").trim().isEmpty()) {
				return result(false, a == null ? "帖子不存在" : "回复内容不能为空", null);
			}
			if (integer(r, "IsReplyFloor") == 1 && (floor == null || integer(floor, "HeadID") != integer(a, "ID"))) {
				return result(false, "回复的楼层不存在", null);
			}
			replies.add(obj("ID", ++seq, "HeadID", integer(a, "ID"), "User", integer(u, "ID"),
					"Reply", text(r, "Reply"), "Date", now(),
					"FloorReplyID", integer(r, "IsReplyFloor") == 1 ? integer(floor, "ID") : 0));
			return result(true, "回复成功", null);
		});

		// couriers
		on("JHSService/TCGetExpress", ANON, (u, b) -> {
			JsonArray out = new JsonArray();
			for (int k = 0; k < express.size(); k++) {
				out.add(obj("Name", text(express.get(k), "Name"), "Phone", text(express.get(k), "Phone"),
						"PicUrl", url("express" + (k + 1) + ".png")));
			}
			return out;
		});
	}

	private void on(String key, int kind, Api api) {
		routes.put(key.toLowerCase(), new Object[] { kind, api });
	}

	// ---------------------------------------------------------------- account and points

	private JsonObject login(String name, String password) {
		JsonObject user = name.isEmpty() ? null : findUser(name);
		if (user == null || !text(user, "Password").equals(password)) {
			return obj("Login", false, "Msg", "用户名或密码错误");
		}
		String sid = "s" + Long.toHexString(random.nextLong());
		sessions.put(sid, user);
		return obj("Login", true, "SessionID", sid, "Msg", text(user, "Phone"), "BaiduPath", text(user, "Name"),
				"BaiduPath2", text(user, "Points"), "BaiduUrlPrefix", defaultAddress(user),
				"Right", integer(user, "Right"));
	}

	private JsonObject register(JsonObject p) {
		String phone = text(p, "Description"), name = text(p, "UserName").trim(), code = codes.get(phone);
		if (!phone.matches("1\\d{10}")) {
			return result(false, "手机号码格式不正确", null);
		}
		if (findUser(phone) != null) {
			return result(false, "该手机号已注册", null);
		}
		if (name.isEmpty() || findUser(name) != null) {
			return result(false, name.isEmpty() ? "请填写用户名" : "用户名已被使用", null);
		}
		if (text(p, "Password").isEmpty() || !text(p, "Right").matches("[12]")) {
			return result(false, "请填写密码并选择身份", null);
		}
		if (code == null || !code.equals(text(p, "ValidCode")) || Instant.now().isAfter(codeExpiry.get(phone))) {
			return result(false, "验证码错误或已过期", null);
		}
		codeExpiry.put(phone, Instant.EPOCH);
		users.add(obj("ID", ++seq, "Phone", phone, "Name", name, "Password", text(p, "Password"),
				"Right", integer(p, "Right"), "Points", 0));
		return result(true, "注册成功", null);
	}

	/** Sign-in or share: points once a day, Msg = the new total. */
	private JsonObject award(JsonObject u, String dayKey, String thing, int points, String refusal) {
		String today = LocalDate.now().toString();
		if (text(u, dayKey).equals(today)) {
			return result(false, refusal, null);
		}
		u.addProperty(dayKey, today);
		u.addProperty("Points", integer(u, "Points") + points);
		marks.add(obj("User", integer(u, "ID"), "Thing", thing, "Marks", points, "Date", now()));
		return result(true, text(u, "Points"), null);
	}

	private JsonObject findUser(String phoneOrName) {
		JsonObject u = find(users, "Phone", phoneOrName);
		return u != null ? u : find(users, "Name", phoneOrName);
	}

	private String defaultAddress(JsonObject user) {
		for (JsonObject a : mine(addresses, user)) {
			if (integer(a, "Default") == 1) {
				return text(a, "Address");
			}
		}
		return "";
	}

	// ---------------------------------------------------------------- orders

	private JsonObject submitOrder(JsonObject u, JsonObject b) {
		JsonElement all = inner(b, "pOrders");
		if (all == null || !all.isJsonArray() || all.getAsJsonArray().size() == 0) {
			return result(false, "购物车是空的", null);
		}
		Map<Integer, JsonArray> byBrand = new LinkedHashMap<Integer, JsonArray>();
		JsonObject first = all.getAsJsonArray().get(0).getAsJsonObject();
		for (JsonElement e : all.getAsJsonArray()) {
			JsonObject l = e.getAsJsonObject();
			JsonObject brand = find(brands, "Id", integer(l, "AuxClassID"));
			JsonObject item = find(items, "Id", integer(l, "FItemID")), set = find(groups, "Id", integer(l, "FItemID"));
			if (brand == null) {
				return result(false, "商家不存在", null);
			}
			if (text(brand, "IsRight").equals("0")) {
				return result(false, text(brand, "Name") + "休息中，暂不接单", null);
			}
			if (item == null || integer(item, "Brand") != integer(brand, "Id")) {
				item = null;
				if (set == null || integer(set, "Brand") != integer(brand, "Id") || integer(set, "Set") == 0) {
					return result(false, "商品不存在：" + text(l, "FItemID"), null);
				}
			}
			if (decimal(l, "FQty") <= 0) {
				return result(false, "商品数量不正确", null);
			}
			double price = item != null ? decimal(item, "Price")
					: Math.max(decimal(l, "FPrice"), decimal(set, "Price"));
			if (!byBrand.containsKey(integer(brand, "Id"))) {
				byBrand.put(integer(brand, "Id"), new JsonArray());
			}
			byBrand.get(integer(brand, "Id")).add(orderLine(item, set, decimal(l, "FQty"), price, text(l, "FNote")));
		}
		for (Map.Entry<Integer, JsonArray> e : byBrand.entrySet()) {
			JsonObject o = obj("ID", ++seq, "User", integer(u, "ID"), "Brand", e.getKey(), "State", 0, "Date", now());
			fillOrder(o, u, text(first, "FCustName"), text(first, "FPhone"), text(first, "FAddress"), e.getValue());
			orders.add(o);
		}
		return result(true, "下单成功，共" + byBrand.size() + "张订单", null);
	}

	private JsonObject orderLine(JsonObject item, JsonObject set, double qty, double price, String note) {
		JsonObject src = item != null ? item : set;
		int id = integer(src, "Id");
		return obj("ID", ++seq, "FItemID", String.valueOf(id),
				"FItemNumber", text(find(brands, "Id", integer(src, "Brand")), "Name"), "FItemName", text(src, "Name"),
				"FNote", note, "Remark", note, "PicUrl", url((item != null ? "item" : "group") + id + ".jpg"),
				"FQty", qty, "FPrice", price, "FAmount", price * qty);
	}

	private void fillOrder(JsonObject o, JsonObject user, String name, String phone, String address, JsonArray lines) {
		double amount = 0;
		for (JsonElement l : lines) {
			amount += l.getAsJsonObject().get("FAmount").getAsDouble();
		}
		o.addProperty("BillNo", "JHS" + text(o, "Date").replaceAll("\\D", "") + integer(o, "ID"));
		o.addProperty("CustName", name.isEmpty() ? text(user, "Name") : name);
		o.addProperty("Phone", phone.isEmpty() ? text(user, "Phone") : phone);
		o.addProperty("Address", address.isEmpty() ? defaultAddress(user) : address);
		o.addProperty("Amount", amount);
		o.add("Lines", lines);
	}

	private JsonObject orderHead(JsonObject o) {
		JsonObject h = obj("ID", integer(o, "ID"), "AuxClassID", integer(o, "Brand"), "State", integer(o, "State"),
				"Amount", decimal(o, "Amount"), "BillNo", text(o, "BillNo"), "DateString", text(o, "Date"),
				"Phone", text(o, "Phone"), "ConfirmDate", integer(o, "State") == 0 ? "" : text(o, "Date"),
				"FCust", text(o, "CustName"), "Address", text(o, "Address"), "CustName", text(o, "CustName"),
				"DeptName", text(find(brands, "Id", integer(o, "Brand")), "Name"));
		h.addProperty("FPicUrl", o.getAsJsonArray("Lines").get(0).getAsJsonObject().get("PicUrl").getAsString());
		return h;
	}

	// ---------------------------------------------------------------- micro-shops

	private JsonObject saveMicShop(JsonObject u, int id, String name, String note, String phone, String address,
			JsonObject full) {
		JsonObject shop = find(micShops, "User", integer(u, "ID"));
		if (id != 0 && (shop == null || integer(shop, "ID") != id)) {
			return result(false, "只能修改自己的微店", null);
		}
		if (name.trim().isEmpty()) {
			return result(false, "请填写店名", null);
		}
		if (shop == null) {
			shop = obj("ID", ++seq, "User", integer(u, "ID"), "Number", "", "Custom1", "", "IsUsed", 1);
			micShops.add(shop);
		}
		shop.addProperty("Name", name);
		shop.addProperty("Note", note);
		shop.addProperty("Phone", phone);
		shop.addProperty("Address", address);
		if (full != null) {
			shop.addProperty("Number", text(full, "Number"));
			shop.addProperty("Custom1", text(full, "Custom1"));
			shop.addProperty("IsUsed", integer(full, "IsUsed"));
		}
		return result(true, text(shop, "ID"), null);
	}

	private JsonObject saveMicItem(JsonObject u, JsonObject p) {
		JsonObject shop = find(micShops, "User", integer(u, "ID"));
		JsonObject it = integer(p, "ID") == 0 ? null : find(micItems, "ID", integer(p, "ID"));
		if (shop == null || integer(p, "HeadID") != 0 && integer(p, "HeadID") != integer(shop, "ID")
				|| integer(p, "ID") != 0 && (it == null || integer(it, "HeadID") != integer(shop, "ID"))) {
			return result(false, shop == null ? "请先创建微店" : "只能修改自己微店的商品", null);
		}
		if (text(p, "Name").trim().isEmpty()) {
			return result(false, "请填写商品名称", null);
		}
		if (it == null) {
			it = obj("ID", ++seq, "HeadID", integer(shop, "ID"), "Date", now());
			it.add("Images", new JsonArray());
			micItems.add(it);
		}
		for (String k : new String[] { "Name", "Description", "Note", "MarketPrice" }) {
			it.addProperty(k, text(p, k));
		}
		for (String k : new String[] { "TypeID", "ClassID", "IsUsed" }) {
			it.addProperty(k, integer(p, k));
		}
		it.addProperty("ClassName", text(p, "ClassName"));
		return result(true, text(it, "ID"), null);
	}

	private JsonObject micItem(JsonObject it) {
		JsonObject o = pick(it, "ID", "Name", "HeadID", "Note", "IsUsed", "TypeID", "Description", "MarketPrice");
		JsonArray images = new JsonArray();
		for (JsonElement e : it.getAsJsonArray("Images")) {
			images.add(url(e.getAsString()));
		}
		JsonObject type = find(micShopTypes, "ID", integer(it, "TypeID"));
		o.addProperty("PicUrl", images.size() > 0 ? images.get(0).getAsString() : url("micitem.png"));
		o.addProperty("UserID", integer(find(micShops, "ID", integer(it, "HeadID")), "User"));
		o.addProperty("ClassID", integer(it, "ClassID"));
		o.addProperty("IsIndexPic", 0);
		o.addProperty("DateTimeString", text(it, "Date"));
		o.addProperty("ClassName",
				!text(it, "ClassName").isEmpty() || type == null ? text(it, "ClassName") : text(type, "Name"));
		o.addProperty("Images", images.size() == 0 ? "" : gson.toJson(images));
		return o;
	}

	// ---------------------------------------------------------------- reply rows

	private JsonObject head(JsonObject a) {
		JsonObject h = pick(a, "ID", "Name", "Area", "FloorPrice", "HighestPrice", "Note", "OverRating", "Mode");
		h.addProperty("PicUrl", url("apt" + integer(a, "ID") + ".jpg"));
		h.addProperty("Unit", integer(a, "Mode") == 0 ? "元/月" : "元/晚");
		return h;
	}

	private JsonObject brand(JsonObject x) {
		JsonObject o = pick(x, "Id", "Name", "MainMarket", "Tel", "SMSPhone", "Number", "Address", "CompanyName",
				"Area", "IsRight", "MainProduct");
		o.addProperty("LogoImage", url("logo" + integer(x, "Id") + ".png"));
		o.addProperty("SpecialPic", url("brand" + integer(x, "Id") + ".jpg"));
		return o;
	}

	/**
	 * A brand's item group as testGetItems answers it: Custom2 = group key, Custom3 = items to pick
	 * ("0" = no set meal).
	 */
	private JsonObject groupRow(JsonObject g) {
		return obj("Id", integer(g, "Id"), "Name", text(g, "Name"), "BrandId", integer(g, "Brand"),
				"BrandName", text(find(brands, "Id", integer(g, "Brand")), "Name"),
				"ImageUrl", url("group" + integer(g, "Id") + ".jpg"),
				"Description", integer(g, "Set") == 0 ? text(g, "Name")
						: "任选" + integer(g, "Set") + "件 套餐价" + decimal(g, "Price"), "Model", "",
				"SalePrice", decimal(g, "Price"), "Custom2", text(g, "Id"), "Custom3", text(g, "Set"), "Num", 0);
	}

	private JsonObject item(JsonObject it) {
		JsonObject g = find(groups, "Id", integer(it, "Group"));
		return obj("Id", integer(it, "Id"), "Name", text(it, "Name"), "BrandId", integer(it, "Brand"),
				"BrandName", text(find(brands, "Id", integer(it, "Brand")), "Name"),
				"ImageUrl", url("item" + integer(it, "Id") + ".jpg"),
				"Description", text(it, "Name") + " " + text(it, "Model"), "Model", text(it, "Model"),
				"SalePrice", decimal(it, "Price"), "Custom2", text(it, "Group"), "Custom3", text(g, "Set"), "Num", 0);
	}

	/** A gift of the points mall: SalePrice = points, Custom3 = stock. */
	private JsonObject gift(JsonObject g) {
		return obj("Id", integer(g, "Id"), "Name", text(g, "Name"), "BrandId", 0, "BrandName", "",
				"ImageUrl", url("gift" + integer(g, "Id") + ".jpg"), "Description", text(g, "Description"), "Model", "",
				"SalePrice", decimal(g, "Points"), "Custom2", "", "Custom3", text(g, "Stock"), "Num", 0);
	}

	private JsonObject articleHead(JsonObject a) {
		int count = filter(replies, r -> integer(r, "HeadID") == integer(a, "ID")).size();
		return obj("ID", integer(a, "ID"), "Title", text(a, "Title"),
				"UserName", text(find(users, "ID", integer(a, "User")), "Name"),
				"PicUrl", url(text(a, "Pic").isEmpty() ? "article" + integer(a, "ID") + ".jpg" : text(a, "Pic")),
				"ReadTime", integer(a, "ReadTime"), "IsGood", integer(a, "IsGood"), "ReplyTime", count,
				"DateString", text(a, "Date"));
	}

	private JsonArray series(JsonObject b) {
		JsonArray out = new JsonArray();
		JsonArray names = series.getAsJsonArray(text(b, "pNum"));
		for (int k = 0; names != null && k < names.size(); k++) {
			out.add(obj("Name", names.get(k).getAsString()));
		}
		return out;
	}

	private List<JsonObject> collected(JsonObject u, int type, List<JsonObject> from, String idKey,
			Function<JsonObject, JsonObject> row) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject c : mine(collections, u)) {
			JsonObject x = integer(c, "Type") == type ? find(from, idKey, integer(c, "ItemID")) : null;
			if (x != null) {
				out.add(row.apply(x));
			}
		}
		return out;
	}

	private List<JsonObject> rooms(JsonObject a) {
		return a.has("Rooms") ? list(a, "Rooms") : new ArrayList<JsonObject>();
	}

	// ---------------------------------------------------------------- helpers

	/** ""/"全部" (and the app's "全乐从") mean no filter. */
	private static boolean match(JsonObject b, String param, JsonObject row, String key) {
		String want = text(b, param);
		return want.isEmpty() || want.equals("全部") || want.equals("全乐从") || want.equals(text(row, key));
	}

	/** The row's price range overlaps [pFloorPrice, pHighestPrice], a 0 ceiling being open. */
	private static boolean inPrice(JsonObject a, JsonObject b) {
		return integer(a, "HighestPrice") >= integer(b, "pFloorPrice")
				&& (integer(b, "pHighestPrice") == 0 || integer(a, "FloorPrice") <= integer(b, "pHighestPrice"));
	}

	/** pPosition = rows already shown, pPageSize = limit (0 = all). */
	private static JsonArray page(List<JsonObject> rows, JsonObject b) {
		int from = Math.max(0, integer(b, "pPosition")), size = integer(b, "pPageSize");
		return array(rows.subList(Math.min(from, rows.size()),
				size <= 0 ? rows.size() : Math.min(rows.size(), from + size)));
	}

	static JsonObject result(boolean flg, String msg, String msg1) {
		return msg1 == null ? obj("Flg", flg, "Msg", msg) : obj("Flg", flg, "Msg", msg, "Msg1", msg1);
	}

	/** A picture name, a /page/ path or an absolute URL, as an absolute URL. */
	private String url(String name) {
		return name.isEmpty() || name.startsWith("http") ? name
				: name.startsWith("/") ? base + name : base + "/img/" + name;
	}

	private JsonObject withUrl(JsonObject o, String key) {
		o.addProperty(key, url(text(o, key)));
		return o;
	}

	private static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int k = 0; k < kv.length; k += 2) {
			Object v = kv[k + 1];
			if (v instanceof Number) {
				o.addProperty((String) kv[k], (Number) v);
			} else if (v instanceof Boolean) {
				o.addProperty((String) kv[k], (Boolean) v);
			} else {
				o.addProperty((String) kv[k], String.valueOf(v));
			}
		}
		return o;
	}

	private static JsonObject pick(JsonObject from, String... keys) {
		JsonObject o = new JsonObject();
		for (String k : keys) {
			o.add(k, from.has(k) ? from.get(k).deepCopy() : new JsonPrimitive(""));
		}
		return o;
	}

	private static JsonArray array(List<JsonObject> rows) {
		JsonArray a = new JsonArray();
		for (JsonObject r : rows) {
			a.add(r);
		}
		return a;
	}

	private static List<JsonObject> list(JsonObject o, String key) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : o.getAsJsonArray(key)) {
			out.add(e.getAsJsonObject());
		}
		return out;
	}

	private static List<JsonObject> filter(List<JsonObject> rows, Predicate<JsonObject> p) {
		return rows.stream().filter(p).collect(Collectors.toList());
	}

	private static List<JsonObject> map(List<JsonObject> rows, Function<JsonObject, JsonObject> f) {
		return rows.stream().map(f).collect(Collectors.toList());
	}

	private static List<JsonObject> mine(List<JsonObject> rows, JsonObject user) {
		return filter(rows, r -> integer(r, "User") == integer(user, "ID"));
	}

	private static JsonObject own(List<JsonObject> rows, JsonObject user, int id) {
		JsonObject r = find(rows, "ID", id);
		return r != null && integer(r, "User") == integer(user, "ID") ? r : null;
	}

	private static JsonObject find(List<JsonObject> rows, String key, Object value) {
		for (JsonObject r : rows) {
			if (r.has(key) && text(r, key).equals(String.valueOf(value))) {
				return r;
			}
		}
		return null;
	}

	/** A wrapped body part ({"pUser":{...}}), also when it arrives as JSON text. */
	private static JsonElement inner(JsonObject b, String key) {
		JsonElement e = b.get(key);
		return e != null && e.isJsonPrimitive() ? JsonParser.parseString(e.getAsString()) : e;
	}

	/** A value as text: numbers as written, null or missing as "". */
	private static String text(JsonObject o, String key) {
		return text(o == null ? null : o.get(key));
	}

	private static String text(JsonElement e) {
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/** A number sent as a number or as numeric text; anything else is 0. */
	private static double number(String v) {
		try {
			return Double.parseDouble(v.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static double decimal(JsonObject o, String key) {
		return number(text(o, key));
	}

	private static int integer(JsonObject o, String key) {
		return (int) decimal(o, key);
	}

	private static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
	}
}
