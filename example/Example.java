/*
 * Runs three round trips through the library and prints each result. The first encrypts and
 * decrypts text with AES under the library's managed key. The second encrypts with ECIES under a
 * freshly generated EC key pair. The third signs with RSA and checks the signature against the
 * same pair's public key.
 */
import com.huawei.encryptbase.asymmetric.AsymmetricEncryptTool;
import com.huawei.encryptbase.asymmetric.AsymmetricKeyGenerator;
import com.huawei.encryptbase.asymmetric.AsymmetricKeyPair;
import com.huawei.encryptbase.asymmetric.AsymmetricSignTool;
import com.huawei.encryptbase.utils.AesEncryptUtils;

import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.binary.Base64;

/**
 * Managed-key AES, ECIES and RSA-PSS round trips; see README.md for how to run it.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        String cipherText = AesEncryptUtils.encryptByAes("hello");
        System.out.println("AES:   " + cipherText + " -> " + AesEncryptUtils.decryptByAes(cipherText));

        byte[] content = "hello".getBytes(StandardCharsets.UTF_8);
        AsymmetricKeyPair ecPair = AsymmetricKeyGenerator.generateEciesPublicPrivateKey();
        String eciesCipher = AsymmetricEncryptTool.encryptByEcies(content, ecPair.getPublicKey());
        // encryptByEcies returns Base64 text but decryptByEcies takes raw cipher bytes, so the
        // text is decoded first. The plain result comes back as Base64 as well, which is why it is
        // decoded again before printing.
        String eciesPlain = AsymmetricEncryptTool.decryptByEcies(Base64.decodeBase64(eciesCipher), ecPair.getPrivateKey());
        System.out.println("ECIES: " + new String(Base64.decodeBase64(eciesPlain), StandardCharsets.UTF_8));

        AsymmetricKeyPair rsaPair = AsymmetricKeyGenerator.generateRsaPublicPrivateKey();
        String signature = AsymmetricSignTool.getRsaSignature(content, rsaPair.getPrivateKey());
        System.out.println("RSA:   signature verified " + AsymmetricSignTool.verifyRsaSignature(content, signature,
            rsaPair.getPublicKey()));
    }
}
