/*
 * Groups the exceptions the certification code throws into one hierarchy under CertException.
 * MyHttpsURLConnectionException covers failures on the connection side, and CertServerExceptions
 * covers the negative result codes the server sends back. Catching a parent type also catches
 * every type nested under it.
 */
package tw.taldavik.cert.cert

open class CertExceptions {

    open class CertException(message: String): Exception(message)
    class ReadingAssetsException(message: String): CertException(message)

    open class MyHttpsURLConnectionException(message: String): CertException(message)
    class GetSettledSSLContextException(message: String): MyHttpsURLConnectionException(message)
    class HttpReturnNot200Exception(message: String): MyHttpsURLConnectionException(message)
    /**
     * Certificator rethrows NetworkConnectionIOException unchanged, and wraps other non-IO
     * failures as NotNetworkConnectionIOException.
     */
    class NetworkConnectionIOException(message: String): MyHttpsURLConnectionException(message)
    class NotNetworkConnectionIOException(message: String): MyHttpsURLConnectionException(message)

    //server error code
    open class CertServerExceptions(message: String): CertException(message)
    // -1
    class ParameterErrorException(message: String): CertServerExceptions(message)
    // -2
    class ProductKeyNotExistsException(message: String): CertServerExceptions(message)
    // -3
    class ProductKeyIsDisabledException(message: String): CertServerExceptions(message)
    // -5
    class DuplicatedUUID(message: String): CertServerExceptions(message)
    // -6
    class RegInfoNotMatch(message: String): CertServerExceptions(message)
}
