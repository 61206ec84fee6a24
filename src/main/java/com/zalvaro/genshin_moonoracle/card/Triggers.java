/*
 * Bit flags for the events a card can react to; each constant has its own bit, so several can be
 * OR-ed into one int and tested with a bitwise AND.
 */
package com.zalvaro.genshin_moonoracle.card;

/**
 * 触发事件类型位掩码：一张牌可声明在哪些事件下尝试发动。
 */
public final class Triggers {
    private Triggers() {
    }

    public static final int TICK = 1 << 0;
    public static final int HURT = 1 << 1;
    public static final int ATTACK = 1 << 2;
    public static final int KILL = 1 << 3;
    public static final int DEATH = 1 << 4;
    public static final int HARVEST = 1 << 5;
    public static final int LOOT = 1 << 6;
    public static final int BREED = 1 << 7;
    public static final int RIDING = 1 << 8;
    public static final int XP = 1 << 9;
    public static final int CRAFT = 1 << 10;
    public static final int TARGET = 1 << 11;
    public static final int SPAWN = 1 << 12;

    /** 不声明任何事件。 */
    public static final int NONE = 0;
}
