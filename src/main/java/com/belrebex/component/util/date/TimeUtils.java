package com.belrebex.component.util.date;

public class TimeUtils extends com.belrebex.component.util.time.TimeUtils {
}
