/*
 * Gson adapter that turns a RealmList of TransItem into a JSON array and back. Each element is
 * handed to the Gson context as a TransItem, so any TransItem serializer registered on the same
 * Gson, such as TransItemRealmObjectConverter, controls how each item is written.
 */
package it.fensavo.gocard.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import io.realm.RealmList;

import java.lang.reflect.Type;

public class TransItemRealmListConverter implements JsonSerializer<RealmList<TransItem>>, JsonDeserializer<RealmList<TransItem>> {

    @Override
    public JsonElement serialize(RealmList<TransItem> src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        JsonArray ja = new JsonArray();
        // Items are written in list order, so the array keeps the list's order.
        for (TransItem article : src) {
            ja.add(context.serialize(article, TransItem.class));
        }
        return ja;
    }

    @Override
    public RealmList<TransItem> deserialize(JsonElement json, Type typeOfT,
                                            JsonDeserializationContext context) throws JsonParseException {
        // The list is built outside any Realm, so the items live only in memory until they are
        // copied into a Realm.
        RealmList<TransItem> result = new RealmList<>();
        // If the JSON is not an array, getAsJsonArray throws IllegalStateException instead of
        // returning an empty list.
        JsonArray ja = json.getAsJsonArray();

        for (JsonElement element : ja) {
            TransItem transItem = context.deserialize(element, TransItem.class);
            result.add(transItem);
        }

        return result;
    }
}
