/*
 * Collects values as key-to-text entries and prints them as one line, with keys in sorted order.
 */
package app.ui;

import app.util.text.Joiner;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** オブジェクトの内容を文字列に書き出す。 */
public final class Describer {
	public final String name;
	public Map<String, String> map = new HashMap<>();

	public Describer(String name) {
		this.name = name;
	}

	/**
	 * A null value is stored as null. A collection is stored as its items' texts joined with
	 * commas in brackets. An array is copied into a list and put again as a collection. Anything
	 * else uses toString. The method returns this for chaining.
	 */
	public Describer put(String key, Object value) {
		if (value == null)
			map.put(key, "null");
		else if (value instanceof Collection) {
			List<String> tmp = new ArrayList<>();
			for (Object item : (Collection) value) {
				String text = "null";
				try {
					text = item.toString();
				} catch (NullPointerException e) {
					// null items are written as "null"
				}
				tmp.add(text);
			}
			map.put(key, new StringBuilder("[")
				.append(Joiner.join(tmp, ", "))
				.append("]")
				.toString());
		} else if (value.getClass().isArray()) {
			List<Object> items = new ArrayList<>();
			for (int i = 0; i < Array.getLength(value); i++)
				items.add(Array.get(value, i));
			put(key, items);
		} else
			map.put(key, value.toString());

		return this;
	}

	@Override
	public String toString() {
		return format(", ");
	}

	public String format(String separator) {
		List<String> tmp = new ArrayList<>();
		List<String> keys = new ArrayList<>(map.keySet());
		// Sorting makes the output independent of HashMap order, so an entry a=1 always comes
		// before b=2.
		Collections.sort(keys);
		for (String key : keys)
			tmp.add(String.format("%s=%s", key, map.get(key)));
		return String.format("{%s %s}", name, Joiner.join(tmp, separator));
	}
}
