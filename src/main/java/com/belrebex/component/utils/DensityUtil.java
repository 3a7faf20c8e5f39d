package com.belrebex.component.utils;

public class DensityUtil extends com.belrebex.component.util.DensityUtil {
}
