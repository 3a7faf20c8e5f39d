package com.belrebex.component.aace.packer;

public class Packer extends PackBuffer {
}
