package com.belrebex.component.aace.packer;

public interface Packable extends PackStruct {
}
