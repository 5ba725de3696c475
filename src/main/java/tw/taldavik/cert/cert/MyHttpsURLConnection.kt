/*
 * Sends an HTTPS request with mutual TLS, with the given map encoded into the URL's query string.
 * On status 200 the response body is wrapped in a ServerReturnMessage, and any other status
 * becomes an exception carrying the error body. sendHttpURLConnection builds a fresh SSL context
 * through getSettledSSLContext for every call, from a client PKCS12 stream and a server
 * certificate stream. It must install that context's socket factory before the response code is
 * read, because reading the code opens the connection.
 */
package tw.taldavik.cert.cert

import android.util.Log

import java.io.IOException
import java.io.InputStream
import java.net.MalformedURLException
import java.net.URL
import java.net.URLConnection
import java.net.URLEncoder
import java.nio.charset.Charset
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManager
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

import org.json.JSONException

import tw.taldavik.cert.cert.CertExceptions.GetSettledSSLContextException
import tw.taldavik.cert.cert.CertExceptions.HttpReturnNot200Exception
import tw.taldavik.cert.cert.CertExceptions.NetworkConnectionIOException
import tw.taldavik.cert.util.InputStreamToString

object MyHttpsURLConnection {

    private const val TAG = "MyHttpsURLConnection"

    private const val charset: String = "UTF-8"

    @kotlin.jvm.Throws(MalformedURLException::class, IllegalArgumentException::class, JSONException::class,
            HttpReturnNot200Exception::class, NetworkConnectionIOException::class, GetSettledSSLContextException::class)
    fun sendHttpURLConnection(urlString: String, map: Map<String, String>, clientInputStream: InputStream, trustServerInputStream: InputStream): ServerReturnMessage {
        val stringBuilder: StringBuilder = StringBuilder()
        // The first entry gets "?" and later ones "&". For example, {a=1, b="x y"} appends
        // "?a=1&b=x+y", because URLEncoder turns a space into "+". The order follows the map's
        // iteration order, and an empty map leaves urlString unchanged.
        var addquery = true
        for (entry in map.entries) {
            when (addquery) {
                (true) -> {
                    stringBuilder.append("?")
                    addquery = false
                }
                (false) -> {
                    stringBuilder.append("&")
                }
            }
            stringBuilder.append(URLEncoder.encode(entry.key, this.charset))
            stringBuilder.append("=")
            stringBuilder.append(URLEncoder.encode(entry.value, this.charset))
        }
        val string: String = urlString + stringBuilder.toString()
        // This is outside the try, so a MalformedURLException reaches the caller as itself rather
        // than as NetworkConnectionIOException.
        val url: URL = URL(string)
        Log.d(TAG, url.toString())
        try {
            val urlConnection: URLConnection = url.openConnection()
            // The cast requires an https URL, since only that scheme yields an HttpsURLConnection.
            val httpsURLConnection: HttpsURLConnection = urlConnection as HttpsURLConnection
            httpsURLConnection.sslSocketFactory = getSettledSSLContext(clientInputStream, trustServerInputStream).socketFactory
            // Reading the code performs the request, so the socket factory set on the previous
            // line is already in use here.
            val responseCode: Int = httpsURLConnection.responseCode
            Log.d(TAG, "ResponseCode:"+ responseCode)
            when (responseCode == 200){
                (true) -> {
                    val inputStream: InputStream = httpsURLConnection.inputStream
                    val utf8: Charset = Charset.forName("UTF-8")
                    val information: String = InputStreamToString.changeInputStream(inputStream, utf8)
                    return ServerReturnMessage(information)
                }
                (false) -> {
                    // For non-200 answers the server's body is read from the error stream and
                    // becomes the exception message.
                    val inputStream: InputStream = httpsURLConnection.errorStream
                    val utf8: Charset = Charset.forName("UTF-8")
                    val information: String = InputStreamToString.changeInputStream(inputStream, utf8)
                    Log.d(TAG, information)
                    throw HttpReturnNot200Exception(information)
                }
            }
        }
        catch (e: IOException) {
            // I/O failures while connecting or reading are rethrown under one type. The message
            // falls back to the class name when the original has none.
            throw NetworkConnectionIOException(e.message ?: "NetworkConnectionIOException")
        }
    }

    // Builds a TLS context with the client PKCS12 key and the given server CA as the only trusted certificate
    private fun getSettledSSLContext(clientInputStream: InputStream, trustServerInputStream: InputStream): SSLContext {
        try {
            val sslContext: SSLContext = SSLContext.getInstance("TLS")
            val keyManagerFactory: KeyManagerFactory = KeyManagerFactory.getInstance("X509")
            val keyStore: KeyStore = KeyStore.getInstance("PKCS12")
            // The same password both opens the PKCS12 store and unlocks its private key in
            // keyManagerFactory.init.
            val keypass: String = "KEYSTORE_PASSWORD"

            // The client stream is read here, but closing it stays with the caller, unlike the
            // trust stream below.
            keyStore.load(clientInputStream, keypass.toCharArray())
            keyManagerFactory.init(keyStore, keypass.toCharArray())
            val keyManagers: Array<KeyManager> = keyManagerFactory.keyManagers

            val trustManagerFactory: TrustManagerFactory = TrustManagerFactory.getInstance("X509")
            val trustKeyStore: KeyStore = KeyStore.getInstance(KeyStore.getDefaultType())
            // Loading with nulls creates an empty store, which must happen before
            // setCertificateEntry can be called.
            trustKeyStore.load(null, null)
            val cf: CertificateFactory = CertificateFactory.getInstance("X.509")
            // The stream must hold one X.509 certificate, and use closes it afterwards. That
            // certificate becomes the only entry in the trust store.
            val ca: X509Certificate = trustServerInputStream.use {
                cf.generateCertificate(it) as X509Certificate
            }
            trustKeyStore.setCertificateEntry("ca", ca)
            trustManagerFactory.init(trustKeyStore)
            // A null SecureRandom makes the context use the default source of randomness.
            sslContext.init(keyManagers, trustManagerFactory.trustManagers, null)

            return sslContext
        }
        catch (e: Exception){
            // Any failure in building the context reaches the caller only as this exception, with
            // a fixed message.
            throw GetSettledSSLContextException("getSettledSSLContext")
        }
    }

}
