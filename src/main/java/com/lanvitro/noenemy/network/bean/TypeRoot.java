/*
 * Sub-category answer; data carries the male and female lists of TypeData.
 */
package com.lanvitro.noenemy.network.bean;

public class TypeRoot {

    public TypeData data;
}
