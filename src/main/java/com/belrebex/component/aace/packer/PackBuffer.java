package com.belrebex.component.aace.packer;

public class PackBuffer extends PackData {
}
