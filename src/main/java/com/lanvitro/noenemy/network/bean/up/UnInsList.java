/*
 * Serializable holder of a single string list, reached from UnInsRoot as its data field.
 */
package com.lanvitro.noenemy.network.bean.up;

import java.io.Serializable;
import java.util.List;

public class UnInsList implements Serializable {

    public List<String> list;
}
