package com.jalnoza.alchemyanimals.data;

public final class GlobalData {
    public static final int WINDOW_FOCUS_CHANGED = 1; //событие при смене фокуса
}
