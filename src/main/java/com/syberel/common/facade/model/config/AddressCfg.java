/*
 * Holds three endpoint strings, either read as XML elements by the Simple XML persister or set in
 * code, and renders them as labeled lines for logging and hashing.
 */
package com.syberel.common.facade.model.config;

import java.io.Serializable;

import org.simpleframework.xml.Element;

@Element
public class AddressCfg implements Serializable {

    @Element
    private String baseUrl;
    @Element
    private String faqUrl;
    @Element
    private String shippingAddressUrl;


    public String getShippingAddressUrl() {
        return shippingAddressUrl;
    }


    public void setShippingAddressUrl(String shippingAddressUrl) {
        this.shippingAddressUrl = shippingAddressUrl;
    }


    public String getFaqUrl() {
        return faqUrl;
    }


    public void setFaqUrl(String faqUrl) {
        this.faqUrl = faqUrl;
    }


    public String getBaseUrl() {
        return baseUrl;
    }


    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }


    /**
     * The hash comes from toString, so two instances with the same three values hash alike,
     * including nulls, which print as "null". Changing toString changes every hash.
     */
    @Override
    public int hashCode() {
        return this.toString().hashCode();
    }


    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("baseUrl: ").append(this.baseUrl).append('\n');
        sb.append("faqUrl: ").append(this.faqUrl).append('\n');
        sb.append("shippingAddressUrl: ").append(this.shippingAddressUrl);

        return sb.toString();
    }

}
