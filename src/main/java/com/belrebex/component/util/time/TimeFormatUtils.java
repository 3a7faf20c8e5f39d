package com.belrebex.component.util.time;

public class TimeFormatUtils extends TimeUtils {
}
