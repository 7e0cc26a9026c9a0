package com.brirotro.sdk.model;

import java.io.Serializable;

/**
 * The wearer: id, age in years, gender, height in cm and weight in kg.
 */
public class Profile implements Serializable {
    public String id;
    public int age;
    public Gender gender;
    public int height;
    public int weight;

    public Profile() {
    }

    public Profile(String id, int age, Gender gender, int height, int weight) {
        this.id = id;
        this.age = age;
        this.gender = gender;
        this.height = height;
        this.weight = weight;
    }

    public enum Gender {
        M, F
    }
}
