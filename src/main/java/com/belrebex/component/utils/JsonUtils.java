package com.belrebex.component.utils;

public class JsonUtils extends com.belrebex.component.util.JsonUtils {
}
