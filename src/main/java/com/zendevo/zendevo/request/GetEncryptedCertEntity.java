package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.CloudApiUrls;

import org.a.b_2;
import org.a.c_2;

/**
 * Fetches the newest client certificate, encrypted, with the digest it must have once decrypted:
 * the result is a StringPair of digest (name) and ciphertext (value).
 */
public class GetEncryptedCertEntity extends CloudCall {

    public GetEncryptedCertEntity(String sign, String hashCode) {
        super("getEncryptedCert", "file_download.get_encrypted_cert", CloudApiUrls.buildEncryptedCertUrl(sign, hashCode));
    }

    @Override
    protected Object read(c_2 json) throws b_2 {
        c_2 data = json.f("data");
        StringPair pair = new StringPair();
        pair.setName(data.h("hashCode"));
        pair.setValue(data.h("cert"));
        return pair;
    }
}
