/*
 * Turns bank bytes into QuizCategory entries, one per array element and in file order. Each
 * element becomes either a pointer that holds only its text, or a question with a label and Answer
 * options. Malformed input of any kind gives null.
 */
package com.solbevio;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads a bank: a UTF-8 JSON array of questions {"label", "items": [{"title", "right"}]} and
 * pointers {"text": n} to the part n on the server.
 */
public final class QuestionParser {
	/** Returns the bank as a list of QuizCategory, or null when the bytes are not a bank. */
	public static ArrayList parse(byte[] data) {
		try {
			JSONArray entries = new JSONArray(new String(data, "UTF-8"));
			ArrayList list = new ArrayList();
			for (int i = 0; i < entries.length(); i++) {
				JSONObject entry = entries.getJSONObject(i);
				QuizCategory q = new QuizCategory();
				// An entry that has "text" is taken as a pointer, and its label and items stay
				// unset even when the entry also has them.
				if (entry.has("text")) {
					q.text = entry.getString("text");
				} else {
					q.label = entry.getString("label");
					JSONArray items = entry.getJSONArray("items");
					for (int j = 0; j < items.length(); j++) {
						JSONObject item = items.getJSONObject(j);
						// optBoolean makes a missing "right" read false, so only options marked
						// true count as right. A missing title, label or items array throws, and
						// the whole bank is rejected.
						q.items.add(new Answer(item.getString("title"), item.optBoolean("right")));
					}
				}
				list.add(q);
			}
			// An empty array also returns null, so callers get one value for nothing usable.
			return list.isEmpty() ? null : list;
		} catch (Exception e) {
			return null;
		}
	}
}
