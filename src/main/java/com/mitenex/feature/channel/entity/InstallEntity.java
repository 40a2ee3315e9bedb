/*
 * Install-channel record with four string values: pub, subpub, clickid and deepid. parseV1 and
 * parseV2 build it from two string formats through their matching parsers. toV1String and
 * toV2String turn it back into a string through ChannelStrings. Gson field names match the KEY_
 * constants, and getByKey looks values up by those same keys. setData merges new values into an
 * existing record.
 */
package com.mitenex.feature.channel.entity;

import lib.core.common.channel.install.parser.InstallV1Parser;
import lib.core.common.channel.install.parser.InstallV2Parser;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 安装渠道信息实体类
 */
public class InstallEntity implements Serializable {

    /**
     * Fixed so that serialized instances stay compatible with this class layout.
     */
    public static final long serialVersionUID = -2622816596196686670L;
    public static final String KEY_PUB = "pub";
    public static final String KEY_SUB_PUB = "subpub";
    public static final String KEY_CLICK_ID = "clickid";
    public static final String KEY_DEEP_ID = "deepid";

    @SerializedName("pub")
    public String pub;

    @SerializedName("subpub")
    public String subpub;

    @SerializedName("clickid")
    public String clickid;

    @SerializedName("deepid")
    public String deepid;

    public InstallEntity(String pub, String subpub, String clickid, String deepid) {
        this.pub = pub;
        this.subpub = subpub;
        this.clickid = clickid;
        this.deepid = deepid;
    }

    public static InstallEntity parseV1(String origin) {
        // parse must run before the getters are called, because the getters read what parse
        // stored.
        InstallV1Parser parser = new InstallV1Parser();
        parser.parse(origin);
        InstallEntity entity = new InstallEntity(parser.getPub(),
                parser.getSubpub(),
                parser.getValue("clickid"),
                parser.getValue("deepid"));
        boolean isOrganic = TextUtils.isEmpty(parser.getPub());
        // The class does not override toString, so this log line shows the class name and hash
        // code rather than the field values.
        Log.i("InstallInfoManager", "origin parseV1 installEntity" + entity.toString());
        return entity;
    }

    public static InstallEntity parseV2(String origin) {
        InstallV2Parser parser = new InstallV2Parser();
        parser.parse(origin);
        InstallEntity entity = new InstallEntity(parser.getPub(),
                parser.getSubpub(),
                parser.getValue("clickid"),
                parser.getValue("deepid"));
        boolean isOrganic = TextUtils.isEmpty(parser.getPub());
        Log.i("InstallInfoManager", "origin parseV2 installEntity" + entity.toString());
        return entity;
    }

    /**
     * A known key can return null if that field was never set. An unknown or null key returns "".
     * For example, getByKey("subpub") returns subpub, while getByKey("x") returns "".
     */
    public String getByKey(String key) {
        if (KEY_PUB.equals(key)) {
            return pub;
        } else if (KEY_SUB_PUB.equals(key)) {
            return subpub;
        } else if (KEY_CLICK_ID.equals(key)) {
            return clickid;
        } else if (KEY_DEEP_ID.equals(key)) {
            return deepid;
        }
        return "";
    }

    public String getClickid() {
        return clickid;
    }

    public String getDeepid() {
        return deepid;
    }

    public String getPub() {
        return pub;
    }

    public String getSubpub() {
        return subpub;
    }

    public void setClickid(String clickid) {
        this.clickid = clickid;
    }

    /**
     * Merges values rather than replacing them: null or empty arguments keep the current value.
     * For example, setData("a", "", null, "d") sets pub to "a" and deepid to "d", and leaves
     * subpub and clickid unchanged.
     */
    public void setData(String pub, String subpub, String clickid, String deepid) {
        if (!TextUtils.isEmpty(pub)) {
            setPub(pub);
        }
        if (!TextUtils.isEmpty(subpub)) {
            setSubpub(subpub);
        }
        if (!TextUtils.isEmpty(clickid)) {
            setClickid(clickid);
        }
        if (!TextUtils.isEmpty(deepid)) {
            setDeepid(deepid);
        }

    }

    public void setDeepid(String deepid) {
        this.deepid = deepid;
    }

    public void setPub(String pub) {
        this.pub = pub;
    }

    public void setSubpub(String subpub) {
        this.subpub = subpub;
    }

    public String toV1String() {
        // HashMap has no fixed iteration order, so the key order in the joined string is not
        // guaranteed. Unset fields go into the map as null values.
        Map<String, String> arr = new HashMap<>();
        arr.put("pub", getPub());
        arr.put("subpub", getSubpub());
        arr.put("clickid", getClickid());
        arr.put("deepid", getDeepid());
        // Passes the map to ChannelStrings.join with the prefix "NMTP:", the character ` and the
        // character =.
        return lib.core.common.channel.util.ChannelStrings.join(arr, "NMTP:", '`', '=');
    }

    public String toV2String() {
        Map<String, String> arr = new HashMap<>();
        arr.put("pub", getPub());
        arr.put("subpub", getSubpub());
        arr.put("clickid", getClickid());
        arr.put("deepid", getDeepid());
        // The same four entries are passed to ChannelStrings.encode instead of join.
        return lib.core.common.channel.util.ChannelStrings.encode(arr);
    }

}
