package com.belrebex.component.util.date;

public class DateFormatUtils extends com.belrebex.component.util.time.TimeUtils {
}
