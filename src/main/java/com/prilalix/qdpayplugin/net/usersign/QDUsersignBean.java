package com.prilalix.qdpayplugin.net.usersign;

import com.prilalix.beans.QDBean;

/**
 * 上送签名的应答
 */
public class QDUsersignBean extends QDBean {
}
