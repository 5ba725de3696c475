/*
 * Sends certification and unregistration requests to the server. Each call opens a client key
 * store and a trust certificate bundle from the app assets. It passes them, with the caller's
 * parameter map, to MyHttpsURLConnection.sendHttpURLConnection and hands the returned
 * ServerReturnMessage to a CertCallback. certify also turns the server's result code into either a
 * callback or a CertExceptions type, while unreg passes on whatever comes back. Both methods
 * translate failures into ReadingAssetsException, NetworkConnectionIOException or
 * NotNetworkConnectionIOException, and close both streams whether or not the call succeeds.
 */
package tw.taldavik.cert.cert

import android.content.Context
import android.util.Log
import java.io.IOException
import java.io.InputStream
import tw.taldavik.cert.R

class Certificator {
    companion object {

        private const val TAG = "Certificator"

        @JvmStatic
        @Throws(
            CertExceptions.ReadingAssetsException::class,
            IOException::class,
            CertExceptions.NetworkConnectionIOException::class,
            CertExceptions.NotNetworkConnectionIOException::class
        )
        fun certify(context: Context, certCallback: CertCallback, map: Map<String, String>) {
            var clientCertInputStream: InputStream? = null
            var trustCertInputStream: InputStream? = null
            try {
                clientCertInputStream = context.resources.assets.open("RegimeClientSSLKey.p12")
                trustCertInputStream = context.resources.assets.open("RegimeServerSSLKey-and-RegimeCA.crt")
                val serverReturnMessage = MyHttpsURLConnection.sendHttpURLConnection(
                    context.getString(R.string.serverUrl),
                    map, clientCertInputStream, trustCertInputStream
                )
                // The server exceptions thrown here are neither IOException nor
                // NetworkConnectionIOException, so the last catch below wraps them again as
                // NotNetworkConnectionIOException with the same message. For example, a result of
                // -6 reaches the caller as NotNetworkConnectionIOException("Unauthorized
                // machine").
                when(serverReturnMessage.result) {
                    -6 -> throw CertExceptions.RegInfoNotMatch("Unauthorized machine")
                    -5 -> throw CertExceptions.DuplicatedUUID("Dupilicated UUID")
                    -4 -> {
                        // A -4 result is rewritten to 0, so the callback receives it the same way
                        // as a plain 0 success.
                        serverReturnMessage.result = 0
                        certCallback.onCertResult(serverReturnMessage)
                    }  // success
                    -3 -> throw CertExceptions.ProductKeyIsDisabledException("This serial number is disabled")
                    -2 -> throw CertExceptions.ProductKeyNotExistsException("This serial number is not exist")
                    -1 -> throw CertExceptions.ParameterErrorException("Parameter error")
                    0 -> certCallback.onCertResult(serverReturnMessage)
                    else -> throw CertExceptions.CertServerExceptions("Service error")
                }
            } catch (e: IOException) {
                // Any IOException from the try block is reported as ReadingAssetsException,
                // whether it came from opening an asset or from the request.
                Log.e(TAG, "error reading assets")
                throw CertExceptions.ReadingAssetsException("error reading assets")
            } catch (e: CertExceptions.NetworkConnectionIOException) {
                throw e
            } catch (e: Exception) {
                throw CertExceptions.NotNetworkConnectionIOException(e.message?: "other exception")
            } finally {
                // Each close has its own try, so a failure closing the first stream still lets the
                // second one close. A stream left null because its open failed is skipped.
                try {
                    clientCertInputStream?.close()
                } catch (e: Exception) {}
                try {
                    trustCertInputStream?.close()
                } catch (e: Exception) {}
            }
        }

        @JvmStatic
        @Throws(
            CertExceptions.ReadingAssetsException::class,
            IOException::class,
            CertExceptions.NetworkConnectionIOException::class,
            CertExceptions.NotNetworkConnectionIOException::class
        )
        fun unreg(context: Context, certCallback: CertCallback, map: Map<String, String>) {
            var clientCertInputStream: InputStream? = null
            var trustCertInputStream: InputStream? = null
            try {
                clientCertInputStream = context.resources.assets.open("RegimeClientSSLKey.p12")
                trustCertInputStream = context.resources.assets.open("RegimeServerSSLKey-and-RegimeCA.crt")
                val result = MyHttpsURLConnection.sendHttpURLConnection(
                    context.getString(R.string.unregUrl),
                    map, clientCertInputStream, trustCertInputStream
                )
                // Unlike certify, this does not check the result code, so every reply goes to the
                // callback, including negative codes.
                certCallback.onCertResult(result)
            } catch (e: IOException) {
                Log.e(TAG, "error reading assets")
                throw CertExceptions.ReadingAssetsException("error reading assets")
            } catch (e: CertExceptions.NetworkConnectionIOException) {
                throw e
            } catch (e: Exception) {
                throw CertExceptions.NotNetworkConnectionIOException(e.message?: "other exception")
            } finally {
                try {
                    clientCertInputStream?.close()
                } catch (e: Exception) {}
                try {
                    trustCertInputStream?.close()
                } catch (e: Exception) {}
            }
        }

        @JvmStatic
        val serverDebugStatus = false

    }

    interface CertCallback {
        fun onProgress(progress: String)
        fun onCertResult(serverReturnMessage: ServerReturnMessage)
    }

}
