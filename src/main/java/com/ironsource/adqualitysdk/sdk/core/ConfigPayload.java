package com.ironsource.adqualitysdk.sdk.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ConfigPayload {
    public final String title;
    public final String key;
    public final String description;
    public final ArrayList labels;
    public final ArrayList items;
    public final HashMap groups;
    public final HashMap rules;
    public final boolean enabled;

    static {
        String decrypt = StringFog.decrypt("", "");
        decrypt = StringFog.decrypt("", "");
        decrypt = StringFog.decrypt("", "");
        decrypt = StringFog.decrypt("", "");
        decrypt = StringFog.decrypt("", "");
        decrypt = StringFog.decrypt("", "");
        decrypt = StringFog.decrypt("", "");
    }

    public ConfigPayload(String moduleName, String title, JSONObject root) {
        this.title = StringUtils2.normalize(title);
        this.key = StringUtils2.normalize(moduleName);
        this.description = StringUtils2.normalize(root.optString(StringFog.decrypt("", "")));
        this.enabled = root.optBoolean(StringFog.decrypt("", ""));
        JSONArray optJSONArray = root.optJSONArray(StringFog.decrypt("", ""));
        ArrayList arrayList;
        if (optJSONArray != null) {
            arrayList = new ArrayList();
            for (int i = 0; i < optJSONArray.length(); i++) {
                String url = StringUtils2.normalize(optJSONArray.optString(i));
                if (url != null) {
                    arrayList.add(url);
                }
            }
        } else {
            arrayList = null;
        }
        if (arrayList == null) {
            arrayList = new ArrayList();
        }
        this.labels = arrayList;
        JSONArray optJSONArray2 = root.optJSONArray(StringFog.decrypt("", ""));
        ArrayList arrayList2;
        if (optJSONArray2 != null) {
            arrayList2 = new ArrayList();
            for (int i = 0; i < optJSONArray2.length(); i++) {
                arrayList2.add(new ConfigItem(optJSONArray2.optJSONObject(i)));
            }
        } else {
            arrayList2 = null;
        }
        if (arrayList2 == null) {
            arrayList2 = new ArrayList();
        }
        this.items = arrayList2;
        JSONObject optJSONObject = root.optJSONObject(StringFog.decrypt("", ""));
        HashMap hashMap;
        if (optJSONObject != null) {
            hashMap = new LinkedHashMap<>();
            Iterator<String> iterator = optJSONObject.keys();
            while (iterator.hasNext()) {
                String str = iterator.next();
                hashMap.put(str, new ConfigGroup(optJSONObject.optJSONObject(str)));
            }
        } else {
            hashMap = null;
        }
        if (hashMap == null) {
            hashMap = new HashMap();
        }
        this.groups = hashMap;
        // Each rule is linked to the one created before it.
        ResolvedRef[] previous = new ResolvedRef[1];
        JSONObject optJSONObject2 = root.optJSONObject(StringFog.decrypt("", ""));
        HashMap<String, ResolvedRef> hashMap2;
        if (optJSONObject2 != null) {
            hashMap2 = new LinkedHashMap<>();
            Iterator<String> iterator = optJSONObject2.keys();
            while (iterator.hasNext()) {
                String keyList = iterator.next();
                previous[0] = new ResolvedRef(this, keyList, optJSONObject2.optJSONObject(keyList), previous[0]);
                hashMap2.put(keyList, previous[0]);
            }
        } else {
            hashMap2 = null;
        }
        if (hashMap2 == null) {
            hashMap2 = new HashMap<>();
        }
        this.rules = hashMap2;
    }

    @Override
    public final String toString() {
        ArrayList<ResolvedRef> ranges = new ArrayList<>(this.rules.values());
        Collections.sort(ranges, new ResolvedRefComparator());
        StringBuilder sb = new StringBuilder();
        for (ResolvedRef r : ranges) {
            sb.append(r.toString()).append("\n\n");
        }
        return sb.toString();
    }
}
