package com.belrebex.component.utils;

public class PathUtils extends com.belrebex.component.util.PathUtils {
}
