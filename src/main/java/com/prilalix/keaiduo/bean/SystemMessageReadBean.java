package com.prilalix.keaiduo.bean;

/**
 * 系统消息（无字段）
 */
public class SystemMessageReadBean {
}
