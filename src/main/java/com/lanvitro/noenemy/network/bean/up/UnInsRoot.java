/*
 * Serializable holder of a code, a message and an UnInsList payload, with no logic.
 */
package com.lanvitro.noenemy.network.bean.up;

import java.io.Serializable;

public class UnInsRoot implements Serializable {

    public String code;
    public String msg;
    public UnInsList data;
}
