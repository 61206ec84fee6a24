// Stand-in for Minecraft's CompoundTag: named values (bytes, ints and strings kept boxed, lists and compounds as tags).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public boolean isEmpty() {
        return values.isEmpty();
    }

    public void put(String key, Tag tag) {
        values.put(key, tag);
    }

    /**
     * Nested compounds are replaced whole in this stub, where the game merges them key by key.
     */
    public CompoundTag merge(CompoundTag other) {
        values.putAll(other.values);
        return this;
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, (byte) (value ? 1 : 0));
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void remove(String key) {
        values.remove(key);
    }

    /**
     * Asking for 99, any number, gives false in this stub, where the game matches any numeric tag.
     */
    public boolean contains(String key, int type) {
        Object v = values.get(key);
        int id = v instanceof Byte ? TAG_BYTE : v instanceof Integer ? TAG_INT : v instanceof String ? TAG_STRING
                : v instanceof ListTag ? TAG_LIST : v instanceof CompoundTag ? TAG_COMPOUND : 0;
        return id != 0 && id == type;
    }

    public boolean getBoolean(String key) {
        return values.get(key) instanceof Number n && n.intValue() != 0;
    }

    public int getInt(String key) {
        return values.get(key) instanceof Number n ? n.intValue() : 0;
    }

    public String getString(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /**
     * The element type is ignored in this stub, where the game returns an empty list when it
     * differs.
     */
    public ListTag getList(String key, int type) {
        return values.get(key) instanceof ListTag l ? l : new ListTag();
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((k, v) -> copy.values.put(k, v instanceof Tag t ? t.copy() : v));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag c && values.equals(c.values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
