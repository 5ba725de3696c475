/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding, building a new cipher
 * for each call from the caller's key and IV.
 */
package unnamed

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class MyAES {
    companion object {
        fun encrypt(iv: ByteArray, key: ByteArray, text: ByteArray): ByteArray? {
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")

            // The key must be 16, 24 or 32 bytes and the IV 16 bytes, or init throws. Padding
            // rounds output up, so 20 bytes become 32.
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))

            return cipher.doFinal(text)
        }

        fun decrypt(iv: ByteArray, key: ByteArray, text: ByteArray): ByteArray? {
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")

            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))

            // doFinal throws BadPaddingException when the padding check fails, as is likely with a
            // wrong key.
            return cipher.doFinal(text)
        }
    }
}
