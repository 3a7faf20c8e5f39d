package com.belrebex.component.util;

public class GsonUtils extends JsonUtils {
}
