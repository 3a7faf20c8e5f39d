package com.belrebex.component.utils;

public class ToastUtils extends com.belrebex.component.util.ToastUtils {
}
