/*
 * Plain holder of two strings with getters and setters. It does no parsing or checking, so either
 * field stays null until it is set.
 */
package com.zendevo.zendevo.request;

/**
 * The key pair that the cloud gives for decrypting the client certificate.
 */
public class SecretKeyInfo {
    private String secretKey;
    private String pubKey;

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getPubKey() {
        return pubKey;
    }

    public void setPubKey(String pubKey) {
        this.pubKey = pubKey;
    }
}
