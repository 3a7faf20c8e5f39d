package com.belrebex.component.utils.time;

public class TimeUtils extends com.belrebex.component.util.time.TimeUtils {
}
