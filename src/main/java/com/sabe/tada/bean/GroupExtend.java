/*
 * Serializable extra group info: a name language key, an introduction and the introduction's
 * language key.
 */
package com.sabe.tada.bean;

import java.io.Serializable;

public class GroupExtend implements Serializable {
    public String groupNameLanguageKey;
    public String introduction;
    public String introductionLanguageKey;
}
