package com.syberel.common.facade.model.config;

import java.io.Serializable;

import org.simpleframework.xml.Element;

/**
 * Simple XML element holding the service account, read from config/server-config.xml through
 * ServerConfig or set directly by ConfigUtil.
 */
@Element
public class AuthenticateCfg implements Serializable {

    @Element
    private String account;
    @Element
    private String password;


    public void setAccount(String account) {
        this.account = account;
    }


    public void setPassword(String password) {
        this.password = password;
    }


    /**
     * Feeds ServerConfig's toString and hash; the password is left out so it never reaches the
     * log.
     */
    @Override
    public String toString() {
        return "account: " + this.account;
    }

}
