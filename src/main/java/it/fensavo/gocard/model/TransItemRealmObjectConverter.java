/*
 * Gson serializer that writes a TransItem as a JSON object with exactly six properties: guid, id,
 * name, price, code and quantity, in that order.
 */
package it.fensavo.gocard.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class TransItemRealmObjectConverter implements JsonSerializer<TransItem> {

    @Override
    public JsonElement serialize(TransItem src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        // Each value is read through its getter, not by reflection over the fields, so only these
        // named properties appear in the output.
        JsonObject jo = new JsonObject();
        jo.addProperty("guid", src.getGuid());
        jo.addProperty("id", src.getId());
        jo.addProperty("name", src.getName());
        jo.addProperty("price", src.getPrice());
        jo.addProperty("code", src.getCode());
        jo.addProperty("quantity", src.getQuantity());
        return jo;
    }
}
