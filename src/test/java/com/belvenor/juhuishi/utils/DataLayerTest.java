/*
 * Robolectric tests for the JSON helpers: JsonToBeanUtil turns reply text into beans and lists,
 * and BeanToJsonUtil turns request parameter objects into a JSONObject.
 */
package com.belvenor.juhuishi.utils;

import static org.junit.Assert.assertEquals;

import com.belvenor.juhuishi.beans.ApartmentHeadBean;
import com.belvenor.juhuishi.beans.MicShopDetailBean;
import com.belvenor.juhuishi.beans.MicShopDetailItemBean;
import com.belvenor.juhuishi.beans.OrderDetailBean;
import com.belvenor.juhuishi.thread.PNewAddressThread;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The JSON mapping that every thread's reply and request goes through. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

	@Test
	public void replyKeysMatchFieldsWhateverTheirCaseAndConvertByFieldType() {
		// Keys match fields regardless of case ("NAME" fills the name), and strings convert to the
		// field's type ("7" becomes 7). An unknown key such as "Unknown" is ignored rather than
		// failing.
		List list = JsonToBeanUtil.getBeanList(
				"[{\"id\":\"7\",\"NAME\":\"江景房\",\"OverRating\":4.5,\"mode\":1,\"Unknown\":3}]", ApartmentHeadBean.class);
		ApartmentHeadBean bean = (ApartmentHeadBean) list.get(0);
		assertEquals(7, bean.getID());
		assertEquals("江景房", bean.getName());
		assertEquals(4.5f, Float.parseFloat(bean.getOverRating()), 0f);
		assertEquals(1, bean.getMode());

		// Conversion works in both directions: the number 2 fills FQty, which is read back with
		// intValue, and the string "3.5" fills the double FPrice.
		OrderDetailBean line = (OrderDetailBean) JsonToBeanUtil.getBean("{\"FQty\":2,\"FPrice\":\"3.5\"}", OrderDetailBean.class);
		assertEquals(2, line.getFQty().intValue());
		assertEquals(3.5, line.getFPrice(), 0);
	}

	@Test
	public void anArrayInAStringFieldKeepsItsTextForTheCallerToParse() {
		// Items is a string field, so the nested array is kept as its JSON text and parsed again
		// with getBeanList for the item type.
		MicShopDetailBean shop = (MicShopDetailBean) JsonToBeanUtil.getBean(
				"{\"ID\":3,\"Items\":[{\"ID\":9,\"Name\":\"茶\"}]}", MicShopDetailBean.class);
		List items = JsonToBeanUtil.getBeanList(shop.getItems(), MicShopDetailItemBean.class);
		assertEquals(9, ((MicShopDetailItemBean) items.get(0)).getID());
	}

	@Test
	public void requestParamsAreSentUnderTheirFieldNamesWithNullAsEmpty() throws Exception {
		JSONObject json = BeanToJsonUtil.getJsonStringFromBean(
				new PNewAddressThread.NewAddressParams("乐从路1号", null, "张三"));
		assertEquals("乐从路1号", json.getString("pAddress"));
		assertEquals("", json.getString("pPhone"));
		assertEquals("张三", json.getString("pUserName"));
	}
}
