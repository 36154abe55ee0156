/*
 * Adjust event names grouped by game milestone: loading, purchases, role creation, tutorial
 * progress, battle activity, levels, retention days, charge counts and cumulative gem totals.
 */
package com.jallalor.lib.bean;

// Adjust打点的事件枚举
public enum AdjustReportWithEventName {

    //启动
    KYComplete_loading,

    //充值
    KYPurchase,

    //角色
    KYComplete_create_role,

    //新手
    KYComplete_firstpass,
    /**
     * Each constant's name() is the exact string, so renaming a constant changes the text it
     * yields.
     */
    KYComplete_30min,
    KYComplete_60min,
    KYComplete_120min,
    KYComplete_game_script,

    //战斗
    KYComplete_30_active,
    KYComplete_90_active,
    KYComplete_150_active,

    //等级
    KYComplete_1_level,
    KYComplete_2_level,
    KYComplete_3_level,
    KYComplete_4_level,

    //次留
    KYRetention_2nd,
    KYRetention_3rd,
    KYRetention_7th,
    KYRetention_30th,

    //首充
    KYPurchase_first_charge,

    //三充
    KYPurchase_3rd_charge,

    //十充
    KYPurchase_10th_charge,

    //大额返现钻石
    KYPurchase_gemback,

    //买卡
    KYPurchase_card,

    //特权卡
    KYPurchase_privilegecard,

    //累计充值
    KYAccumulate_6800_gems,
    /**
     * Cumulative thresholds rise in order: 6800, 9800, 16800, 25600, 45600 and 97600.
     */
    KYAccumulate_9800_gems,
    KYAccumulate_16800_gems,
    KYAccumulate_25600_gems,
    KYAccumulate_45600_gems,
    KYAccumulate_97600_gems,

    /**
     * These twenty constants follow KYComplete_<prefix>_<n>_level, with n from 1 to 5 for each of
     * the four prefixes.
     */
    KYComplete_am_1_level,
    KYComplete_am_2_level,
    KYComplete_am_3_level,
    KYComplete_am_4_level,
    KYComplete_am_5_level,
    KYComplete_el_1_level,
    KYComplete_el_2_level,
    KYComplete_el_3_level,
    KYComplete_el_4_level,
    KYComplete_el_5_level,
    KYComplete_mc_1_level,
    KYComplete_mc_2_level,
    KYComplete_mc_3_level,
    KYComplete_mc_4_level,
    KYComplete_mc_5_level,
    KYComplete_ps_1_level,
    KYComplete_ps_2_level,
    KYComplete_ps_3_level,
    KYComplete_ps_4_level,
    KYComplete_ps_5_level

}
