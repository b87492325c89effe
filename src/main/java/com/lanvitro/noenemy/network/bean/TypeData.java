package com.lanvitro.noenemy.network.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Sub-categories per gender: m for male, f for female.
 */
public class TypeData implements Serializable {

    public List<TypeItem> m;
    public List<TypeItem> f;
}
