/*
 * Reads an input stream to its end in 2048-byte chunks, then decodes all the gathered bytes with
 * the given charset.
 */
package tw.taldavik.cert.util

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset

class InputStreamToString {
    companion object {
        private const val TAG = "InputStreamToString"

        @JvmStatic
        @Throws(IOException::class)
        fun changeInputStream(inputStream: InputStream, charset: Charset): String {
            val bos = ByteArrayOutputStream()
            val data = ByteArray(2048)
            var count: Int

            do {
                // read may fill fewer than 2048 bytes and returns -1 at end of stream.
                count = inputStream.read(data)
                if (count == -1) {
                    break
                }
                // Writing only count bytes keeps leftover bytes from an earlier, longer read out
                // of the output.
                bos.write(data, 0, count)
            } while (true)

            val result = bos.toByteArray()

            // Decoding once at the end keeps multibyte characters that straddle chunk boundaries
            // intact.
            return String(result, charset)
        }
    }
}
