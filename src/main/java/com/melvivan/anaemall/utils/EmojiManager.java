/*
 * Builds, once per process, a lookup from bracketed emoji text such as "[微笑]" to drawable resource
 * ids, resolving each name by its position in NAMES. getInstance creates the single instance on
 * first use from the application context. getEmoMap exposes the whole ordered table for display,
 * and getEmoResId converts one token, turning absent or unresolved entries into -1.
 */
package com.melvivan.anaemall.utils;

import android.content.Context;

import com.melvivan.anaemall.DaySeaAmoyApplication;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 聊天表情：按顺序把 "[微笑]" 这样的文字映射到 mipmap polyv_1 ~ polyv_105
 */
public class EmojiManager {

    /**
     * Order matters: the name at index i is paired with resource polyv_(i+1), so inserting or
     * reordering a name shifts the image of every entry after it.
     */
    private static final String[] NAMES = {
            "微笑", "撇嘴", "色", "发呆", "得意", "流泪", "害羞", "闭嘴", "睡", "大哭",
            "尴尬", "发怒", "调皮", "呲牙", "惊讶", "难过", "酷", "冷汗", "抓狂", "吐",
            "偷笑", "可爱", "白眼", "傲慢", "饥饿", "困", "惊恐", "流汗", "憨笑", "大兵",
            "奋斗", "咒骂", "疑问", "嘘", "晕", "折磨", "衰", "骷髅", "敲打", "再见",
            "擦汗", "抠鼻", "鼓掌", "糗大了", "坏笑", "左哼哼", "右哼哼", "哈欠", "鄙视", "委屈",
            "快哭了", "阴险", "亲亲", "吓", "可怜", "菜刀", "西瓜", "啤酒", "篮球", "乒乓",
            "咖啡", "饭", "猪头", "玫瑰", "凋谢", "示爱", "爱心", "心碎", "蛋糕", "闪电",
            "炸弹", "刀", "足球", "瓢虫", "便便", "月亮", "太阳", "礼物", "拥抱", "强",
            "弱", "握手", "胜利", "抱拳", "勾引", "拳头", "差劲", "爱你", "NO", "OK",
            "爱情", "飞吻", "跳跳", "发抖", "怄火", "转圈", "磕头", "回头", "跳绳", "挥手",
            "激动", "街舞", "献吻", "左太极", "右太极"
    };

    private static EmojiManager instance;
    private final Map<String, Integer> emoMap = new LinkedHashMap<>();

    private EmojiManager(Context context) {
        for (int i = 0; i < NAMES.length; i++) {
            // getIdentifier returns 0 when no mipmap with that name exists; the 0 is stored as is
            // and only turned into -1 by getEmoResId.
            int resId = context.getResources().getIdentifier("polyv_" + (i + 1), "mipmap", context.getPackageName());
            emoMap.put("[" + NAMES[i] + "]", resId);
        }
    }

    /**
     * synchronized so two threads calling this at the same time cannot each build an instance.
     */
    public static synchronized EmojiManager getInstance() {
        if (instance == null) {
            instance = new EmojiManager(DaySeaAmoyApplication.getInstance());
        }
        return instance;
    }

    /**
     * 表情文字 -> 资源 id，按表情顺序排列，不可修改
     */
    public Map<String, Integer> getEmoMap() {
        return Collections.unmodifiableMap(emoMap);
    }

    /**
     * 不是表情或没有对应图片时返回 -1
     */
    public int getEmoResId(String key) {
        Integer resId = emoMap.get(key);
        return resId == null || resId == 0 ? -1 : resId;
    }
}
