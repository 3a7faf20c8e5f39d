package com.belrebex.component.util.time;

public class DateUtils extends com.belrebex.component.util.date.DateUtils {
}
