// Stand-in for the app's backend (see BackendServer): its in-memory tables, seeded from data.json.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The backend stand-in's in-memory state: named tables of JSON rows (each with a numeric "id"), plus single settings. */
class Store {
	final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
	final JsonObject settings = new JsonObject();

	Store(JsonObject data) {
		for (Map.Entry<String, JsonElement> e : data.entrySet()) {
			if (e.getValue().isJsonArray()) {
				List<JsonObject> rows = table(e.getKey());
				for (JsonElement row : e.getValue().getAsJsonArray())
					rows.add(row.getAsJsonObject());
			} else {
				settings.add(e.getKey(), e.getValue());
			}
		}
	}

	synchronized List<JsonObject> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** Rows whose field (compared as text) equals value; all rows when field is null. */
	synchronized List<JsonObject> where(String table, String field, Object value) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject row : table(table))
			if (field == null || value != null && row.has(field) && !row.get(field).isJsonNull()
					&& text(row.get(field)).equals(String.valueOf(value)))
				out.add(row);
		return out;
	}

	synchronized JsonObject first(String table, String field, Object value) {
		List<JsonObject> rows = where(table, field, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	synchronized JsonObject byId(String table, Object id) {
		return first(table, "id", id);
	}

	/** Adds the row with the next free id. */
	synchronized JsonObject insert(String table, JsonObject row) {
		long max = 0;
		for (JsonObject r : table(table))
			if (r.has("id"))
				max = Math.max(max, r.get("id").getAsLong());
		row.addProperty("id", max + 1);
		table(table).add(row);
		return row;
	}

	synchronized boolean delete(String table, JsonObject row) {
		return table(table).remove(row);
	}

	static String text(JsonElement e) {
		return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static JsonArray array(List<JsonObject> rows) {
		JsonArray a = new JsonArray();
		for (JsonObject r : rows)
			a.add(r);
		return a;
	}
}
