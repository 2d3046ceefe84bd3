package com.calmeno.mobile.bean;

import java.io.Serializable;

/**
 * The sign-in result: days signed in so far.
 */
public class SignInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int days;
}
