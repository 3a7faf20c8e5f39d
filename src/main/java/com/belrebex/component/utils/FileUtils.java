package com.belrebex.component.utils;

public class FileUtils extends com.belrebex.component.util.FileUtils {
}
