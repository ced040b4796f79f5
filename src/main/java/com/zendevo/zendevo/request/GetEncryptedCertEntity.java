/*
 * Sends get_encrypted_cert with sign and hashCode; read packs data.hashCode into the pair's name
 * and data.cert into its value.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.CloudApiUrls;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the newest client certificate, encrypted, with the digest it must have once decrypted:
 * the result is a StringPair of digest (name) and ciphertext (value).
 */
public class GetEncryptedCertEntity extends CloudCall {

    public GetEncryptedCertEntity(String sign, String hashCode) {
        super("getEncryptedCert", "file_download.get_encrypted_cert", CloudApiUrls.buildEncryptedCertUrl(sign, hashCode));
    }

    @Override
    protected Object read(JSONObject json) throws JSONException {
        JSONObject data = json.getJSONObject("data");
        StringPair pair = new StringPair();
        // Either key missing throws, so parse returns null and never a half-filled pair.
        pair.setName(data.getString("hashCode"));
        pair.setValue(data.getString("cert"));
        return pair;
    }
}
