package com.allanor.skuaidi.activity.model;

/**
 * 问题件的问题描述
 */
public class BadDescription {
}
