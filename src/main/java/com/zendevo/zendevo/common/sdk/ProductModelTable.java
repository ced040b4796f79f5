/*
 * Derives a camera's capability flags from its model name alone, using fixed string tables held in
 * the class. getProductInfo builds a new ProductAllInfo and copies the name into it. It then
 * checks the name against each table through containsModel, setting the matching flag to 1 on a
 * hit and to 0 otherwise. The tables are independent of one another, so one model can set several
 * flags. The arrays are static final and are never written, so calls share no mutable state.
 */
package com.zendevo.zendevo.common.sdk;

import com.ellara.sdk.ipc.ProductAllInfo;

public class ProductModelTable {
    /**
     * Membership here sets sdFlag. A model may sit in several tables, and a repeated entry within
     * one table has no effect because the lookup stops at the first match.
     */
    private final static String[] sdModels = new String[]{"FI9821E", "FI9821EP", "HD816E", "EH8135", "EH8135 V2", "EH8135 V3",
            "EH8137", "EH8155", "EH8155 V2", "HD818P", "HD818P V2", "FI9826P", "FI9826P V2",
            "FI9821A", "FI9821W", "FI9821W V2", "FI9821W V3", "FI9821W+V2", "FI9831W", "FI9831P",
            "FI9831P V2", "FC2401P", "FC2402P", "FC2402P V2", "FC2402PV2", "FI9821P", "FI9821P V2",
            "FI9826W", "HD8165", "HD816P", "HD816P V2", "HD816PV2", "HD816W", "HD818W", "FI9903",
            "FC2403P", "FC2405P", "FI9821E", "FI9821PV2", "EH8165", "FosBaby", "FI9816P", "FI9815P",
            "HD815P", "FC2406P", "FC2407P", "FC2503WZ", "FC6413EP", "FC5410EP", "FI9803EP", "HD950E",
            "EH9503", "FI9853EP", "EH9333", "HD933EP"};

    /**
     * Membership here is the only thing that sets rs485Flag to 1.
     */
    private final static String[] rs485Models = new String[]{"FI9805E", "HD953E", "FC5511E"};

    private final static String[] fosBabyModels = new String[]{"FosBaby"};

    /**
     * A hit here sets wifiType to 1 and a miss sets it to 0, so in this class the field only ever
     * holds those two values.
     */
    private final static String[] wifiModels = new String[]{"EH8135", "EH8135 V2", "EH8135 V3", "EH8137", "EH8155", "EH8155 V2", "HD963W",

            "HD818P", "HD818P V2", "FI9821E", "FI9821EP","FI9826P",  "FI9826P V2", "FI9821A",
            "FI9821W", "FI9821W V2", "FI9821W V3", "FI9821W+V2", "FI9805W", "FI9831W", "FI9831P",
            "FI9831P V2", "FC2401P", "FC2402P", "FC2402PV2", "FI9804W", "FI9803W", "FI9808W", "FI9808P",
            "FI9808W", "FI9818A", "FI9821P", "FI9821P V2", "FI9821PV2", "FI9826W", "FI9828W",
            "HD801P", "HD811W", "HD8165", "HD816W", "HD816E", "HD816P", "HD816PV2",
            "HD818W", "HD951W", "HD953W", "FI9818W V2", "FI9818W+V2", "FosBaby", "FC2402P V2",
            "FC2403P", "FC2405P", "FI9821PV2", "HD931W", "EH8165", "FosBaby", "FI9816P", "FI9815P", "HD815P", "FC1403P",
            "FC2406P", "FC2407P", "FC2503WZ", "FC5411W", "FC5511W", "FC6411P", "FC8513WZ", "FC5410P",
            "FC7410P", "FI9803P", "HD950W", "EH9502", "FC5410P", "FI9851P", "EH9312", "HD931W",
            "FC6411P", "FI9828W", "FI9828P", "FI9828P V2 ",
            "HD963W",
            "FC8513PZ", "EH9632",
            "HD963W V2", "FC8513PZ V2", "FI9804W", "FI9805W"

    };


    private final static String[] ptModels = new String[]{"FI9821E", "FI9821EP", "HD816E", "EH8135", "EH8135 V2", "EH8135 V3",
            "EH8137", "EH8155", "EH8155 V2", "HD818P", "HD818P V2", "FI9826P", "FI9826P V2",
            "FI9821A", "FI9821W", "FI9821W V2", "FI9821W V3", "FI9821W+V2", "FI9821P", "FI9821P V2",
            "FI9831W", "FI9831P", "FI9831P V2", "HD8165", "FC2401P", "FC2402P", "FC2402P V2",
            "FI9818A", "FI9826W", "FI9828W", "HD811W", "HD816P", "HD816PV2", "HD816P V2", "HD816W",
            "HD818W", "FI9818W V2", "FI9818W+V2", "FI9828W", "HD963W", "FC2403P", "FC2405P",
            "FI9821E", "FI9821PV2", "EH8165", "FosBaby", "FI9816P", "FI9815P", "HD815P",
            "FC2406P", "FC2407P", "FC2503WZ", "FC8513WZ", "FI9828W", "FI9828P", "FI9828P V2",
            "HD963W", "FC8513PZ", "EH9632",
            "HD963W V2", "FC8513PZ V2"
    };

    /**
     * For example, "PX-3744" appears only in this table, so it gets zoomFlag 1 and every other
     * flag 0.
     */
    private final static String[] zoomModels = new String[]{"FI9828W", "FI9826W", "FI9826P", "FI9826P V2", "HD818W", "HD818P", "HD818P V2",
            "HD963W", "EH8155", "EH8155 V2", "PX-3744", "FC8513PZ", "FC2503WZ", "FC8513WZ", "FI9828W", "FI9828P", "FI9828P V2 ",
            "HD963W", "FC8513PZ", "EH9632",
            "HD963W V2", "FC8513PZ V2"
    };

    /**
     * This one table feeds two flags, so a model gets audioFlag and talkFlag together or neither.
     */
    private final static String[] audioModels = new String[]{"FI9821E", "FI9821EP", "HD816E", "EH8135", "EH8135 V2", "EH8135 V3", "EH8155",
            "EH8155 V2", "HD818W", "HD818P", "HD818P V2", "FI9826P", "FI9826P V2", "FI9821A", "FI9821W",
            "FI9821W V2", "FI9821W V3", "FI9821P", "FI9821P V2", "FI9831W", "FI9831P",
            "EH8137", "FI9831P V2", "HD8165", "FC2401P", "FC2402P", "FC2402P V2", "FI9821P", "FI9826W",
            "HD816P", "HD816P V2", "HD816W", "HD818W", "FC2403P", "FC2405P", "FI9821PV2", "EH8165", "FosBaby",
            "FI9816P", "FI9815P", "HD815P", "FC2406P", "FC2407P", "FC2503WZ", "FC5411W", "FC5511W", "FC5511E",
            "FC8513WZ", "FC7410P", "FI9805E", "HD953E", "FI9800P", "EH9205", "HD920P"

    };

    /**
     * Each call builds a new object. For example, "FI9805E" is listed only in rs485Models and
     * audioModels, which gives rs485Flag 1, audioFlag 1 and talkFlag 1, with sdFlag, wifiType,
     * ptFlag and zoomFlag at 0.
     */
    public static ProductAllInfo getProductInfo(String modelName) {
        ProductAllInfo pInfo = new ProductAllInfo();

        // The name is stored as given even when it matches no table, in which case every flag is
        // 0.
        pInfo.modelName = modelName;
        if (containsModel(sdModels, modelName)) {
            // 有SD卡
            pInfo.sdFlag = 1;
        } else {
            pInfo.sdFlag = 0;
        }

        if (containsModel(rs485Models, modelName)) {
            // 有rs485
            pInfo.rs485Flag = 1;
        } else {
            pInfo.rs485Flag = 0;
        }

        if (containsModel(wifiModels, modelName)) {
            // 有wifi
            pInfo.wifiType = 1;
        } else {
            pInfo.wifiType = 0;
        }

        if (containsModel(ptModels, modelName)) {
            // 有pt
            pInfo.ptFlag = 1;
        } else {
            pInfo.ptFlag = 0;
        }

        if (containsModel(zoomModels, modelName)) {
            // 有zoom
            pInfo.zoomFlag = 1;
        } else {
            pInfo.zoomFlag = 0;
        }

        if (containsModel(audioModels, modelName)) {
            pInfo.audioFlag = 1;
            pInfo.talkFlag = 1;
        } else {
            pInfo.audioFlag = 0;
            pInfo.talkFlag = 0;
        }

        return pInfo;
    }

    /**
     * This is a linear scan with exact String.equals, so matching is case- and
     * whitespace-sensitive: "fi9821e" matches nothing. A null name matches nothing either, because
     * each entry is a non-null literal and equals(null) is false.
     */
    private static boolean containsModel(String[] models, String targetModel) {
        boolean result = false;
        for (String model : models) {
            if (model.equals(targetModel)) {
                result = true;
                break;
            }
        }
        return result;
    }
}
