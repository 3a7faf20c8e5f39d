package com.belrebex.pedometer.model;

/**
 * The step profile: daily goal, sex (0 unset, 1 male, 2 female), height in cm and weight in kg.
 */
public class PedometerProfile {
    public int goal = 10000;
    public int sex;
    public int height = 170;
    public int weight = 60;

    public String getSexDes() {
        return sex == 1 ? "男" : sex == 2 ? "女" : "未设置";
    }

    public int getHeight() {
        return height;
    }

    public int getWeight() {
        return weight;
    }
}
