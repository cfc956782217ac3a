/*
 * Robolectric tests that drive the order screens end to end. Each test logs in through AppTest's
 * helpers, waits for the around map to fill with markers, then clicks views, hands activity
 * results back and checks map overlays, list rows, started intents, toasts and dialogs. Marker
 * positions are checked against stubs/edas/seed.json, and the device position comes from the
 * location.* system properties that the stubbed LocationClient reads. The static helpers read
 * state out of the stubbed map classes and the pull-to-refresh list, and marker(...) only works
 * after home(...) has waited for the markers. One test clears location.city and must put it back,
 * because system properties are shared by every test in the JVM.
 */
package com.callevex.connectionsfy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.callevex.connections.item.Order;
import com.callevex.connectionsfy.ui.AroundActivity;
import com.callevex.connectionsfy.ui.MyCenterActivity;
import com.callevex.connectionsfy.ui.OrderDetailsActivity;
import com.callevex.connectionsfy.ui.OrderLineActivity;
import com.callevex.connectionsfy.ui.OrderListActivity;
import com.callevex.connectionsfy.ui.SearchTypeActivity;
import com.callevex.connectionsfy.ui.SystemActivity;
import com.callevex.connectionsfy.ui.buss.OrderListAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hxcasic.util.AESEncipherUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The order jobs: main tabs, map, filter, list, details, route, my orders. */
public class OrderTest extends AppTest {

	/** Logs in and waits for the map's markers. */
	static MainActivity home(String phone) throws Exception {
		MainActivity m = login(phone, PWD);
		// This looks at the tab's current activity, which after login must be the around screen
		// holding R.id.bmapView; on any other screen findViewById gives null and getMap throws.
		await(() -> !map(m.getCurrentActivity(), R.id.bmapView).getOverlays().isEmpty());
		return m;
	}

	static BaiduMap map(Activity a, int id) {
		return ((MapView) a.findViewById(id)).getMap();
	}

	/**
	 * Every overlay on the around map is cast to Marker, so that map must hold markers only.
	 * Titles are order ids, so marker(a, "5") finds order 5, and a null title simply does not
	 * match.
	 */
	static Marker marker(Activity a, String orderId) {
		for (Overlay o : map(a, R.id.bmapView).getOverlays())
			if (orderId.equals(((Marker) o).getTitle()))
				return (Marker) o;
		throw new AssertionError("no marker " + orderId);
	}

	static String texts(Activity a, int... ids) {
		StringBuilder sb = new StringBuilder();
		// A space goes in only once some text has been collected, so an empty first text leaves no
		// leading space: the texts "" and "x" give "x", while "a" and "b" give "a b".
		for (int id : ids)
			sb.append(sb.length() > 0 ? " " : "").append(text(a, id));
		return sb.toString();
	}

	/**
	 * Java's default double text is used, e.g. (39.9087, 116.4605) gives "39.9087,116.4605", which
	 * is then compared as a string with seed numbers and expected route points.
	 */
	static String ll(LatLng p) {
		return p.latitude + "," + p.longitude;
	}

	static ListView rows(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	static String places(ListView lv) {
		List<String> l = new ArrayList<>();
		// The list's first and last items are not orders, so the loop runs from 1 to count - 2: a
		// count of 14 yields 12 places, and a count of 5 yields three.
		for (int i = 1; i < lv.getCount() - 1; i++)
			l.add(((Order) lv.getItemAtPosition(i)).getPublishPlace());
		return l.toString();
	}

	@Test
	public void mainTabsSwitchAndBackGoesToBackground() throws Exception {
		MainActivity m = home(PHONE);
		assertTrue(m.getCurrentActivity() instanceof AroundActivity);
		click(m, R.id.home_sys);
		assertTrue(m.getCurrentActivity() instanceof SystemActivity);
		await(() -> rows(m.getCurrentActivity(), R.id.his_order_listview).getCount() > 2);
		click(m, R.id.home_mycenter);
		assertTrue(m.getCurrentActivity() instanceof MyCenterActivity);
		// getLatestDialog gives null when no dialog has ever been shown, so this step needs a
		// dialog from an earlier step and waits until it is dismissed.
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		click(m, R.id.home_around);
		assertTrue(m.getCurrentActivity() instanceof AroundActivity);
		// no input method is active under Robolectric: the first back press goes to the background
		assertTrue(m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertEquals("程序退出至后台运行...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mapLocatesShowsOrdersAroundAndJoins() throws Exception {
		Activity a = home(PHONE).getCurrentActivity();
		assertEquals("北京市", text(a, R.id.around_location_text));
		// the backend has the position: its answer to a login now holds the city and district
		String[] me = { "" };
		AjaxParams p = new AjaxParams();
		p.put("param", AESEncipherUtil.encryption("{\"phoneNum\":\"" + PHONE + "\",\"pwd\":\"" + PWD + "\"}"));
		// Each poll re-posts only after an answer without 朝阳区 has come back, and it succeeds only
		// once an answer holds it. A failed post never sets me[0], so nothing is re-sent and the
		// wait runs out.
		await(() -> {
			if (me[0] != null && !me[0].contains("\"district\":\"朝阳区\"")) {
				me[0] = null;
				new FinalHttp().post("http://203.0.113.10:8085/edas/loginService.do", p, new AjaxCallBack<String>() {
					public void onSuccess(String t) {
						me[0] = t;
					}
				});
			}
			return me[0] != null;
		});
		assertTrue(me[0].contains("\"city\":\"北京市\""));
		// Seed orders are indexed by their id text, the same string the markers carry as title. A
		// title missing from the seed gives null, and the loop below then fails with a
		// NullPointerException.
		Map<String, JsonObject> seed = new HashMap<>();
		for (JsonElement e : JsonParser.parseString(Files.readString(Paths.get("stubs/edas/seed.json")))
				.getAsJsonObject().getAsJsonArray("orders"))
			seed.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
		BaiduMap map = map(a, R.id.bmapView);
		List<String> ids = new ArrayList<>();
		for (Overlay o : map.getOverlays()) {
			Marker k = (Marker) o;
			JsonObject s = seed.get(k.getTitle());
			// The seed's raw JSON numbers are compared as text with the marker position, so each
			// marker must sit exactly on its seeded point.
			assertEquals(s.get("locationLatitude") + "," + s.get("locationLongitude"), ll(k.getPosition()));
			ids.add(k.getTitle());
		}
		// 北京市, levels <= 3 (4 and 6 are above), all within 30 km; 上海市 left out
		assertEquals("[1, 2, 3, 5, 7, 8, 9, 10, 11, 12, 13, 14]", ids.toString());
		Marker k = marker(a, "5");
		assertTrue(map.performMarkerClick(k));
		assertEquals(R.drawable.marker_order_large, k.getIcon().getResId());
		assertEquals(View.VISIBLE, a.findViewById(R.id.map_order_info).getVisibility());
		assertEquals("发起人:刘女士 类型：唱歌 酬劳:250元/人 时间:2026-12-24\t18:00~21:00 地点:望京SOHO",
				texts(a, R.id.around_order_pubuser, R.id.around_order_type, R.id.around_order_price,
						R.id.around_order_time, R.id.around_order_addr));
		click(a, R.id.map_order_join);
		awaitToast("抢单成功");
		// Overlay does not override equals, so contains looks for this very Marker object; the
		// wait ends once the joined order's marker has been taken off the map.
		await(() -> !map.getOverlays().contains(k));
	}

	@Test
	public void filterOffersWhatTheCallerNeedsAndReloadsIt() throws Exception {
		Activity a = home(PHONE).getCurrentActivity();
		click(a, R.id.around_search_type);
		// The started intent is only peeked, so it is still at hand as the request to pass to
		// receiveResult once the filter screen returns.
		Intent req = shadowOf(a).peekNextStartedActivity();
		SearchTypeActivity s = next(a, SearchTypeActivity.class);
		// Shown flags are collected in this order: five price options, the distance view, then the
		// district view. Opened from the map, "1110010" means the first three prices and the
		// distance view are visible and the district view is not.
		int[] views = { R.id.price_one, R.id.price_two, R.id.price_three, R.id.price_four, R.id.price_five,
				R.id.searchtype_dis_view, R.id.search_district_view };
		String shown = "";
		for (int id : views)
			shown += s.findViewById(id).isShown() ? 1 : 0;
		assertEquals("1110010", shown);
		click(s, R.id.type_ktv);
		click(s, R.id.dis_two);
		click(s, R.id.search_type_ver);
		assertEquals("1", shadowOf(s).getResultIntent().getStringExtra("result"));
		shadowOf(a).receiveResult(req, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		// the one 唱歌 order within 3 km
		await(() -> map(a, R.id.bmapView).getOverlays().size() == 1);
		assertEquals("12", ((Marker) map(a, R.id.bmapView).getOverlays().get(0)).getTitle());
		assertEquals("ktv、3公里范围", text(a, R.id.around_search_type));

		click(a, R.id.around_list);
		OrderListActivity l = next(a, OrderListActivity.class);
		ListView lv = rows(l, R.id.order_lists);
		await(() -> lv.getCount() > 2);
		click(l, R.id.list_search_type);
		req = shadowOf(l).peekNextStartedActivity();
		SearchTypeActivity s2 = next(l, SearchTypeActivity.class);
		GridView g = s2.findViewById(R.id.search_district_gridview);
		// The district grid fills asynchronously, so its four cells must exist before item 1 can
		// be clicked.
		await(() -> g.getChildCount() == 4);
		shown = "";
		for (int id : views)
			shown += s2.findViewById(id).isShown() ? 1 : 0;
		// Opened from the list, the district view takes the place of the distance view: "1110001".
		assertEquals("1110001", shown);
		assertEquals("朝阳区", ((TextView) g.getChildAt(0)).getText().toString());
		click(s2, R.id.type_food);
		g.performItemClick(g.getChildAt(1), 1, 1);
		// Reset unchecks the type group, so picking item 1 again leaves a search with a district
		// and no type.
		click(s2, R.id.search_type_reset);
		assertEquals(-1, ((RadioGroup) s2.findViewById(R.id.radiogroup_type)).getCheckedRadioButtonId());
		g.performItemClick(g.getChildAt(1), 1, 1);
		click(s2, R.id.search_type_ver);
		shadowOf(l).receiveResult(req, shadowOf(s2).getResultCode(), shadowOf(s2).getResultIntent());
		// 海淀区, any type
		await(() -> lv.getCount() == 5);
		assertEquals("[中关村, 五道口, 颐和园]", places(lv));
		assertEquals("海淀区", text(l, R.id.list_search_type));

		// clearProperty returns the previous city for the finally block, and while the property is
		// unset the location stub reports a null city. The property must have been set beforehand,
		// since setProperty rejects a null value.
		String city = System.clearProperty("location.city");
		try {
			Activity a2 = login(PHONE, PWD).getCurrentActivity();
			assertEquals("定位中", text(a2, R.id.around_location_text));
			click(a2, R.id.around_list);
			OrderListActivity l2 = next(a2, OrderListActivity.class);
			awaitToast("暂无订单数据");
			click(l2, R.id.list_search_type);
			next(l2, SearchTypeActivity.class);
			assertEquals("无法定位", ShadowToast.getTextOfLatestToast());
		} finally {
			System.setProperty("location.city", city);
		}
	}

	@Test
	public void orderListPagesJoinsAndOpensDetails() throws Exception {
		Activity a = home(PHONE).getCurrentActivity();
		click(a, R.id.around_list);
		OrderListActivity l = next(a, OrderListActivity.class);
		PullToRefreshListView p = l.findViewById(R.id.order_lists);
		ListView lv = p.getRefreshableView();
		await(() -> lv.getCount() == 12);
		// The first pull with true brings two more orders (12 in all), a second finds none, and a
		// pull with false returns the list to its first ten.
		pull(p, true);
		await(() -> lv.getCount() == 14);
		assertEquals("[三里屯太古里, 工人体育场, 国贸商城, 望京SOHO, 中关村, 五道口, 颐和园, 王府井, 南锣鼓巷, 东直门, 西单大悦城, 什刹海]",
				places(lv));
		pull(p, true);
		awaitToast("暂无订单数据");
		pull(p, false);
		await(() -> lv.getCount() == 12 && lv.getChildCount() > 1);
		View row = lv.getChildAt(1);
		lv.performItemClick(row, 1, 0);
		Intent details = shadowOf(l).getNextStartedActivity();
		assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("1 三里屯太古里", details.getStringExtra("id") + " " + details.getStringExtra("addr"));
		row.findViewById(R.id.item_orderlist_join).performClick();
		awaitToast("抢单成功，请准时参加!");
		// a row handed back for an order without a date keeps no time of the order before
		OrderListAdapter ad = new OrderListAdapter(l);
		ad.setData(Arrays.asList((Order) lv.getItemAtPosition(1), new Order()));
		// Position 0's view is passed back as the convert view for position 1, so the empty Order
		// is drawn into a row that already shows order 1's time.
		View again = ad.getView(1, ad.getView(0, null, lv), lv);
		assertEquals("", ((TextView) again.findViewById(R.id.item_orderlist_time)).getText().toString());
	}

	@Test
	public void failedJoinsSaySoAndCloseTheProgress() throws Exception {
		Activity a = home(PHONE).getCurrentActivity();
		click(a, R.id.around_list);
		OrderListActivity l = next(a, OrderListActivity.class);
		ListView lv = rows(l, R.id.order_lists);
		await(() -> lv.getChildCount() > 1);
		map(a, R.id.bmapView).performMarkerClick(marker(a, "5"));
		answer(null);
		click(a, R.id.map_order_join);
		awaitToast("抢单失败!");
		// Both the map join and the list join must dismiss their progress dialog when the join
		// fails.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// This clears the recorded toasts, so the same failure text from the map join cannot
		// satisfy the list join's wait.
		ShadowToast.reset();
		lv.getChildAt(1).findViewById(R.id.item_orderlist_join).performClick();
		awaitToast("抢单失败!");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		answer("{\"code\":2,\"msg\":\"系统繁忙\"}");
		lv.getChildAt(1).findViewById(R.id.item_orderlist_join).performClick();
		awaitToast("抢单失败，请稍后再试!");
	}

	@Test
	public void orderScreensBearEmptyAnswers() throws Exception {
		MainActivity m = home(PHONE);
		Activity a = m.getCurrentActivity();
		click(a, R.id.around_list);
		OrderListActivity l = next(a, OrderListActivity.class);
		ListView lv = rows(l, R.id.order_lists);
		await(() -> lv.getChildCount() > 1);
		click(m, R.id.home_sys);
		ListView his = rows(m.getCurrentActivity(), R.id.his_order_listview);
		await(() -> his.getChildCount() > 1);
		map(a, R.id.bmapView).performMarkerClick(marker(a, "5"));
		answer("");
		click(a, R.id.around_location);
		awaitToast("更新位置失败");
		click(a, R.id.map_order_join);
		awaitToast("抢单失败，请稍后再试!");
		his.getChildAt(1).findViewById(R.id.item_hisorder_pay_btn).performClick();
		awaitToast("请求失败");
		lv.performItemClick(lv.getChildAt(1), 1, 0);
		OrderDetailsActivity d = next(l, OrderDetailsActivity.class);
		// The retry text was already shown by the map join, so the record is cleared before the
		// details join repeats it.
		ShadowToast.reset();
		click(d, R.id.order_join_btn);
		awaitToast("抢单失败，请稍后再试!");
		click(l, R.id.list_search_type);
		next(l, SearchTypeActivity.class);
		awaitToast("无法获得当前城市信息");
		// the map may locate anew while a pull's animation runs
		pull(m.getCurrentActivity().findViewById(R.id.his_order_listview), false);
		await(() -> ShadowToast.showedToast("获取订单列表失败"));
		pull(l.findViewById(R.id.order_lists), false);
		await(() -> ShadowToast.showedToast("无法获得订单数据"));
		click(m, R.id.home_mycenter);
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void closedMapStopsLocating() throws Exception {
		ActivityController<AroundActivity> c = Robolectric.buildActivity(AroundActivity.class).setup();
		await(() -> !ShadowLog.getLogsForTag("aroundData==").isEmpty());
		c.pause().stop().destroy();
		ShadowLog.clear();
		// Advancing the main looper's clock by four minutes runs every post delayed up to then; a
		// screen that is already destroyed must write no entry under district===.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
		assertTrue(ShadowLog.getLogsForTag("district===").isEmpty());
	}

	@Test
	public void orderDetailsShowPublisherAndJoin() throws Exception {
		Activity a = home(PHONE).getCurrentActivity();
		map(a, R.id.bmapView).performMarkerClick(marker(a, "8"));
		click(a, R.id.order_info_details);
		OrderDetailsActivity d = next(a, OrderDetailsActivity.class);
		await(() -> text(d, R.id.order_pubuser_name).length() > 0);
		assertEquals("发起人:陈小姐 类型：吃饭 酬劳:120元/人 时间:2026-12-27\t18:00:00~21:00:00 地点:五道口 人数:5",
				texts(d, R.id.order_details_name, R.id.order_details_type, R.id.order_details_price,
						R.id.order_details_time, R.id.order_details_addr, R.id.order_details_num));
		assertEquals("陈小姐 年龄：28 性别：女 职业：职员 订单数量：0次", texts(d, R.id.order_pubuser_name,
				R.id.order_pubuser_age, R.id.order_pubuser_sex, R.id.order_pubuser_vocation, R.id.order_pubuser_ordernum));
		click(d, R.id.order_line_btn);
		Intent line = shadowOf(d).getNextStartedActivity();
		assertEquals(OrderLineActivity.class.getName(), line.getComponent().getClassName());
		assertEquals("39.9928,116.3378", line.getStringExtra("lat") + "," + line.getStringExtra("lng"));
		click(d, R.id.order_join_btn);
		awaitToast("抢单成功，请准时参加!");
		// order 2 takes one provider and has one
		map(a, R.id.bmapView).performMarkerClick(marker(a, "2"));
		click(a, R.id.order_info_details);
		OrderDetailsActivity full = next(a, OrderDetailsActivity.class);
		await(() -> text(full, R.id.order_pubuser_name).length() > 0);
		click(full, R.id.order_join_btn);
		awaitToast("抢单失败，请稍后再试!");
	}

	@Test
	public void routeJoinsMeAndTheOrder() throws Exception {
		Activity a = home(PHONE).getCurrentActivity();
		map(a, R.id.bmapView).performMarkerClick(marker(a, "3"));
		click(a, R.id.map_order_line);
		OrderLineActivity r = next(a, OrderLineActivity.class);
		BaiduMap map = map(r, R.id.line_mapView);
		List<Overlay> o = map.getOverlays();
		// Overlays on the route map come in this order: the order's marker, the user's marker,
		// then the line.
		LatLng order = ((Marker) o.get(0)).getPosition(), me = ((Marker) o.get(1)).getPosition();
		assertEquals("39.9087,116.4605 39.9219,116.4435", ll(order) + " " + ll(me));
		assertEquals(Arrays.asList(me, order), ((Polyline) o.get(2)).getPoints());
		// The stubbed map keeps the given LatLng object as its centre, so assertSame proves the
		// map was centred on the order marker's own point.
		assertSame(order, map.getMapStatus().target);
	}

	@Test
	public void myOrdersRequestPayment() throws Exception {
		MainActivity m = home(PHONE);
		click(m, R.id.home_sys);
		ListView lv = rows(m.getCurrentActivity(), R.id.his_order_listview);
		await(() -> lv.getChildCount() > 1);
		// order 10, joined in the seed
		Callable<String> row = () -> ((TextView) lv.getChildAt(1).findViewById(R.id.item_hisorder_state)).getText() + " "
				+ ((TextView) lv.getChildAt(1).findViewById(R.id.item_hisorder_location)).getText() + " "
				+ lv.getChildAt(1).findViewById(R.id.item_hisorder_pay_btn).isShown();
		assertEquals("订单进行中 地点:王府井 true", row.call());
		lv.getChildAt(1).findViewById(R.id.item_hisorder_pay_btn).performClick();
		awaitToast("已请求成功");
		await(() -> lv.getChildCount() > 1 && row.call().startsWith("订单已完成"));
		assertEquals("订单已完成 地点:王府井 false", row.call());

		click(home("13900000003"), R.id.home_sys);
		awaitToast("还没有参与订单");
	}
}
