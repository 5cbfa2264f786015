/*
 * Checks that JsonHelper.getJSONValueByKey pulls fields out of a reply envelope, giving an empty
 * string for a JSON null, an absent key or text that is no JSON object. It also checks that the
 * raw "data" text it returns can go straight to parserJson2List with a Gson TypeToken to give
 * typed items.
 */
package com.selnotro.baselib.util;

import static org.junit.Assert.assertEquals;

import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.ArrayList;

public class JsonHelperTest {

	/**
	 * The field names match the JSON keys Name and Count exactly, because Gson binds by field
	 * name.
	 */
	static class Item {
		String Name;
		int Count;
	}

	@Test
	public void readsReplyEnvelopeAndParsesItsData() {
		String reply = "{\"status\":\"1\",\"msg\":null,\"data\":[{\"Name\":\"a\",\"Count\":2},{\"Name\":\"b\",\"Count\":3}]}";
		assertEquals("1", JsonHelper.getJSONValueByKey(reply, "status"));
		assertEquals("", JsonHelper.getJSONValueByKey(reply, "msg"));
		assertEquals("", JsonHelper.getJSONValueByKey(reply, "errorCode"));
		// a reply that is no JSON object (a file path, a list) has no keys
		assertEquals("", JsonHelper.getJSONValueByKey("/data/file.json", "errorCode"));
		assertEquals("", JsonHelper.getJSONValueByKey("[1]", "errorCode"));

		String data = JsonHelper.getJSONValueByKey(reply, "data");
		assertEquals("[{\"Name\":\"a\",\"Count\":2},{\"Name\":\"b\",\"Count\":3}]", data);
		ArrayList<Item> items = JsonHelper.parserJson2List(data, new TypeToken<ArrayList<Item>>() {
		}.getType());
		assertEquals(2, items.size());
		assertEquals("b", items.get(1).Name);
		assertEquals(3, items.get(1).Count);
	}
}
