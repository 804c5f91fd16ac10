/*
 * Pairs the authentication settings with the endpoint addresses. It is either the root element the
 * Simple XML persister reads from the server config asset or an object assembled in code.
 */
package com.syberel.common.facade.model.config;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class ServerConfig implements Serializable {

    @Element
    private AuthenticateCfg ahthenticate;
    @Element
    private AddressCfg addressCfg;

    public AuthenticateCfg getAhthenticate() {
        return ahthenticate;
    }


    public void setAhthenticate(AuthenticateCfg ahthenticate) {
        this.ahthenticate = ahthenticate;
    }


    public AddressCfg getAddressCfg() {
        return addressCfg;
    }


    public void setAddressCfg(AddressCfg addressCfg) {
        this.addressCfg = addressCfg;
    }

    /**
     * The hash follows toString, so it changes whenever either nested config's text changes.
     */
    @Override
    public int hashCode() {
        return this.toString().hashCode();
    }


    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("ahthenticate: ").append(this.ahthenticate).append('\n');
        sb.append("addressCfg: ").append(this.addressCfg);

        return sb.toString();
    }

}
